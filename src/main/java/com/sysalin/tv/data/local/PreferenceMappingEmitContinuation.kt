// ContinuationImpl is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sysalin.tv.data.local

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Saves a PreferenceMappingCollector.emit call across suspension in a resume label and four spill
 * slots. invokeSuspend stores the raw Result, sets the label's top bit, and calls owner.emit again
 * with a null value and itself as continuation.
 */
@Suppress("EXPOSED_SUPER_CLASS")
class PreferenceMappingEmitContinuation(
    val owner: PreferenceMappingCollector,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var result: Any? = null
    var resumeLabel: Int = 0
    var firstSpill: Any? = null
    var secondSpill: Any? = null
    var thirdSpill: Any? = null
    var fourthSpill: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        resumeLabel = resumeLabel or Int.MIN_VALUE
        return owner.emit(null, this)
    }
}
