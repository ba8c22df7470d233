/*
 * A one-argument suspend function that never suspends and returns the fixed string it was built
 * with. Each call gets a fresh copy bound to the caller's continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.player

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

internal class ConstantSuspendLambda(private val kind: Int, private val value: String, completion: Continuation<Any?>?) : SuspendLambda(1, completion), (Continuation<Any?>) -> Any? {
    override fun create(completion: Continuation<*>): Continuation<Unit> {
        // Only 0 or 1 survives copying: any non-zero kind becomes 1 in the new instance.
        return when(kind) {
            0 -> ConstantSuspendLambda(0, value, completion as Continuation<Any?>)
            else -> ConstantSuspendLambda(1, value, completion as Continuation<Any?>)
        }
    }

    override fun invoke(p1: Continuation<Any?>): Any? {
        return (create(p1) as ConstantSuspendLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failed result is rethrown before value is returned.
        result.getOrThrow()
        return value
    }
}
