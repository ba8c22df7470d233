/*
 * Zero-argument reader over a LazyListState; the variant, fixed at construction, picks the value
 * it returns. The value can be last, first or all visible item indices, or whether the start or
 * end of the list is shown. It can also be how far the list has scrolled, or whether interaction
 * is active. Each call reads the current layout info or counters again, so results follow the list
 * as it scrolls.
 */
package app.player;

import app.list.items.CollectionIndex;
import app.list.items.CollectionItem;
import app.list.items.ItemGroup;
import app.list.items.LazyListState;
import app.list.items.LazyScrollCounters;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class TrackSelectionLambda implements Function0 {
    public final int variant;
    public final LazyListState state;

    public TrackSelectionLambda(LazyListState state, int variant) {
        this.variant = variant;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                CollectionItem collectionItem = (CollectionItem) CollectionsKt.lastOrNull(this.state.getLayoutInfo().visibleItems);
                // Example: visible indices 4 to 9 give 9. An empty visible list also gives 0, the
                // same result as when item 0 is last.
                return Integer.valueOf(collectionItem == null ? 0 : ((CollectionIndex) collectionItem).index);
            }
            case 1: {
                // Whether the item at index 0 is among the visible items.
                Iterable items = (Iterable) this.state.getLayoutInfo().visibleItems;
                // An empty collection skips the loop and gives FALSE. An iterable that is not a
                // Collection is always scanned.
                if (!(items instanceof Collection) || !((Collection) items).isEmpty()) {
                    Iterator iterator = items.iterator();
                    while (iterator.hasNext()) {
                        if (((CollectionIndex) (CollectionItem) iterator.next()).index == 0) {
                            return Boolean.TRUE;
                        }
                    }
                }
                return Boolean.FALSE;
            }
            case 2: {
                CollectionItem collectionItem = (CollectionItem) CollectionsKt.lastOrNull(this.state.getLayoutInfo().visibleItems);
                // Same computation as variant 0.
                return Integer.valueOf(collectionItem == null ? 0 : ((CollectionIndex) collectionItem).index);
            }
            case 3: {
                ItemGroup layoutInfo = this.state.getLayoutInfo();
                int total = layoutInfo.totalItemsCount;
                CollectionItem collectionItem = (CollectionItem) CollectionsKt.lastOrNull(layoutInfo.visibleItems);
                // Example: items 4 to 9 visible out of 50 give the pair (9, 50), and nothing
                // visible gives (0, 50).
                return TuplesKt.to(Integer.valueOf(collectionItem == null ? 0 : ((CollectionIndex) collectionItem).index), Integer.valueOf(total));
            }
            case 4: {
                Iterable items = (Iterable) this.state.getLayoutInfo().visibleItems;
                // Presized to the collection's size, or to 10 for an iterable of unknown size. The
                // indices keep the visible order.
                ArrayList list = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
                for (Object item : items) {
                    list.add(Integer.valueOf(((CollectionIndex) (CollectionItem) item).index));
                }
                return list;
            }
            case 5: {
                // Whether the last item of the list is visible and ends within the viewport.
                ItemGroup layoutInfo = this.state.getLayoutInfo();
                int total = layoutInfo.totalItemsCount;
                int lastIndex = total - 1;
                List list = layoutInfo.visibleItems;
                // Searches backward from the end, because the list's last item, when visible, sits
                // at the tail of the visible items.
                ListIterator listIterator = list.listIterator(list.size());
                Object obj;
                while (true) {
                    if (!listIterator.hasPrevious()) {
                        obj = null;
                        break;
                    }
                    Object candidate = listIterator.previous();
                    if (((CollectionIndex) (CollectionItem) candidate).index == lastIndex) {
                        obj = candidate;
                        break;
                    }
                }
                CollectionItem collectionItem = (CollectionItem) obj;
                // With total 0, lastIndex is -1, nothing matches and the result is FALSE. Example:
                // total 20 with item 19 at offset 900 and size 120, against viewportEndOffset
                // 1000, gives 1020 > 1000, so FALSE. With size 100 it is TRUE.
                return Boolean.valueOf((total - 1 >= 0 && collectionItem != null) && ((CollectionIndex) collectionItem).offset + ((CollectionIndex) collectionItem).size <= layoutInfo.viewportEndOffset);
            }
            case 6: {
                // True once scrolled past the first item, or more than 200 into it.
                LazyScrollCounters counters = this.state.scrollCounters;
                // Example: index 0 with offset 250 gives TRUE and offset 200 gives FALSE. Any
                // index of 1 or more gives TRUE without reading the offset.
                return Boolean.valueOf(counters.index.getIntValue() > 0 ? true : counters.index.getIntValue() == 0 && counters.scrollOffset.getIntValue() > 200);
            }
            case 7:
                return Boolean.valueOf(this.state.interaction.isActive());
            case 8: {
                // Indices of the first and last visible items, -1 when there are none.
                ItemGroup layoutInfo = this.state.getLayoutInfo();
                CollectionItem firstItem = (CollectionItem) CollectionsKt.firstOrNull(layoutInfo.visibleItems);
                int firstIndex = firstItem == null ? -1 : ((CollectionIndex) firstItem).index;
                CollectionItem lastItem = (CollectionItem) CollectionsKt.lastOrNull(layoutInfo.visibleItems);
                // Example: visible items 3 to 7 give (3, 7).
                return TuplesKt.to(Integer.valueOf(firstIndex), Integer.valueOf(lastItem != null ? ((CollectionIndex) lastItem).index : -1));
            }
            case 9:
                // Only variant 9 negates the interaction flag. Variants 7, 10 and every other
                // value return it as is.
                return Boolean.valueOf(!this.state.interaction.isActive());
            case 10:
                return Boolean.valueOf(this.state.interaction.isActive());
            default:
                return Boolean.valueOf(this.state.interaction.isActive());
        }
    }
}
