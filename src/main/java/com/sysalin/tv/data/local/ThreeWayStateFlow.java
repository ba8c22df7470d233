/*
 * Wraps an upstream Flow so that collection goes through a PreferenceValueMapper built from the
 * downstream collector, the DebugSettingsDataStore and a variant. Mode 0 or 1 selects that
 * variant, and any other mode selects 2. The constructor parameter named bootPredicate is stored
 * as mapper. collect returns COROUTINE_SUSPENDED when upstream suspends, and Unit otherwise.
 */
package com.sysalin.tv.data.local;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ThreeWayStateFlow implements Flow {

    /**
     * Read on every collect call. For example, mode -3 falls to the default case and uses variant
     * 2.
     */
    public final int mode;
    public final DebugSettingsDataStore mapper;
    public final Flow upstream;

    public ThreeWayStateFlow(Flow flow, DebugSettingsDataStore bootPredicate, int mode) {
        this.mode = mode;
        this.upstream = flow;
        this.mapper = bootPredicate;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        switch (mode) {
            case 0:
                Object obj = this.upstream.collect(new PreferenceValueMapper(flowCollector, mapper, 0), continuation);
                if (obj != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    obj = Unit.INSTANCE;
                }
                return obj;
            case 1:
                obj = this.upstream.collect(new PreferenceValueMapper(flowCollector, mapper, 1), continuation);
                if (obj != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    obj = Unit.INSTANCE;
                }
                return obj;
            default:
                obj = this.upstream.collect(new PreferenceValueMapper(flowCollector, mapper, 2), continuation);
                if (obj != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    obj = Unit.INSTANCE;
                }
                return obj;
        }
    }
}
