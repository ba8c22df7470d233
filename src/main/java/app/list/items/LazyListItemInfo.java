/*
 * Answers visible-item queries for a LazyListState by reading its layout info and scroll position
 * at each call, so results reflect the latest layout. It keeps no state of its own.
 */
package app.list.items;

import java.util.Collection;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

import app.util.AbstractDecoder;

import coroutines2.CombineLambda;

import lazylayout.VisibleItemsInfo;

public final class LazyListItemInfo implements VisibleItemsInfo {

    public final LazyListState state;

    public LazyListItemInfo(LazyListState state) {
        this.state = state;
    }

    @Override
    public int itemCount() {
        return state.layoutInfo().totalItemsCount;
    }

    @Override
    public int itemsPerLine() {
        LazyListState ls = state;
        if (ls.layoutInfo().visibleItems.isEmpty()) {
            return 0;
        }
        // Viewport size along the orientation axis
        long viewportSize = ls.layoutInfo().viewportSize();
        // The packed size holds one dimension in the high 32 bits and one in the low 32. Vertical
        // orientation takes the low half, and any other orientation takes the high half.
        int viewport = (int)(ls.layoutInfo().orientation == CombineLambda.Vertical ? viewportSize & 0xFFFFFFFFL : viewportSize >> 32);
        int averageItemCross = AbstractDecoder.computeAverageHeight(ls.layoutInfo());
        // Guards the division below. For example, a viewport of 1080 over an average of 270 gives
        // 4, and a result of 0 is raised to 1.
        if (averageItemCross == 0) {
            return 1;
        }
        return RangesKt.coerceAtLeast(viewport / averageItemCross, 1);
    }

    @Override
    public boolean hasVisibleItems() {
        LazyListState ls = state;
        return !((Collection) ls.layoutInfo().visibleItems).isEmpty();
    }

    @Override
    public int firstVisibleIndex() {
        LazyListState ls = state;
        int firstIndexFromState = ls.scrollPosition.index.getIntValue();
        // Clamps a negative stored index to 0.
        return Math.max(0, firstIndexFromState);
    }

    @Override
    public int lastVisibleIndex() {
        LazyListState ls = state;
        int totalItemCount = itemCount() - 1;
        // last throws when nothing is visible, which is the case hasVisibleItems reports.
        int lastVisibleFromItems = ((CollectionIndex) (CollectionItem) CollectionsKt.last(ls.layoutInfo().visibleItems)).index;
        // Caps the result at the last valid index. For example, 50 items with a last visible index
        // of 52 gives 49.
        return Math.min(totalItemCount, lastVisibleFromItems);
    }
}
