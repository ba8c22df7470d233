/*
 * Wraps an upstream flow so that each collection routes its values through a BooleanCollector
 * bound to the theme settings store, with caseIndex picking one of two collector variants. Nothing
 * runs until collect is called, and each call builds a fresh collector, so one instance can be
 * collected more than once.
 */
package com.sysalin.tv.data.local;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class BooleanMappedFlow implements Flow {
    /**
     * Only 0 is special; any other value, negative ones included, takes the default branch and
     * uses variant 1.
     */
    public final int caseIndex;
    public final ThemeSettingsDataStore settings;
    public final Flow upstream;

    public BooleanMappedFlow(Flow flow, ThemeSettingsDataStore settings, int caseIndex) {
        this.caseIndex = caseIndex;
        this.upstream = flow;
        this.settings = settings;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        int caseIndex = this.caseIndex;
        Flow flow = this.upstream;
        // caseIndex selects which mapping the wrapping collector applies
        switch (caseIndex) {
            case 0:
                BooleanCollector mappingCollector = new BooleanCollector(collector, this.settings, 0);
                Object collect = flow.collect(mappingCollector, continuation);
                // COROUTINE_SUSPENDED is passed through so the caller suspends; any other result
                // means upstream finished, and Unit completes collect.
                return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
            default:
                BooleanCollector mappingCollector2 = new BooleanCollector(collector, this.settings, 1);
                Object collect2 = flow.collect(mappingCollector2, continuation);
                return collect2 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect2 : Unit.INSTANCE;
        }
    }
}
