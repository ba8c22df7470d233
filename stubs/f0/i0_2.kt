// Stand-in for f0.i0_2, the minified name of androidx.compose.foundation.lazy.LazyListState: the class itself, so that
// Java code can name it; the real name is an alias of it. The first visible item and the items of the last pass (every
// item is composed here, nothing is measured).
package f0

import androidx.compose.foundation.lazy.LazyListLayoutInfo

class i0_2(firstVisibleItemIndex: Int = 0, firstVisibleItemScrollOffset: Int = 0) : androidx.compose.foundation.gestures.ScrollableState {
    private val index = g1.o1_2(firstVisibleItemIndex)
    private val offset = g1.o1_2(firstVisibleItemScrollOffset)
    val firstVisibleItemIndex: Int get() = index.intValue
    val firstVisibleItemScrollOffset: Int get() = offset.intValue
    override val isScrollInProgress: Boolean get() = false
    /** Minified scrollPosition (f0.i0_2.e): b is the first visible item's index, c its scroll offset, each read with h(). */
    @JvmField val e: ScrollPosition = ScrollPosition(index, offset)
    class ScrollPosition(@JvmField val b: g1.o1_2, @JvmField val c: g1.o1_2)
    /** Minified accessors (f0.i0_2): j.b() reads isScrollInProgress. */
    val j: i0_2 get() = this
    fun b(): Boolean = isScrollInProgress
    var layoutInfo: LazyListLayoutInfo = LazyListLayoutInfo(emptyList(), 0)
        internal set
    override val canScrollForward: Boolean get() = firstVisibleItemIndex < layoutInfo.totalItemsCount - 1
    override val canScrollBackward: Boolean get() = firstVisibleItemIndex > 0
    /** Minified canScrollBackward (f0.i0_2.c): a backward scroll is allowed only while it holds. */
    fun c(): Boolean = canScrollBackward

    suspend fun scrollToItem(index: Int, scrollOffset: Int = 0) {
        this.index.intValue = index.coerceAtLeast(0)
        offset.intValue = scrollOffset
    }

    suspend fun animateScrollToItem(index: Int, scrollOffset: Int = 0) = scrollToItem(index, scrollOffset)

    /** Minified scrollToItem (f0.i0_2.j). */
    suspend fun j(index: Int, scrollOffset: Int) = scrollToItem(index, scrollOffset)

    /** Minified scrollToItem as other lowered callers name it (f0.i0_2.f). */
    suspend fun f(index: Int, scrollOffset: Int) = scrollToItem(index, scrollOffset)

    /** Items have no size here, so a delta moves the offset within the first visible item. */
    override fun dispatchRawDelta(delta: Float): Float {
        offset.intValue = (offset.intValue + delta.toInt()).coerceAtLeast(0)
        return delta
    }
}
