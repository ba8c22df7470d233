/*
 * Runs one of five suspend steps over a key and its entries map. Variant 0 runs
 * CoroutineTaskLambda on Dispatchers.IO, 1 calls ProtoReader.load, 2 calls ProtoReader.read, 3
 * runs a variant-2 lambda on Dispatchers.IO, and 4 calls ProtoReader.load but returns Unit. Each
 * variant is a two-step machine on label: step 0 starts the call and returns its value or
 * COROUTINE_SUSPENDED. Step 1 receives the finished value when invokeSuspend is resumed. In both
 * steps, getOrThrow passes failures on to the caller.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.player

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import app.sync.CoroutineTaskLambda
import app.subtitle.ProtoReader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Suspend lambda over a key and its entries; [variant] selects the step that runs.
 */
class CacheLoadLambda(
    val key: String,
    val entries: Map<*, *>,
    completion: Continuation<Any?>?,
    val variant: Int,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * Holds 0 before the first run and 1 once the call has started; any other value makes
     * invokeSuspend throw.
     */
    var label: Int = 0

    /**
     * Builds a fresh copy with the same key, entries and variant, bound to the given completion;
     * any variant above 3 becomes 4, the same branch that invokeSuspend would take.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = when (variant) {
        0 -> CacheLoadLambda(key, entries, completion as Continuation<Any?>, 0)
        1 -> CacheLoadLambda(key, entries, completion as Continuation<Any?>, 1)
        2 -> CacheLoadLambda(key, entries, completion as Continuation<Any?>, 2)
        3 -> CacheLoadLambda(key, entries, completion as Continuation<Any?>, 3)
        else -> CacheLoadLambda(key, entries, completion as Continuation<Any?>, 4)
    } as Continuation<Unit>

    /**
     * p1 is only cast and never passed on; every call runs a new instance from label 0, so the
     * label of this instance is left untouched.
     */
    final override fun invoke(p1: Any?, p2: Any?): Any? {
        val cont = create(p1 as CoroutineScope?, p2 as Continuation<*>)
        return (cont as CacheLoadLambda).invokeSuspend(Result.success(Unit))
    }

    // Runs withContext with this lambda as its continuation; returns COROUTINE_SUSPENDED when it suspends.
    private fun withContextResuming(context: CoroutineContext, block: Any): Any? {
        // Because this lambda is the completion, a later finish of withContext resumes it and
        // re-enters invokeSuspend with label 1.
        @Suppress("UNCHECKED_CAST")
        val body = block as suspend CoroutineScope.() -> Any?
        return (suspend { withContext(context, body) }).startCoroutineUninterceptedOrReturn(this)
    }

    override fun invokeSuspend(__result: Result<Any?>): Any? {
        when (variant) {
            0 -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        __result.getOrThrow()
                        val io = Dispatchers.IO
                        val task = CoroutineTaskLambda(key, entries, null)
                        // label is set before the call so that a resumption lands in step 1.
                        label = 1
                        return withContextResuming(io, task)
                            .let { if (it === suspended) suspended else it }
                    }
                    1 -> {
                        return __result.getOrThrow()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            1 -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        __result.getOrThrow()
                        label = 1
                        return ProtoReader.load(key, entries, this).let { if (it === suspended) suspended else it }
                    }
                    1 -> {
                        return __result.getOrThrow()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            2 -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        __result.getOrThrow()
                        label = 1
                        return ProtoReader.read(key, entries, this).let { if (it === suspended) suspended else it }
                    }
                    1 -> {
                        return __result.getOrThrow()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            3 -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        __result.getOrThrow()
                        val io = Dispatchers.IO
                        // The nested lambda starts with a null completion; when withContext starts
                        // it, create swaps in a real continuation and variant 2 runs
                        // ProtoReader.read.
                        val task = CacheLoadLambda(key, entries, null, 2)
                        label = 1
                        return withContextResuming(io, task)
                            .let { if (it === suspended) suspended else it }
                    }
                    1 -> {
                        return __result.getOrThrow()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            else -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        __result.getOrThrow()
                        label = 1
                        // The value from ProtoReader.load is dropped and only suspension is passed
                        // up; both steps end with Unit.
                        if (ProtoReader.load(key, entries, this) === suspended) {
                            return suspended
                        }
                        return Unit
                    }
                    1 -> {
                        __result.getOrThrow()
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
        }
    }
}
