/*
 * Puts nine flow pipelines behind one Flow class. Cases 0 to 3, 5, 6 and the default collect the
 * source through an AutoSyncHelper bound to the argument, case 4 uses a ContentStateCollector with
 * a String, and case 7 combines an array of flows. collect builds its collector afresh on each
 * call, so the object holds no state beyond its three fields.
 */
package com.sysalin.tv.data.local;

import app.catalog.HomeCatalogViewModel;
import app.sync5.CatalogSource;
import app.sync.CombinedFlowLambda;
import app.sync.ContentStateCollector;
import app.ui.profile.FlowArrayFactory;
import app.sync.MappedFlow;

import com.sysalin.tv.domain.model.UserProfile;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.CombineKt;

import sync.AutoSyncHelper;

/**
 * One Flow class serves several unrelated pipelines (its collector, StateCollector, is
 * sync.AutoSyncHelper, and each case's store the class that collector's variant reads: SettingsStore is
 * AmbientSettingsRepository, LayoutPreferenceDataStore SentrySettingsDataStore, PreferenceStore PlayerSettingsDataStore,
 * ConfigStore SearchHistoryDataStore). caseIndex fixes the runtime types of source
 * and argument, and a mismatch shows up only as a ClassCastException once collect runs.
 */
public final class CombinedSettingsFlow implements Flow {
    /**
     * Values 0 through 7 select named branches; any other value, negative ones included, falls to
     * the default branch, which expects a CatalogSource argument.
     */
    public final int caseIndex;
    /**
     * This is a Flow in most cases, a MappedFlow in case 4, a BooleanMappedFlow in case 6 and a
     * Flow array in case 7.
     */
    public final Object source;
    /**
     * Typed per case as a store, a String, a UserProfile, a HomeCatalogViewModel or a
     * CatalogSource; the casts run only inside collect.
     */
    public final Object argument;

    public CombinedSettingsFlow(Object obj, Object obj2, int caseIndex) {
        this.caseIndex = caseIndex;
        this.source = obj;
        this.argument = obj2;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // caseIndex decides the types of source and argument
        switch (this.caseIndex) {
            case 0:
                // The third AutoSyncHelper argument picks its variant; the cases pass 3, 4, 5, 6,
                // 7, 8 and 10, each tied to the argument type cast beside it.
                Object collect = ((Flow) this.source).collect(new AutoSyncHelper(collector, (AmbientSettingsRepository) this.argument, 3), continuation);
                return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
            case 1:
                Object collect2 = ((Flow) this.source).collect(new AutoSyncHelper(collector, (SentrySettingsDataStore) this.argument, 4), continuation);
                return collect2 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect2 : Unit.INSTANCE;
            case 2:
                Object collect3 = ((Flow) this.source).collect(new AutoSyncHelper(collector, (PlayerSettingsDataStore) this.argument, 5), continuation);
                return collect3 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect3 : Unit.INSTANCE;
            case 3:
                Object collect4 = ((Flow) this.source).collect(new AutoSyncHelper(collector, (SearchHistoryDataStore) this.argument, 6), continuation);
                return collect4 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect4 : Unit.INSTANCE;
            case 4:
                Object collect5 = ((MappedFlow) this.source).collect(new ContentStateCollector(collector, (String) this.argument, 5), continuation);
                return collect5 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect5 : Unit.INSTANCE;
            case 5:
                Object collect6 = ((Flow) this.source).collect(new AutoSyncHelper(collector, (WatchedItemsPreferences) this.argument, 7), continuation);
                return collect6 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect6 : Unit.INSTANCE;
            case 6:
                Object collect7 = ((BooleanMappedFlow) this.source).collect(new AutoSyncHelper(collector, (UserProfile) this.argument, 8), continuation);
                return collect7 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect7 : Unit.INSTANCE;
            case 7:
                Flow[] flowArr = (Flow[]) this.source;
                // Passed as the array factory that combineInternal calls for its arrays of latest
                // values.
                FlowArrayFactory typeParameters = new FlowArrayFactory(flowArr, 1);
                CombinedFlowLambda transform = new CombinedFlowLambda(6, (HomeCatalogViewModel) this.argument, null);
                // Follows the kotlinx combine behaviour: nothing is emitted until every flow in
                // the array has produced a value, and after that each new value from any flow runs
                // the transform on the latest set; an empty array completes at once.
                Object combineInternal = CombineKt.combineInternal(collector, flowArr, typeParameters, transform, continuation);
                return combineInternal == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? combineInternal : Unit.INSTANCE;
            default:
                Object collect8 = ((Flow) this.source).collect(new AutoSyncHelper(collector, (CatalogSource) this.argument, 10), continuation);
                return collect8 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect8 : Unit.INSTANCE;
        }
    }
}
