// Stand-in for androidx.compose.foundation.lazy.LazyListState: the first visible item and the items of the last pass
// (every item is composed here, nothing is measured).
package androidx.compose.foundation.lazy

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable

/** f0.i0_2 is the class (Java code names it so); this is its real name. */
typealias LazyListState = f0.i0_2

data class LazyListItemInfo(val index: Int, val key: Any, val offset: Int = 0, val size: Int = 0, val contentType: Any? = null)

data class LazyListLayoutInfo(val visibleItemsInfo: List<LazyListItemInfo>, val totalItemsCount: Int) {
    val viewportStartOffset: Int get() = 0
    val viewportEndOffset: Int get() = 0
}

@Composable
fun rememberLazyListState(initialFirstVisibleItemIndex: Int = 0, initialFirstVisibleItemScrollOffset: Int = 0): LazyListState =
    rememberSaveable { LazyListState(initialFirstVisibleItemIndex, initialFirstVisibleItemScrollOffset) }
