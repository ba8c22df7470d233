/*
 * Wraps an upstream flow with one of two collectors keyed by a string: case 0 uses a
 * SavedItemMembershipCollector with a second String, and any other caseIndex uses a ValueCollector
 * with a ProfileRepository.
 */
package com.sysalin.tv.data.local;

import app.sync2.ProfileRepository;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class StringMappedFlow implements Flow {
    public final int caseIndex;
    /**
     * Given to whichever collector is built, in both cases.
     */
    public final String key;
    /**
     * Must be a String when caseIndex is 0 and a ProfileRepository otherwise; a wrong type
     * surfaces as ClassCastException once collect runs.
     */
    public final Object value;
    public final Flow upstream;

    public StringMappedFlow(Flow flow, String str, Object obj, int caseIndex) {
        this.caseIndex = caseIndex;
        this.upstream = flow;
        this.key = str;
        this.value = obj;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        int caseIndex = this.caseIndex;
        Flow flow = this.upstream;
        // caseIndex decides the type of value and the collector used
        switch (caseIndex) {
            case 0:
                SavedItemMembershipCollector mappingCollector = new SavedItemMembershipCollector(collector, this.key, (String) this.value, 0);
                Object collect = flow.collect(mappingCollector, continuation);
                // Suspension is returned unchanged; otherwise Unit marks that the upstream
                // collection completed.
                return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
            default:
                ValueCollector mappingCollector2 = new ValueCollector(collector, this.key, (ProfileRepository) this.value);
                Object collect2 = flow.collect(mappingCollector2, continuation);
                return collect2 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect2 : Unit.INSTANCE;
        }
    }
}
