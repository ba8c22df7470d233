/*
 * Cold Flow that merges several source flows through kotlinx combineInternal. Nothing runs until
 * collect is called, and every collection builds its own array factory and transform. Once each
 * source has emitted, any new emission gathers the latest value from every source into an array.
 * That array goes, with the downstream collector, to a JoinedIdsFlowLambda chosen by
 * transformKind, which decides what to emit.
 */
package app.sync2;

import app.sync.ArrayFactory;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.CombineKt;

public final class CombinedFlow implements Flow {
    public final Flow[] flows;
    // Passed on to the transform to select its behaviour.
    public final int transformKind;

    public CombinedFlow(Flow[] flowArr, int transformKind) {
        this.flows = flowArr;
        this.transformKind = transformKind;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        Flow[] flowArr = this.flows;
        ArrayFactory arrayFactory = new ArrayFactory(flowArr, 3);
        // A new lambda is created per collection, so concurrent collectors never share a transform
        // instance.
        JoinedIdsFlowLambda joinedIdsFlowLambda = new JoinedIdsFlowLambda(this.transformKind);
        // Adapts the lambda to the untyped Function3 that combineInternal expects; the casts throw
        // ClassCastException if the array built by the factory is not a String[].
        Function3 transform = (collector, ids, transformContinuation) ->
            joinedIdsFlowLambda.invoke((FlowCollector) collector, (String[]) ids, (Continuation) transformContinuation);
        Object objCombineInternal = CombineKt.combineInternal(flowCollector, flowArr, arrayFactory, transform, continuation);
        // COROUTINE_SUSPENDED must be passed back unchanged so the caller suspends and is resumed
        // later; any other completion value is replaced by Unit.
        return objCombineInternal == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? objCombineInternal : Unit.INSTANCE;
    }
}
