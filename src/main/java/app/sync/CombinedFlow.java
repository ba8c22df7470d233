/*
 * Combines a fixed array of flows through kotlinx's combineInternal, choosing the element-array
 * factory and the transform by kind. Collecting runs all source flows together and sends the
 * transform's output to the given collector. Kind 0 pairs ArrayFactory 0 with transform 0, and
 * kind 1 pairs ArrayFactory 1 with transform 1. Any other kind uses ArrayFactory 2 with transform
 * 3.
 */
package app.sync;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.CombineKt;

public final class CombinedFlow implements Flow {

    public final Flow[] flows;
    public final int kind;  // selects the array factory and the combine transform

    public CombinedFlow(Flow[] array, int kind) {
        this.kind = kind;
        this.flows = array;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        switch (this.kind) {
            case 0: {
                Flow[] flowArr = this.flows;
                Object result = CombineKt.combineInternal(
                        flowCollector,
                        flowArr,
                        new ArrayFactory(flowArr, 0),
                        new FlowTransformLambda(3, 0, null),
                        continuation
                );
                // combineInternal returns COROUTINE_SUSPENDED when it suspends, and that marker
                // must pass back unchanged; any other return means collection finished and is
                // reported as Unit.
                return result != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result;
            }
            case 1: {
                Flow[] flowArr = this.flows;
                Object result = CombineKt.combineInternal(
                        flowCollector,
                        flowArr,
                        new ArrayFactory(flowArr, 1),
                        new FlowTransformLambda(3, 1, null),
                        continuation
                );
                return result != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result;
            }
            // Every kind other than 0 and 1 lands here, including negative values, so adding a new
            // case must come before this branch.
            default: {
                Flow[] flowArr = this.flows;
                Object result = CombineKt.combineInternal(
                        flowCollector,
                        flowArr,
                        new ArrayFactory(flowArr, 2),
                        new FlowTransformLambda(3, 3, null),
                        continuation
                );
                return result != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result;
            }
        }
    }
}
