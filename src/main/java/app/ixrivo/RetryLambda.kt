/*
 * Suspend lambda that, when invoked, runs CacheRepository.retryWithDelay once with the captured
 * owner, attempt and delayMillis, then completes with Unit. invoke builds a fresh copy through
 * create and starts it at label 0. Label 1 handles the resume after retryWithDelay suspends.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package app.ixrivo

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

class RetryLambda(
    @JvmField val owner: CacheRepository,
    @JvmField val attempt: Int,
    @JvmField val delayMillis: Long,
    completion: Continuation<Any?>?,
) : SuspendLambda(1, completion), Function1<Any?, Any?> {
    @JvmField
    var label = 0

    override fun create(completion: Continuation<*>): Continuation<Unit> =
        RetryLambda(owner, attempt, delayMillis, completion as Continuation<Any?>?)

    override operator fun invoke(p1: Any?): Any? = (create(p1 as Continuation<*>) as RetryLambda).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (this.label) {
            0 -> {
                result.getOrThrow()
                // Set before the call so that a later resume enters branch 1 rather than repeating
                // the retry.
                label = 1
                @Suppress("UNCHECKED_CAST")
                val retry = CacheRepository.Companion::retryWithDelay as (Any?, Any?, Any?, Any?) -> Any?
                if (retry(owner, attempt, delayMillis, this) == suspended) {
                    return suspended
                }
            }
            // Resumed after the retry: a failure is rethrown, otherwise the lambda ends with Unit.
            1 -> {
                result.getOrThrow()
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
