/*
 * Feeds an upstream flow's values through a PlaybackCollectorB bound to the layout preference
 * store, choosing one of three collector variants from caseIndex. Each collect call wraps the
 * caller's collector in a new PlaybackCollectorB, so the flow holds no per-collection state.
 */
package com.sysalin.tv.data.local;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class PlaybackMappedFlowB implements Flow {
    /**
     * 0 and 1 select the matching variants; every other value, such as 3, uses variant 2.
     */
    public final int caseIndex;
    /**
     * The same store instance is handed to each collector created.
     */
    public final LayoutPreferenceDataStore settings;
    public final Flow upstream;

    public PlaybackMappedFlowB(Flow flow, LayoutPreferenceDataStore layoutPreferenceDataStore, int caseIndex) {
        this.caseIndex = caseIndex;
        this.upstream = flow;
        this.settings = layoutPreferenceDataStore;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        int caseIndex2 = this.caseIndex;
        Flow flow = this.upstream;
        // caseIndex selects which mapping the wrapping collector applies
        switch (caseIndex2) {
            case 0:
                PlaybackCollectorB collector2 = new PlaybackCollectorB(collector, this.settings, 0);
                Object collect = flow.collect(collector2, continuation);
                // A suspended upstream returns COROUTINE_SUSPENDED so the caller suspends;
                // completion returns Unit.
                return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
            case 1:
                PlaybackCollectorB collector3 = new PlaybackCollectorB(collector, this.settings, 1);
                Object collect2 = flow.collect(collector3, continuation);
                return collect2 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect2 : Unit.INSTANCE;
            default:
                PlaybackCollectorB collector4 = new PlaybackCollectorB(collector, this.settings, 2);
                Object collect3 = flow.collect(collector4, continuation);
                return collect3 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect3 : Unit.INSTANCE;
        }
    }
}
