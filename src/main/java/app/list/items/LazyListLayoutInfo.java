/*
 * Adapts a LazyListState to the OptionLambda interface. It turns the index-and-offset scroll
 * position into a single float and reports the viewport size, offsets and a visible range. The
 * total item count is read through a derived state built once in the constructor. Every other
 * method reads the list state at call time.
 */
package app.list.items;

import app.sync.SyncSuspendLambda2;

import lazylayout.OptionLambda;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import coroutines2.CombineLambda;

import runtime.ComposeFunctions;
import runtime.ComputedState;

import semantics.AuthResponse;

public final class LazyListLayoutInfo implements OptionLambda {

    public final LazyListState state;
    public final boolean reverse;
    public final ComputedState sizeState;

    public LazyListLayoutInfo(LazyListState state, boolean reverse) {
        this.state = state;
        this.reverse = reverse;
        // Kind 0 of LazyStateProvider yields totalItemsCount, which is recomputed only when the
        // state it reads changes.
        this.sizeState = ComposeFunctions.derivedStateOf(new LazyStateProvider(state, 0));
    }

    @Override
    public int maxScrollOffset() {
        LazyListState ls = state;
        // Computed as endOffset minus startOffset. For example, start -50 and end 1030 give 1080.
        return -ls.layoutInfo().startOffset + ls.layoutInfo().endOffset;
    }

    @Override
    public float contentSize() {
        LazyListState ls = state;
        int firstPage = ls.scrollPosition.index.getIntValue();
        int lastPage = ls.scrollPosition.offset.getIntValue();

        if (ls.canScrollForward()) {
            // Each index counts as 500 units plus the offset. For example, index 3 with offset 40
            // gives 1540, or 1640 when the list can still scroll forward.
            return (float) ((firstPage * 500) + lastPage) + 100;
        }
        return (float) ((firstPage * 500) + lastPage);
    }

    @Override
    public Object scrollToItem(int index, SyncSuspendLambda2 continuation) {
        LazyListState ls = state;
        Object result = LazyListState.saver;
        result = ls.scrollToItem(index, 0, continuation);
        // Returns the suspension marker unchanged so the caller suspends. Any other result is
        // reported as Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public AuthResponse visibleRange() {
        if (reverse) {
            // Reverse order swaps the pair, so 30 items give (30, 1) instead of (1, 30).
            return new AuthResponse(((Number) sizeState.getValue()).intValue(), 1);
        }
        return new AuthResponse(1, ((Number) sizeState.getValue()).intValue());
    }

    @Override
    public int viewportSize() {
        LazyListState ls = state;
        long size = ls.layoutInfo().viewportSize();
        return (int) (ls.layoutInfo().orientation == CombineLambda.Vertical ? size & 0xFFFFFFFFL : size >> 32);
    }

    @Override
    public float scrollPosition() {
        LazyListState ls = state;
        int pageIndex = ls.scrollPosition.index.getIntValue();
        int pageOffset = ls.scrollPosition.offset.getIntValue();
        return (float) ((pageIndex * 500) + pageOffset);
    }
}
