/*
 * Resumes a suspended catalog load: invokeSuspend records the outcome, marks the flags and
 * re-enters the repository's loadCatalog with itself as continuation, passing zero, null and false
 * for the other arguments.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sync2

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.ContinuationImpl

class CatalogContinuation(
    val repository: CatalogRepository,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var key: Any? = null
    var result: Any? = null
    var flags: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks that the call is resumed through this continuation
        this.flags = this.flags or Int.MIN_VALUE
        val t = repository.loadCatalog(0, null, this, false)
        // The suspension marker passes through unchanged, while any finished value is returned
        // wrapped in Result.success.
        return if (t == COROUTINE_SUSPENDED) t else kotlin.Result.success(t)
    }
}
