// Stand-in for androidx.compose.foundation.lazy.grid.LazyGridItemInfo: a laid-out item's index and its row and column.
package androidx.compose.foundation.lazy.grid

class LazyGridItemInfo(val index: Int, val row: Int, val column: Int)
