/*
 * Wraps an upstream Flow so that collection goes through a SettingsFlowCollector built from the
 * downstream collector, the PluginDataStore and a variant number. Modes 0, 1 and 2 select those
 * variants, and any other mode, negative ones included, selects 3. Each collect call builds its
 * own collector, so repeated collections share only the mapper and upstream.
 */
package com.sysalin.tv.data.local;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class PluginSettingsFlow implements Flow {

    /**
     * There are four variants. For example, mode 7 and mode -1 both collect with variant 3.
     */
    public final int mode;
    public final PluginDataStore mapper;
    public final Flow upstream;

    public PluginSettingsFlow(Flow flow, PluginDataStore keyMapper, int mode) {
        this.mode = mode;
        this.upstream = flow;
        this.mapper = keyMapper;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        switch (mode) {
            case 0:
                Object obj = this.upstream.collect(new SettingsFlowCollector(flowCollector, mapper, 0), continuation);
                // Upstream suspension is returned as is so the caller's continuation can be
                // resumed later; a completed collect yields Unit.
                if (obj != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    obj = Unit.INSTANCE;
                }
                return obj;
            case 1:
                obj = this.upstream.collect(new SettingsFlowCollector(flowCollector, mapper, 1), continuation);
                if (obj != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    obj = Unit.INSTANCE;
                }
                return obj;
            case 2:
                obj = this.upstream.collect(new SettingsFlowCollector(flowCollector, mapper, 2), continuation);
                if (obj != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    obj = Unit.INSTANCE;
                }
                return obj;
            default:
                obj = this.upstream.collect(new SettingsFlowCollector(flowCollector, mapper, 3), continuation);
                if (obj != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    obj = Unit.INSTANCE;
                }
                return obj;
        }
    }
}
