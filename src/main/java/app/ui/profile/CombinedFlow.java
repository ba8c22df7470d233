/*
 * Collects several source flows as one combined flow by passing them to the kotlinx.coroutines
 * combine machinery. kind decides which FlowArrayFactory and which CombineFlowLambda go with them:
 * kind 0 uses factory kind 0 (Pair arrays) and CombineFlowLambda(0), and any other kind uses
 * factory kind 2 (Object arrays) and CombineFlowLambda(3).
 */
package app.ui.profile;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.CombineKt;

public final class CombinedFlow implements Flow {
    public final int kind;
    public final Flow[] sources;

    public CombinedFlow(Flow[] sources, int kind) {
        this.kind = kind;
        this.sources = sources;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        switch (this.kind) {
            case 0: {
                Flow[] sources = this.sources;
                Object result = CombineKt.combineInternal(collector, sources, new FlowArrayFactory(sources, 0),
                        (kotlin.jvm.functions.Function3) new CombineFlowLambda(0), continuation);
                // combineInternal returns the COROUTINE_SUSPENDED marker when it suspends, and
                // that marker must reach the caller unchanged so the coroutine can resume later.
                // Any other result is replaced by Unit.
                return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
            }
            default: {
                Flow[] sources = this.sources;
                Object result = CombineKt.combineInternal(collector, sources, new FlowArrayFactory(sources, 2),
                        (kotlin.jvm.functions.Function3) new CombineFlowLambda(3), continuation);
                return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
            }
        }
    }
}
