/*
 * Wraps an upstream Flow so that each collect call sends values through a new WatchProgressFilter
 * built from the downstream collector, the stored string and the two stored ints. These three
 * values are only passed on, and the filtering happens in WatchProgressFilter. collect returns
 * COROUTINE_SUSPENDED when upstream suspends, and Unit otherwise.
 */
package com.sysalin.tv.data.local;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ProgressQuery implements Flow {

    public final Flow upstream;
    public final String favoriteViewModel;
    public final int dateFormat;
    public final int filterArgument;

    public ProgressQuery(Flow upstream, String favoriteViewModel, int dateFormat, int filterArgument) {
        this.upstream = upstream;
        this.favoriteViewModel = favoriteViewModel;
        this.dateFormat = dateFormat;
        this.filterArgument = filterArgument;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        WatchProgressFilter filter = new WatchProgressFilter(collector, this.favoriteViewModel, this.dateFormat, this.filterArgument);
        Object result = this.upstream.collect(filter, continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
