/*
 * Mutable per-item layout record plus a helper that gives the index just past the visible items.
 */
package app.list.items;

import lazylayout.CollectionEntry2;

import kotlin.collections.CollectionsKt;

public final class LazyItemState {

    public CollectionEntry2 placeable;

    public int index = -1;

    public float offset;

    public int lane = -1;

    public boolean isFixed;

    /**
     * Compute adjacent index (scroll direction).
     * If forward: last item index + 1; if backward: first item index - 1.
     */
    public static int adjacentIndex(ItemGroup itemGroup, boolean isForward) {
        // last and first throw on an empty visible list. With visible indices 4 to 9, forward
        // gives 10 and backward gives 3. Going backward from index 0 gives -1.
        if (isForward) {
            CollectionItem last = (CollectionItem) CollectionsKt.last(itemGroup.visibleItems);
            return ((CollectionIndex) last).index + 1;
        } else {
            CollectionItem first = (CollectionItem) CollectionsKt.first(itemGroup.visibleItems);
            return ((CollectionIndex) first).index - 1;
        }
    }
}
