/*
 * Wraps an upstream Flow so that collecting it routes every upstream value through a
 * MappingFlowCollector that holds the downstream collector and the transform function. Mode 0
 * selects collector variant 0, and any other mode selects variant 1. collect returns
 * COROUTINE_SUSPENDED when upstream suspends, and Unit otherwise.
 */
package com.sysalin.tv.data.local;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FunctionFlow implements Flow {

    /**
     * Only 0 is distinguished, so every non-zero mode behaves the same.
     */
    public final int mode;
    public final Function1 transform;
    public final Flow upstream;

    public FunctionFlow(Flow flow, Function1 function1, int mode) {
        this.mode = mode;
        this.upstream = flow;
        this.transform = function1;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        switch (mode) {
            case 0:
                Object obj = this.upstream.collect(new MappingFlowCollector(0, flowCollector, transform), continuation);
                if (obj == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return obj;
                }
                return Unit.INSTANCE;
            default:
                obj = this.upstream.collect(new MappingFlowCollector(1, flowCollector, transform), continuation);
                if (obj != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    obj = Unit.INSTANCE;
                }
                return obj;
        }
    }
}
