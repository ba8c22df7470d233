/*
 * Runs a flow step that, given a collector and a Boolean flag, either finishes at once when the
 * flag is true or calls action and then emits Unit to that collector. invoke copies its three
 * arguments into a fresh instance and starts it, so each call keeps its own label, collector and
 * skip. invokeSuspend is a label-driven state machine: 0 checks the flag and calls action, 1
 * resumes after action and emits, and 2 resumes after the emit and ends.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.sync

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.coroutines.jvm.internal.nullOutSpilledVariable
import kotlin.throwOnFailure
import kotlinx.coroutines.flow.FlowCollector

/**
 * Runs [action] and then emits [Unit], unless the incoming flag is set.
 */
class BooleanFlowCollector(
    @JvmField val action: FlowAction,
    continuation: Continuation<*>?,
) : SuspendLambda(3, continuation as Continuation<Any?>?), Function3<Any?, Any?, Any?, Any?> {

    @JvmField
    var label: Int = 0

    @JvmField
    var collector: Any? = null

    @JvmField
    var skip: Boolean = false

    /**
     * The receiver serves only as a template holding action; the new instance gets the collector
     * and the flag, and the receiver's own label is left at 0.
     */
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        val collector = first as FlowCollector<*>
        val booleanValue = second as Boolean
        val continuation = third as Continuation<*>
        val lambda = BooleanFlowCollector(action, continuation)
        lambda.collector = collector
        lambda.skip = booleanValue
        return lambda.invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val collector = this.collector as FlowCollector<Unit>?
        val skip = this.skip
        val suspended = COROUTINE_SUSPENDED
        val label = this.label
        // A label other than 0, 1 or 2 means resume reached an instance that invoke never started,
        // so it throws.
        if (label != 0) {
            if (label != 1) {
                if (label != 2) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                result.throwOnFailure()
                return Unit
            }
            result.throwOnFailure()
        } else {
            result.throwOnFailure()
            // A true flag ends the step without calling action or emitting anything.
            if (skip) {
                return Unit
            }
            this.collector = collector
            this.skip = skip
            this.label = 1
            if (action.invoke(this) === suspended) {
                return suspended
            }
        }
        val unit = Unit
        this.collector = nullOutSpilledVariable(collector)
        this.skip = skip
        this.label = 2
        // Emits with this lambda as the continuation so a suspended emit resumes at label 2.
        if ((suspend { collector!!.emit(unit) }).startCoroutineUninterceptedOrReturn(this) === suspended) {
            return suspended
        }
        return Unit
    }
}
