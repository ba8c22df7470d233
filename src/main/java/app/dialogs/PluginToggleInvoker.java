package app.dialogs;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The fields are reused per kind. Kinds 0 and 1 hold a Function1 and two booleans. Kind 2 (the
 * second constructor) holds list state, hasMore and loadingMore.
 */
public final class PluginToggleInvoker implements Function0 {
    public final Object callback;
    public final boolean enabled;
    public final boolean flag;
    public final int kind;

    public PluginToggleInvoker(boolean selected, Function1 onSelectionChange, boolean packageTv, int kind) {
        this.kind = kind;
        this.enabled = selected;
        this.callback = onSelectionChange;
        this.flag = packageTv;
    }

    public PluginToggleInvoker(f0.i0_2 listState, boolean hasMore, boolean loadingMore) {
        this.kind = 2;
        this.callback = listState;
        this.enabled = hasMore;
        this.flag = loadingMore;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                Function1 onSelectionChange = (Function1) this.callback;
                // When enabled is true the callback is not called at all. Otherwise it receives
                // the negation of flag.
                if (!this.enabled) {
                    onSelectionChange.invoke(!this.flag);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Function1 onLoadMore = (Function1) this.callback;
                if (!this.enabled) {
                    onLoadMore.invoke(!this.flag);
                }
                return Unit.INSTANCE;
            }
            default: {
                f0.i0_2 listState = (f0.i0_2) this.callback;
                f0.j_2 lastItem = (f0.j_2) CollectionsKt.lastOrNull(listState.h().k);
                int lastVisibleIndex = lastItem != null ? ((f0.v_2) lastItem).a : -1;
                int totalItems = listState.h().n;
                boolean shouldLoadMore;
                // More is loaded once the last visible item is within three of the end.
                if (this.enabled && !this.flag && totalItems > 0) {
                    // With 20 items, last visible indices 17, 18 and 19 trigger loading. With 1 or
                    // 2 items the threshold is negative, so even -1 (nothing visible) triggers
                    // loading.
                    shouldLoadMore = lastVisibleIndex >= totalItems - 3;
                } else {
                    shouldLoadMore = false;
                }
                return shouldLoadMore;
            }
        }
    }
}
