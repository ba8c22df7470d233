// Stand-in for androidx.compose.foundation.lazy's LazyColumn and LazyRow: composes every item (keyed, so each keeps its
// remembered values) and records them in the state's layout info.
package androidx.compose.foundation.lazy

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.emitNode
import androidx.compose.ui.unit.Dp

@Composable
internal fun LazyList(kind: String, modifier: Modifier, state: LazyListState, content: LazyListScope.() -> Unit) {
    val scope = LazyListScope().apply(content)
    state.layoutInfo = LazyListLayoutInfo(
        scope.collectedItems.mapIndexed { i, item -> LazyListItemInfo(i, item.key ?: i, contentType = item.contentType) },
        scope.collectedItems.size,
    )
    // The node carries its state, so a test reads where the list was scrolled to.
    emitNode(kind, modifier.then(androidx.compose.ui.NamedModifier("state", listOf(state)))) {
        // Every item is composed, where the real list composes only those that fit the viewport.
        scope.collectedItems.forEachIndexed { i, item ->
            key(item.key ?: i) { emitNode("item", Modifier) { LazyItemScopeInstance.(item.content)() } }
        }
    }
}

/**
 * Padding, reverse layout, arrangement, alignment, fling behavior and userScrollEnabled are
 * ignored; only modifier, state and content reach LazyList.
 */
@Composable
fun LazyColumn(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(Dp(0f)),
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    flingBehavior: Any? = null,
    userScrollEnabled: Boolean = true,
    content: LazyListScope.() -> Unit,
) = LazyList("LazyColumn", modifier, state, content)

@Composable
fun LazyRow(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(Dp(0f)),
    reverseLayout: Boolean = false,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    flingBehavior: Any? = null,
    userScrollEnabled: Boolean = true,
    content: LazyListScope.() -> Unit,
) = LazyList("LazyRow", modifier, state, content)
