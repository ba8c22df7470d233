// Stand-in for g0.c0_2, the minified name of androidx.compose.foundation.lazy.grid.LazyGridState: the class itself, so
// that Java code can name it; the real name is an alias of it. The first visible item of a grid.
package g0

import androidx.compose.foundation.lazy.grid.LazyGridItemInfo
import androidx.compose.foundation.lazy.grid.LazyGridLayoutInfo

class c0_2(firstVisibleItemIndex: Int = 0, firstVisibleItemScrollOffset: Int = 0) {
    private val index = g1.o1_2(firstVisibleItemIndex)
    private val offset = g1.o1_2(firstVisibleItemScrollOffset)
    /** Minified scrollPosition (g0.c0_2.d): b is the first visible item's index, c its scroll offset, each read with h(). */
    @JvmField val d: ScrollPosition = ScrollPosition(index, offset)
    class ScrollPosition(@JvmField val b: g1.o1_2, @JvmField val c: g1.o1_2)
    val firstVisibleItemIndex: Int get() = index.intValue
    var totalItemsCount: Int = 0
        internal set

    val layoutInfo: LazyGridLayoutInfo
        get() = LazyGridLayoutInfo((0 until totalItemsCount).map { LazyGridItemInfo(it, 0, it) }, totalItemsCount)

    suspend fun scrollToItem(index: Int, scrollOffset: Int = 0) {
        this.index.intValue = index.coerceAtLeast(0)
        offset.intValue = scrollOffset
    }

    suspend fun animateScrollToItem(index: Int, scrollOffset: Int = 0) = scrollToItem(index, scrollOffset)

    /** Moves to [index] without suspending (the grid is not laid out, so the offset is not kept). */
    fun requestScrollToItem(index: Int, scrollOffset: Int = 0) {
        this.index.intValue = index.coerceAtLeast(0)
    }

    /** Runs [block] as a scroll of this grid; pixel deltas move nothing, as no item is measured. */
    suspend fun scroll(scrollPriority: androidx.compose.foundation.MutatePriority = androidx.compose.foundation.MutatePriority.Default, block: suspend androidx.compose.foundation.gestures.ScrollScope.() -> Unit) {
        androidx.compose.foundation.gestures.ScrollScope { 0f }.block()
    }
}
