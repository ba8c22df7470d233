/*
 * Bundles a click handler's inputs, and when invoked it may first run DetailHelper.refresh with
 * seven MutableState holders, then opens either the given Video or the Meta id. The constructor
 * only stores values, and invoke holds all the behavior. kind is stored, but every value of it,
 * including any that reaches default, runs the same refresh-then-dispatch steps.
 */
package app.ui.detail;

import androidx.compose.runtime.MutableState;
import com.sysalin.tv.domain.model.Meta;
import com.sysalin.tv.domain.model.Video;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Implements Function0 so it can be passed wherever a no-argument callback is expected; invoke
 * always returns Unit.INSTANCE.
 */
public final class ActionLambda implements Function0 {
    public final int kind;
    /**
     * When true, invoke calls DetailHelper.refresh before either click callback runs.
     */
    public final boolean needsRefresh;
    /**
     * May be null, and that decides which callback runs: a non-null video goes to onVideoClick,
     * and null falls back to onIdClick with meta's id.
     */
    public final Video video;
    public final Function1 onVideoClick;
    public final Function1 onIdClick;
    public final Meta meta;
    public final androidx.lifecycle.LifecycleOwner lifecycleOwner;
    /**
     * setter through isAutoRefresh are read only to pass them to DetailHelper.refresh, in this
     * field order.
     */
    public final MutableState setter;
    public final MutableState storage;
    public final MutableState lastRefreshAt;
    public final MutableState isRefreshing;
    public final MutableState useGrid;
    public final MutableState showAddToListDialog;
    public final MutableState isAutoRefresh;

    /**
     * Arguments are positional: the seven MutableState parameters fill setter, storage,
     * lastRefreshAt, isRefreshing, useGrid, showAddToListDialog and isAutoRefresh in that order,
     * and the trailing int becomes kind.
     */
    public ActionLambda(boolean z, Video video, Function1 function1, Function1 function12, Meta meta, androidx.lifecycle.LifecycleOwner lifecycleOwner, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, int i) {
        this.kind = i;
        this.needsRefresh = z;
        this.video = video;
        this.onVideoClick = function1;
        this.onIdClick = function12;
        this.meta = meta;
        this.lifecycleOwner = lifecycleOwner;
        this.setter = mutableState;
        this.storage = mutableState2;
        this.lastRefreshAt = mutableState3;
        this.isRefreshing = mutableState4;
        this.useGrid = mutableState5;
        this.showAddToListDialog = mutableState6;
        this.isAutoRefresh = mutableState7;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The refresh call is made before the video or id callback is invoked.
                if (this.needsRefresh) {
                    DetailHelper.refresh(this.lifecycleOwner, this.setter, this.storage, this.lastRefreshAt, this.isRefreshing, this.useGrid, this.showAddToListDialog, this.isAutoRefresh);
                }
                Video video = this.video;
                // Example: with a non-null video only onVideoClick(video) runs. With video null,
                // onIdClick(meta.getId()) runs, so meta must then be non-null or a
                // NullPointerException is thrown.
                if (video != null) {
                    this.onVideoClick.invoke(video);
                } else {
                    this.onIdClick.invoke(this.meta.getId());
                }
                return Unit.INSTANCE;
            case 1:
                if (this.needsRefresh) {
                    DetailHelper.refresh(this.lifecycleOwner, this.setter, this.storage, this.lastRefreshAt, this.isRefreshing, this.useGrid, this.showAddToListDialog, this.isAutoRefresh);
                }
                Video video2 = this.video;
                if (video2 != null) {
                    this.onVideoClick.invoke(video2);
                } else {
                    this.onIdClick.invoke(this.meta.getId());
                }
                return Unit.INSTANCE;
            default:
                if (this.needsRefresh) {
                    DetailHelper.refresh(this.lifecycleOwner, this.setter, this.storage, this.lastRefreshAt, this.isRefreshing, this.useGrid, this.showAddToListDialog, this.isAutoRefresh);
                }
                Video video3 = this.video;
                if (video3 != null) {
                    this.onVideoClick.invoke(video3);
                } else {
                    this.onIdClick.invoke(this.meta.getId());
                }
                return Unit.INSTANCE;
        }
    }
}
