// SuspendLambda is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.sysalin.tv.data.local

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function3
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Suspend lambda that takes a FlowCollector, an Int and a continuation, and pipes one profile's
 * library preferences into the collector. Each invoke builds a fresh copy that holds the collector
 * and Int and runs it from label 0. Label 0 rethrows any failure and opens the
 * "library_preferences" store for that Int. It wraps the store's data in
 * LibraryPreferencesMappedFlow with owner and variant, and starts emitAll into the collector.
 * Label becomes 1 first, so a resume after emitAll suspends only rethrows failures. The lambda
 * returns COROUTINE_SUSPENDED while emitAll is pending, and Unit otherwise. Any other label
 * throws.
 */
class LibraryPreferenceFlowLambda(
    completion: Continuation<Any?>?,
    val owner: LibraryMutationStore,
    val variant: Int,
) : SuspendLambda(3, completion),
    Function3<FlowCollector<Any?>, Int, Continuation<Any?>?, Any?> {

    var label: Int = 0
    var collector: FlowCollector<Any?>? = null
    var value: Int = 0

    override fun invoke(collector: FlowCollector<Any?>, value: Int, continuation: Continuation<Any?>?): Any? {
        val lambda = LibraryPreferenceFlowLambda(continuation, owner, variant)
        lambda.collector = collector
        lambda.value = value
        return lambda.invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()
                val store = owner.factory.dataStoreFor(value, "library_preferences")
                val data = store.data
                val next = LibraryPreferencesMappedFlow(data, owner, variant)
                val target = collector!!
                label = 1
                // Once emitAll finishes after suspending, this lambda is resumed with label 1.
                val emitNext: suspend () -> Unit = { target.emitAll(next) }
                if (emitNext.startCoroutineUninterceptedOrReturn(this as Continuation<Unit>) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
