/*
 * Implements a three-argument suspend lambda that ignores its first two arguments and finishes at
 * once with `Unit`. A failed result passed to `invokeSuspend` is rethrown instead.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package com.sysalin.tv.data.local

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

class NoOpSuspendLambda(
    arity: Int,
    `$completion`: Continuation<Any?>?,
) : SuspendLambda(arity, `$completion`),
    Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
    ): Any? = NoOpSuspendLambda(3, p3 as Continuation<Any?>).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        `$result`.getOrThrow()
        return Unit
    }
}
