/*
 * A Flow adapter whose collect hands every upstream value to an AddonPreferencesCollector and then
 * reports completion. It holds only its three final fields, and each collect call builds a new
 * collector, so it keeps no per-collection state of its own.
 */
package com.sysalin.tv.data.local;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Collects upstream through an AddonPreferencesCollector built with the mapper. Modes 0 and 1 select those
 * variants; any other mode uses variant 2.
 */
public final class ThreeWayMappingFlow implements Flow {

    /**
     * Mode 2 and mode 9 both produce variant 2, because only 0 and 1 have their own cases.
     */
    public final int mode;
    public final AddonPreferences mapper;
    public final Flow upstream;

    public ThreeWayMappingFlow(Flow infoFlow, AddonPreferences infoMapper, int mode) {
        this.mode = mode;
        this.upstream = infoFlow;
        this.mapper = infoMapper;
    }

    @Override
    public final Object collect(FlowCollector infoCollector, Continuation continuation) {
        switch (mode) {
            case 0:
                Object obj = this.upstream.collect(new AddonPreferencesCollector(infoCollector, mapper, 0), continuation);
                // COROUTINE_SUSPENDED is returned as is so the caller suspends; a finished collect
                // yields Unit.
                if (obj != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    obj = Unit.INSTANCE;
                }
                return obj;
            case 1:
                obj = this.upstream.collect(new AddonPreferencesCollector(infoCollector, mapper, 1), continuation);
                if (obj != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    obj = Unit.INSTANCE;
                }
                return obj;
            default:
                obj = this.upstream.collect(new AddonPreferencesCollector(infoCollector, mapper, 2), continuation);
                if (obj != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    obj = Unit.INSTANCE;
                }
                return obj;
        }
    }
}
