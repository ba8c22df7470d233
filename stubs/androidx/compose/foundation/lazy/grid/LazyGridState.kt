// Stand-in for androidx.compose.foundation.lazy.grid.LazyGridState: the first visible item of a grid.
package androidx.compose.foundation.lazy.grid

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember

class LazyGridState(firstVisibleItemIndex: Int = 0, firstVisibleItemScrollOffset: Int = 0) {
    private val index = mutableIntStateOf(firstVisibleItemIndex)
    val firstVisibleItemIndex: Int get() = index.intValue
    var totalItemsCount: Int = 0
        internal set

    val layoutInfo: LazyGridLayoutInfo
        get() = LazyGridLayoutInfo((0 until totalItemsCount).map { LazyGridItemInfo(it, 0, it) }, totalItemsCount)

    suspend fun scrollToItem(index: Int, scrollOffset: Int = 0) {
        this.index.intValue = index.coerceAtLeast(0)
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

@Composable
fun rememberLazyGridState(initialFirstVisibleItemIndex: Int = 0): LazyGridState = remember { LazyGridState(initialFirstVisibleItemIndex) }
