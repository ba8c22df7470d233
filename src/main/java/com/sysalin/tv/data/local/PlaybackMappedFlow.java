/*
 * Wraps an upstream flow so that collecting it sends each value through a PlaybackCollector bound
 * to the local settings store, with caseIndex picking one of five collector variants. The flow is
 * cold: work starts only in collect, and each call builds a new collector around the caller's, so
 * repeated collections are independent.
 */
package com.sysalin.tv.data.local;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class PlaybackMappedFlow implements Flow {
    /**
     * Cases 0 to 3 pass their own number as the variant; any other value, such as 7 or -2, falls
     * through to variant 4.
     */
    public final int caseIndex;
    /**
     * Shared by every collector this flow creates, across all collections.
     */
    public final LocalSettingsStore settings;
    public final Flow upstream;

    public PlaybackMappedFlow(Flow flow, LocalSettingsStore localSettingsStore, int caseIndex) {
        this.caseIndex = caseIndex;
        this.upstream = flow;
        this.settings = localSettingsStore;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        int caseIndex = this.caseIndex;
        Flow flow = this.upstream;
        // caseIndex selects which mapping the wrapping collector applies
        switch (caseIndex) {
            case 0:
                PlaybackCollector collector2 = new PlaybackCollector(collector, this.settings, 0);
                Object collect = flow.collect(collector2, continuation);
                // COROUTINE_SUSPENDED is returned as is so the caller suspends; any other result
                // means upstream finished, and it is reported as Unit.
                return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
            case 1:
                PlaybackCollector collector3 = new PlaybackCollector(collector, this.settings, 1);
                Object collect2 = flow.collect(collector3, continuation);
                return collect2 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect2 : Unit.INSTANCE;
            case 2:
                PlaybackCollector collector4 = new PlaybackCollector(collector, this.settings, 2);
                Object collect3 = flow.collect(collector4, continuation);
                return collect3 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect3 : Unit.INSTANCE;
            case 3:
                PlaybackCollector collector5 = new PlaybackCollector(collector, this.settings, 3);
                Object collect4 = flow.collect(collector5, continuation);
                return collect4 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect4 : Unit.INSTANCE;
            default:
                PlaybackCollector collector6 = new PlaybackCollector(collector, this.settings, 4);
                Object collect5 = flow.collect(collector6, continuation);
                return collect5 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect5 : Unit.INSTANCE;
        }
    }
}
