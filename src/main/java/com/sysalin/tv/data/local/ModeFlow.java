/*
 * Wraps an upstream Flow so that collection goes through a StillWatchingPrompt collector built
 * from the downstream collector and the TraktSettingsDataStore. Mode 0 selects variant 0, and
 * every other mode selects variant 1. collect passes COROUTINE_SUSPENDED through and otherwise
 * returns Unit.
 */
package com.sysalin.tv.data.local;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ModeFlow implements Flow {

    /**
     * Fixed at construction, so changing it needs a new ModeFlow. For example, a mode of 5 behaves
     * like 1.
     */
    public final int mode;
    public final TraktSettingsDataStore mapper;
    public final Flow upstream;

    public ModeFlow(Flow flow, TraktSettingsDataStore keyMapper, int mode) {
        this.mode = mode;
        this.upstream = flow;
        this.mapper = keyMapper;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        switch (mode) {
            case 0:
                Object obj = this.upstream.collect(new StillWatchingPrompt(flowCollector, mapper, 0), continuation);
                if (obj != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    obj = Unit.INSTANCE;
                }
                return obj;
            default:
                obj = this.upstream.collect(new StillWatchingPrompt(flowCollector, mapper, 1), continuation);
                if (obj != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    obj = Unit.INSTANCE;
                }
                return obj;
        }
    }
}
