/*
 * Gives callers a view of an upstream flow in which every collection is routed through a collector
 * built from the profile store, with caseIndex fixing the variant. Nothing is cached between
 * collections: each collect call creates its own collector and re-collects upstream, and its
 * result is either the suspension marker or Unit.
 */
package com.sysalin.tv.data.local;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Wraps an upstream flow so every collection maps values through a ProfileDataStoreCollector tied to
 * profiles and one of four variants.
 */
public final class ProfileMappedFlow implements Flow {
    /**
     * 0, 1 and 2 map to the variant with the same number; any other value, such as 4 or -1, uses
     * variant 3.
     */
    public final int caseIndex;
    /**
     * Passed to each collector created, so all collections of this flow share the same store.
     */
    public final ProfileDataStore profiles;
    public final Flow upstream;

    public ProfileMappedFlow(Flow flow, ProfileDataStore profileStore, int caseIndex) {
        this.caseIndex = caseIndex;
        this.upstream = flow;
        this.profiles = profileStore;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        int caseIndex = this.caseIndex;
        Flow flow = this.upstream;
        // caseIndex selects which mapping the wrapping collector applies
        switch (caseIndex) {
            case 0:
                ProfileDataStoreCollector mappingCollector = new ProfileDataStoreCollector(collector, this.profiles, 0);
                Object collect = flow.collect(mappingCollector, continuation);
                // COROUTINE_SUSPENDED passes through so the caller suspends until upstream resumes
                // it; otherwise upstream has completed.
                return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
            case 1:
                ProfileDataStoreCollector mappingCollector2 = new ProfileDataStoreCollector(collector, this.profiles, 1);
                Object collect2 = flow.collect(mappingCollector2, continuation);
                return collect2 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect2 : Unit.INSTANCE;
            case 2:
                ProfileDataStoreCollector mappingCollector3 = new ProfileDataStoreCollector(collector, this.profiles, 2);
                Object collect3 = flow.collect(mappingCollector3, continuation);
                return collect3 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect3 : Unit.INSTANCE;
            default:
                ProfileDataStoreCollector mappingCollector4 = new ProfileDataStoreCollector(collector, this.profiles, 3);
                Object collect4 = flow.collect(mappingCollector4, continuation);
                return collect4 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect4 : Unit.INSTANCE;
        }
    }
}
