/*
 * Suspending task that scrolls a lazy list so a chosen row is in view. It finds the row's position
 * in items, sorts it as near the start, near the end or in between, reads the current layout and
 * scrolls with the loading flag raised around each scroll. Rows near the start go to the top, rows
 * near the end reveal the last row, and others are brought fully into view.
 */
package app.ui.detail

import app.list.items.LazyListState
import app.list.items.LazyStateProvider
import app.list.items.ListLayoutInfo
import app.list.items.MeasuredListItem
import app.sync.SuspendTask
import g1.ComposerKt
import g1.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class NeighborPrefetchLambda(
    private val items: List<Int>,
    private val index: Int,
    private val source: LazyListState,
    private val loadingState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // index is looked up as a value in items; its position there is the row to reveal, and an
        // absent value ends the task with no scroll.
        val position = items.indexOf(index)
        if (position < 0) return

        val lastIndex = items.lastIndex
        // With 10 items (lastIndex 9), positions 0–3 set the start flag and 6–9 the end flag; in a
        // five-item list both can hold, and the start case is checked first.
        val edgeStartFlag = if (position < 4) 1 else 0
        val edgeEndFlag = if (position > lastIndex - 4) 1 else 0

        // At most two passes; a pass that had to scroll waits for the layout to settle and checks again.
        var attempt = 0
        while (attempt < 2) {
            attempt++
            val layoutInfo: ListLayoutInfo =
                ComposerKt.observeAsFlow(LazyStateProvider(source, 1)).first(LayoutInfoPredicate(0))
            val visibleItems = layoutInfo.visibleItems
            // Usable viewport length, e.g. viewportEnd 1000 with endPadding 40 gives 960.
            val viewportSize = layoutInfo.viewportEnd - layoutInfo.endPadding

            if (edgeStartFlag != 0) {
                // Already at the very top, so there is nothing to scroll.
                if (source.scrollPosition.firstIndex.intValue() == 0 &&
                    source.scrollPosition.scrollOffset.intValue() == 0
                ) return
                // The finally block lowers the flag even if the scroll throws or is cancelled.
                ScrollingFlags.setScrolling(loadingState, true)
                try {
                    source.scrollToItem(0, 0)
                } finally {
                    ScrollingFlags.setScrolling(loadingState, false)
                }
                return
            }

            if (edgeEndFlag != 0) {
                val lastItem = visibleItems.firstOrNull { (it as MeasuredListItem).index == lastIndex }
                if (lastItem == null) {
                    ScrollingFlags.setScrolling(loadingState, true)
                    try {
                        // Uses the size of the last visible row, clamped at 0 before negation:
                        // viewport 960 and size 200 give -760. last() throws if no row is visible.
                        val offset = -(viewportSize - (visibleItems.last() as MeasuredListItem).size).coerceAtLeast(0)
                        source.scrollToItem(lastIndex, offset)
                    } finally {
                        ScrollingFlags.setScrolling(loadingState, false)
                    }
                    ComposerKt.observeAsFlow(LazyStateProvider(source, 2))
                        .first(SuspendTask(lastIndex, null, 13, false))
                    // If this was the second pass, continue leaves the loop without checking
                    // again.
                    continue
                }
                val measured = lastItem as MeasuredListItem
                val size = measured.size
                // Last row is visible but runs past the viewport end; one that fits needs no
                // scroll.
                if (measured.offset + size > viewportSize) {
                    ScrollingFlags.setScrolling(loadingState, true)
                    try {
                        // No clamp here: 960 and 200 give -760, but a row taller than 960 gives a
                        // positive offset.
                        source.scrollToItem(lastIndex, -(viewportSize - size))
                    } finally {
                        ScrollingFlags.setScrolling(loadingState, false)
                    }
                }
                return
            }

            val targetItem = visibleItems.firstOrNull { (it as MeasuredListItem).index == position }
            if (targetItem == null) {
                ScrollingFlags.setScrolling(loadingState, true)
                try {
                    // Below the last visible row it gets the same clamped negative offset as the
                    // end case; above the visible rows it is scrolled to with offset 0.
                    if (position > (visibleItems.last() as MeasuredListItem).index) {
                        val offset = -(viewportSize - (visibleItems.last() as MeasuredListItem).size).coerceAtLeast(0)
                        source.scrollToItem(position, offset)
                    } else {
                        source.scrollToItem(position, 0)
                    }
                } finally {
                    ScrollingFlags.setScrolling(loadingState, false)
                }
                val flow2 = ComposerKt.observeAsFlow(LazyStateProvider(source, 3))
                flow2.first(SuspendTask(position, null, 14, false))
                continue
            }

            val measured = targetItem as MeasuredListItem
            val size = measured.size
            val offset = measured.offset
            // Row starts above the viewport, so scroll to it with offset 0.
            if (offset < 0) {
                ScrollingFlags.setScrolling(loadingState, true)
                try {
                    source.scrollToItem(position, 0)
                } finally {
                    ScrollingFlags.setScrolling(loadingState, false)
                }
                return
            }
            // Row ends past the usable viewport, so pass the negated remaining space as the
            // offset.
            if (offset + size > viewportSize) {
                ScrollingFlags.setScrolling(loadingState, true)
                try {
                    source.scrollToItem(position, -(viewportSize - size))
                } finally {
                    ScrollingFlags.setScrolling(loadingState, false)
                }
                return
            }
            return
        }
    }
}
