/*
 * Computes one value from a LazyListState per invoke, chosen by kind. It re-reads layoutInfo each
 * time, so it can feed derived state; LazyListLayoutInfo uses kind 0 for the item count. Kinds 1
 * to 3 all return the layout info itself, and kind 4 returns the tracker's current value. The
 * remaining kinds summarize the visible item indices.
 */
package app.list.items;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

/**
 * Provides values derived from the {@link LazyListState}, mostly from the
 * {@link ItemGroup} returned by {@code LazyListState.layoutInfo()}.
 */
public final class LazyStateProvider implements Function0 {

    public final LazyListState state;
    public final int kind;

    public LazyStateProvider(LazyListState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public Object invoke() {
        // Kinds above 7 and negative kinds all reach the default case.
        switch (kind) {
            case 0: {
                // Total item count
                ItemGroup itemGroup = state.layoutInfo();
                return itemGroup.totalItemsCount;
            }
            case 1: {
                return state.layoutInfo();
            }
            case 2: {
                return state.layoutInfo();
            }
            case 3: {
                return state.layoutInfo();
            }
            case 4: {
                return state.tracker.current();
            }
            case 5: {
                // (last visible index or 0, total item count)
                ItemGroup itemGroup = state.layoutInfo();
                int offset = itemGroup.totalItemsCount;
                CollectionItem last = (CollectionItem) CollectionsKt.lastOrNull(
                        itemGroup.visibleItems);
                // For example, items 7 to 12 visible out of 40 gives (12, 40). With nothing
                // visible, it gives (0, 40).
                int key = (last != null) ? ((CollectionIndex) last).index : 0;
                return TuplesKt.to(key, offset);
            }
            case 6: {
                // Last index or 0
                CollectionItem last = (CollectionItem) CollectionsKt.lastOrNull(
                        state.layoutInfo().visibleItems);
                // Unlike kind 7, an empty visible list gives 0 here. That result cannot be told
                // apart from item 0 being the last one visible.
                return (last != null) ? ((CollectionIndex) last).index : 0;
            }
            case 7: {
                // Last index or -1
                CollectionItem last = (CollectionItem) CollectionsKt.lastOrNull(
                        state.layoutInfo().visibleItems);
                // Returning -1 lets callers tell an empty viewport apart from index 0.
                return (last != null) ? ((CollectionIndex) last).index : -1;
            }
            default: {
                // (first index, last index) of the visible items
                ItemGroup itemGroup = state.layoutInfo();
                CollectionItem first = (CollectionItem) CollectionsKt.firstOrNull(
                        itemGroup.visibleItems);
                // For example, items 3 to 8 visible gives (3, 8), and nothing visible gives (-1,
                // -1).
                int firstKey = (first != null) ? ((CollectionIndex) first).index : -1;
                CollectionItem last = (CollectionItem) CollectionsKt.lastOrNull(
                        itemGroup.visibleItems);
                int lastKey = (last != null) ? ((CollectionIndex) last).index : -1;
                return TuplesKt.to(firstKey, lastKey);
            }
        }
    }
}
