/*
 * Wraps an upstream Flow with a PreferenceKeyCollector built from the downstream collector, the
 * LibraryMutationStore and a variant number. Modes 0 and 1 select those variants, and any other
 * mode selects 2. The collector does the per-value work; this class only chooses the variant and
 * adapts the result of collect.
 */
package com.sysalin.tv.data.local;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class LibraryPreferencesMappedFlow implements Flow {

    public final int mode;
    public final LibraryMutationStore mapper;
    public final Flow upstream;

    public LibraryPreferencesMappedFlow(Flow flow, LibraryMutationStore keyMapper, int mode) {
        this.mode = mode;
        this.upstream = flow;
        this.mapper = keyMapper;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        switch (mode) {
            case 0:
                Object obj = this.upstream.collect(new PreferenceKeyCollector(flowCollector, mapper, 0), continuation);
                // The suspension marker is passed back unchanged so the coroutine can be resumed
                // later. Any completed result is replaced by Unit, the normal return of a finished
                // collect.
                if (obj != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    obj = Unit.INSTANCE;
                }
                return obj;
            case 1:
                obj = this.upstream.collect(new PreferenceKeyCollector(flowCollector, mapper, 1), continuation);
                if (obj != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    obj = Unit.INSTANCE;
                }
                return obj;
            default:
                obj = this.upstream.collect(new PreferenceKeyCollector(flowCollector, mapper, 2), continuation);
                if (obj != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    obj = Unit.INSTANCE;
                }
                return obj;
        }
    }
}
