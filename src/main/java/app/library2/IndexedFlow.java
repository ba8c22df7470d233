/*
 * Wraps an upstream flow so that each collection goes through a MappingFlowCollector built around
 * the downstream collector. Its second argument is 11 for kind 0 and 10 for any other kind.
 */
package app.library2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import app.privavia.MappingFlowCollector;

public final class IndexedFlow implements Flow {
    public final int kind;
    public final Flow upstream;

    public IndexedFlow(Flow flow, int i) {
        this.kind = i;
        this.upstream = flow;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        switch (this.kind) {
            case 0:
                // A new wrapper is made on every collect call, so separate collections never share
                // one.
                MappingFlowCollector idx = new MappingFlowCollector(collector, 11);
                Object res = this.upstream.collect(idx, continuation);
                // A suspended upstream returns the COROUTINE_SUSPENDED marker so the caller
                // suspends too. Otherwise completion is reported as Unit.
                return res == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? res : Unit.INSTANCE;
            default:
                MappingFlowCollector idx2 = new MappingFlowCollector(collector, 10);
                Object res2 = this.upstream.collect(idx2, continuation);
                return res2 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? res2 : Unit.INSTANCE;
        }
    }
}
