// Only a frame for kind 2, the default branch, of app.dialogs.PluginToggleInvoker (PluginToggleInvoker.java) moved aside
// unchanged: it reads f0.i0_2 (a LazyListState) through minified members h().k / h().n and the item info f0.j_2/f0.v_2
// field a, which the lazy-list stand-ins do not hold under those names; the class and method lines around it are only
// a frame.
package app.dialogs;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

final class PluginToggleInvokerPending {
    static Object invokePending(PluginToggleInvoker self) {
        switch (self.kind) {
            default: {
                f0.i0_2 listState = (f0.i0_2) self.callback;
                f0.j_2 lastItem = (f0.j_2) CollectionsKt.lastOrNull(listState.h().k);
                int lastVisibleIndex = lastItem != null ? ((f0.v_2) lastItem).a : -1;
                int totalItems = listState.h().n;
                boolean shouldLoadMore;
                // More is loaded once the last visible item is within three of the end.
                if (self.enabled && !self.flag && totalItems > 0) {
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
