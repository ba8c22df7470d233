// Stand-in for androidx.compose.foundation.lazy.grid.LazyVerticalGrid: composes every item, keyed.
package androidx.compose.foundation.lazy.grid

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.emitNode
import androidx.compose.ui.unit.Dp

@Composable
fun LazyVerticalGrid(
    columns: GridCells,
    modifier: Modifier = Modifier,
    state: LazyGridState = rememberLazyGridState(),
    contentPadding: PaddingValues = PaddingValues(Dp(0f)),
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    flingBehavior: Any? = null,
    userScrollEnabled: Boolean = true,
    content: LazyGridScope.() -> Unit,
) {
    // Columns, padding, arrangements and the rest are ignored; only the item count reaches the
    // state, and every item is composed.
    val scope = LazyGridScope().apply(content)
    state.totalItemsCount = scope.items.size
    emitNode("LazyVerticalGrid", modifier) {
        scope.items.forEachIndexed { i, item ->
            key(item.key ?: i) { emitNode("item", Modifier) { LazyGridItemScopeInstance.(item.content)() } }
        }
    }
}
