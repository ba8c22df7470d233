/*
 * Wraps an upstream Flow so that collecting it feeds each value to a PlayerSettingsCollector built
 * from the downstream collector and the PlayerSettingsDataStore. It uses variant 0 when mode is 0
 * and variant 1 otherwise. Each collect call creates a fresh collector, so repeated collections do
 * not share collector state.
 */
package com.sysalin.tv.data.local;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class PlayerSettingsMappedFlow implements Flow {

    public final int mode;
    public final PlayerSettingsDataStore mapper;
    public final Flow upstream;

    public PlayerSettingsMappedFlow(Flow flow, PlayerSettingsDataStore keyMapper, int mode) {
        this.mode = mode;
        this.upstream = flow;
        this.mapper = keyMapper;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        switch (mode) {
            case 0:
                Object obj = this.upstream.collect(new PlayerSettingsCollector(flowCollector, mapper, 0), continuation);
                // While upstream is suspended, the COROUTINE_SUSPENDED marker must be returned as
                // is; a finished result is reported as Unit.
                if (obj != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    obj = Unit.INSTANCE;
                }
                return obj;
            default:
                obj = this.upstream.collect(new PlayerSettingsCollector(flowCollector, mapper, 1), continuation);
                if (obj != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    obj = Unit.INSTANCE;
                }
                return obj;
        }
    }
}
