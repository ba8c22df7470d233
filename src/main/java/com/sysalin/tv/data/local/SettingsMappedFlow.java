/*
 * Wraps an upstream flow so each collection maps values through a PreferenceMappingCollector bound
 * to the settings store held here, with caseIndex choosing one of seven collector variants.
 * collect is the only entry point: it builds a new collector around the caller's, collects
 * upstream into it, and reports either suspension or Unit. Instances therefore carry no
 * per-collection state and can be collected many times.
 */
package com.sysalin.tv.data.local;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class SettingsMappedFlow implements Flow {
    /**
     * Cases 0 to 5 pass their own number as the variant; any other value, such as 12 or -3, takes
     * the default branch and variant 6.
     */
    public final int caseIndex;
    /**
     * The same store is handed to every collector this flow creates.
     */
    public final TraktSettingsDataStore settings;
    /**
     * Re-collected on every collect call, since nothing is buffered here.
     */
    public final Flow upstream;

    public SettingsMappedFlow(Flow flow, TraktSettingsDataStore traktSettingsDataStore, int caseIndex) {
        this.caseIndex = caseIndex;
        this.upstream = flow;
        this.settings = traktSettingsDataStore;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        int caseIndex2 = this.caseIndex;
        Flow flow = this.upstream;
        // caseIndex selects which mapping the wrapping collector applies
        switch (caseIndex2) {
            case 0:
                PreferenceMappingCollector collector2 = new PreferenceMappingCollector(collector, this.settings, 0);
                Object collect = flow.collect(collector2, continuation);
                // COROUTINE_SUSPENDED must be returned unchanged so the coroutine machinery can
                // resume the caller later; any other result means upstream completed, and it is
                // replaced by Unit.
                return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
            case 1:
                PreferenceMappingCollector collector3 = new PreferenceMappingCollector(collector, this.settings, 1);
                Object collect2 = flow.collect(collector3, continuation);
                return collect2 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect2 : Unit.INSTANCE;
            case 2:
                PreferenceMappingCollector collector4 = new PreferenceMappingCollector(collector, this.settings, 2);
                Object collect3 = flow.collect(collector4, continuation);
                return collect3 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect3 : Unit.INSTANCE;
            case 3:
                PreferenceMappingCollector collector5 = new PreferenceMappingCollector(collector, this.settings, 3);
                Object collect4 = flow.collect(collector5, continuation);
                return collect4 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect4 : Unit.INSTANCE;
            case 4:
                PreferenceMappingCollector collector6 = new PreferenceMappingCollector(collector, this.settings, 4);
                Object collect5 = flow.collect(collector6, continuation);
                return collect5 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect5 : Unit.INSTANCE;
            case 5:
                PreferenceMappingCollector collector7 = new PreferenceMappingCollector(collector, this.settings, 5);
                Object collect6 = flow.collect(collector7, continuation);
                return collect6 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect6 : Unit.INSTANCE;
            default:
                PreferenceMappingCollector collector8 = new PreferenceMappingCollector(collector, this.settings, 6);
                Object collect7 = flow.collect(collector8, continuation);
                return collect7 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect7 : Unit.INSTANCE;
        }
    }
}
