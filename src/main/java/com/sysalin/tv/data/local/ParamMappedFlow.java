/*
 * Maps an upstream flow through a WatchProgressCollector that receives the caller's collector, a
 * limit and a parameter whose type depends on caseIndex.
 */
package com.sysalin.tv.data.local;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ParamMappedFlow implements Flow {
    public final int caseIndex;
    /**
     * Handed unchanged to the collector; nothing here checks its range.
     */
    public final int limit;
    /**
     * Must be a LocalDao when caseIndex is 0 and a WatchedItemsPreferences otherwise; a mismatch
     * fails with ClassCastException only when collect runs.
     */
    public final Object param;
    public final Flow upstream;

    public ParamMappedFlow(Flow flow, int limit, int caseIndex, Object param) {
        this.caseIndex = caseIndex;
        this.upstream = flow;
        this.param = param;
        this.limit = limit;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        int caseIndex = this.caseIndex;
        Flow flow = this.upstream;
        // caseIndex decides the type of param and the collector variant
        switch (caseIndex) {
            case 0:
                // Case 0 uses collector variant 2 and the default uses 3, so this class never
                // creates variants 0 or 1.
                WatchProgressCollector mappingCollector = new WatchProgressCollector(collector, (LocalDao) this.param, this.limit, 2);
                Object collect = flow.collect(mappingCollector, continuation);
                return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
            default:
                WatchProgressCollector mappingCollector2 = new WatchProgressCollector(collector, (WatchedItemsPreferences) this.param, this.limit, 3);
                Object collect2 = flow.collect(mappingCollector2, continuation);
                return collect2 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect2 : Unit.INSTANCE;
        }
    }
}
