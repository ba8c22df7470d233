/*
 * Routes every value of an upstream flow through an OptionCollector bound to the profile data
 * store, with caseIndex choosing one of two collector variants. A fresh collector is made for each
 * collect call, so separate collections share nothing but the store.
 */
package com.sysalin.tv.data.local;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class OptionMappedFlowB implements Flow {
    /**
     * Any value other than 0, such as 5, takes the default branch and variant 1.
     */
    public final int caseIndex;
    public final ProfileDataStore settings;
    public final Flow upstream;

    public OptionMappedFlowB(Flow flow, ProfileDataStore profileStore, int caseIndex) {
        this.caseIndex = caseIndex;
        this.upstream = flow;
        this.settings = profileStore;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        int caseIndex2 = this.caseIndex;
        Flow flow = this.upstream;
        // caseIndex selects which mapping the wrapping collector applies
        switch (caseIndex2) {
            case 0:
                OptionCollector collector2 = new OptionCollector(collector, this.settings, 0);
                Object collect = flow.collect(collector2, continuation);
                // Suspension is passed through unchanged; a completed upstream collection returns
                // Unit.
                return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
            default:
                OptionCollector collector3 = new OptionCollector(collector, this.settings, 1);
                Object collect2 = flow.collect(collector3, continuation);
                return collect2 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect2 : Unit.INSTANCE;
        }
    }
}
