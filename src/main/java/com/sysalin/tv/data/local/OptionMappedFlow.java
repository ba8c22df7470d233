/*
 * Puts a mapping stage, built from the settings store it holds, between an upstream flow and the
 * caller's collector. Each collect call wraps the caller's collector anew, so collecting twice
 * runs upstream twice.
 */
package com.sysalin.tv.data.local;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Wraps an upstream flow, passing each value through a AnimeSkipSettingsCollector built from settings
 * and one of two variants.
 */
public final class OptionMappedFlow implements Flow {
    /**
     * Only 0 selects variant 0; every other value selects variant 1.
     */
    public final int caseIndex;
    public final AnimeSkipSettingsStore settings;
    public final Flow upstream;

    public OptionMappedFlow(Flow flow, AnimeSkipSettingsStore animeSkipSettingsStore, int caseIndex) {
        this.caseIndex = caseIndex;
        this.upstream = flow;
        this.settings = animeSkipSettingsStore;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        int caseIndex = this.caseIndex;
        Flow flow = this.upstream;
        // caseIndex selects which mapping the wrapping collector applies
        switch (caseIndex) {
            case 0:
                AnimeSkipSettingsCollector collector2 = new AnimeSkipSettingsCollector(collector, this.settings, 0);
                Object collect = flow.collect(collector2, continuation);
                // COROUTINE_SUSPENDED is returned as is so the coroutine machinery resumes the
                // caller later; otherwise upstream has finished and Unit signals completion.
                return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
            default:
                AnimeSkipSettingsCollector collector3 = new AnimeSkipSettingsCollector(collector, this.settings, 1);
                Object collect2 = flow.collect(collector3, continuation);
                return collect2 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect2 : Unit.INSTANCE;
        }
    }
}
