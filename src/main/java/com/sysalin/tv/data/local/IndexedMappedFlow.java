/*
 * Wraps an upstream flow so each collection passes its values through a PreferenceMapCollector
 * bound to the theme settings store, with caseIndex choosing one of four collector variants. The
 * wrapper keeps no state across collections: each collect call creates its own collector and
 * returns the upstream result, folded to Unit unless it suspended.
 */
package com.sysalin.tv.data.local;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class IndexedMappedFlow implements Flow {
    /**
     * 0, 1 and 2 map to the variant with the same number; every other value, such as 9 or -1, uses
     * variant 3.
     */
    public final int caseIndex;
    public final ThemeSettingsDataStore settings;
    public final Flow upstream;

    public IndexedMappedFlow(Flow flow, ThemeSettingsDataStore settings, int caseIndex) {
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
                PreferenceMapCollector mappingCollector = new PreferenceMapCollector(collector, this.settings, 0);
                Object collect = flow.collect(mappingCollector, continuation);
                // Returning COROUTINE_SUSPENDED unchanged lets the caller suspend until upstream
                // resumes; a direct return means the upstream completed.
                return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
            case 1:
                PreferenceMapCollector mappingCollector2 = new PreferenceMapCollector(collector, this.settings, 1);
                Object collect2 = flow.collect(mappingCollector2, continuation);
                return collect2 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect2 : Unit.INSTANCE;
            case 2:
                PreferenceMapCollector mappingCollector3 = new PreferenceMapCollector(collector, this.settings, 2);
                Object collect3 = flow.collect(mappingCollector3, continuation);
                return collect3 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect3 : Unit.INSTANCE;
            default:
                PreferenceMapCollector mappingCollector4 = new PreferenceMapCollector(collector, this.settings, 3);
                Object collect4 = flow.collect(mappingCollector4, continuation);
                return collect4 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect4 : Unit.INSTANCE;
        }
    }
}
