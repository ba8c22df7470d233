package focus

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.focusGroup
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type

/**
 * D-pad moves inside a lazy grid by index: left and right step one item, up and down one row (as
 * many items as the first laid-out row holds). [currentIndex] gives the index focus moves from, for
 * the pressed key's code; [focusIndex] moves focus to the target, which it may refuse. A move out
 * of the laid-out range is left to the default focus search.
 */
fun Modifier.lazyGridFocusNavigation(
    state: LazyGridState,
    focusIndex: (Int) -> Unit,
    currentIndex: (Long) -> Int,
): Modifier = onPreviewKeyEvent { event ->
    if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
    val items = state.layoutInfo.visibleItemsInfo
    val columns = items.firstOrNull()?.let { first -> items.count { it.row == first.row } }?.coerceAtLeast(1) ?: 1
    val step = when (event.key) {
        Key.DirectionLeft -> -1
        Key.DirectionRight -> 1
        Key.DirectionUp -> -columns
        Key.DirectionDown -> columns
        else -> return@onPreviewKeyEvent false
    }
    val target = currentIndex(event.key.keyCode) + step
    if (target < 0 || target >= state.layoutInfo.totalItemsCount || items.none { it.index == target }) return@onPreviewKeyEvent false
    focusIndex(target)
    true
}

/** A lazy grid whose items D-pad moves stay among first: the grid is one focus group. */
fun Modifier.gridFocusGroup(): Modifier = focusGroup()
