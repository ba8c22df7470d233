// Stand-in for androidx.compose.foundation.lazy.grid.LazyGridLayoutInfo: the laid-out items (the stand-in grid lays out every item, in one row).
package androidx.compose.foundation.lazy.grid

class LazyGridLayoutInfo(val visibleItemsInfo: List<LazyGridItemInfo>, val totalItemsCount: Int)
