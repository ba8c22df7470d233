/*
 * Wraps an upstream Flow so that each collection creates a WatchProgressCollector holding the
 * downstream collector, the LocalDao, the stored index and a variant. The variant is 0 for mode 0
 * and 1 for any other mode. The result is COROUTINE_SUSPENDED when upstream suspends, and Unit
 * otherwise.
 */
package com.sysalin.tv.data.local;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class PagedFlowSource implements Flow {

    public final int mode;
    public final LocalDao filter;
    /**
     * Passed unchanged to every WatchProgressCollector this flow creates; this class never reads
     * it itself.
     */
    public final int index;
    public final Flow upstream;

    public PagedFlowSource(Flow progressFlow, LocalDao localDao, int index, int mode) {
        this.mode = mode;
        this.upstream = progressFlow;
        this.filter = localDao;
        this.index = index;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        switch (mode) {
            case 0:
                Object obj = this.upstream.collect(new WatchProgressCollector(collector, this.filter, this.index, 0), continuation);
                if (obj != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    obj = Unit.INSTANCE;
                }
                return obj;
            default:
                obj = this.upstream.collect(new WatchProgressCollector(collector, this.filter, this.index, 1), continuation);
                if (obj != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    obj = Unit.INSTANCE;
                }
                return obj;
        }
    }
}
