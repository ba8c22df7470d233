package ui.catalog2

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import com.sysalin.tv.domain.model.CatalogRow

/**
 * Restores focus to the item at [index] of [row] while [pendingFocus] is set:
 * scrolls the grid to the item if it is not visible, waits two frames and then
 * requests focus and clears [pendingFocus].
 */
internal suspend fun prefetchRowItems(
    row: CatalogRow?,
    index: Int,
    gridState: LazyGridState,
    focusRequester: FocusRequester,
    pendingFocus: MutableState<Boolean>,
) {
    if (!pendingFocus.value) return
    val items = row?.items ?: emptyList()
    if (items.isEmpty()) return

    // The index is clamped to the list. For example, index 12 with 5 items targets 4, and -1
    // targets 0.
    val targetIndex = index.coerceIn(0, items.lastIndex)
    val alreadyVisible = gridState.layoutInfo.visibleItemsInfo.any { it.index == targetIndex }
    // The grid scrolls only when the target is not laid out, so a visible item keeps its position.
    if (!alreadyVisible) {
        gridState.scroll(MutatePriority.Default) {
            gridState.requestScrollToItem(targetIndex)
        }
    }
    // Two frames let the grid compose and place the item so the focus target can be attached.
    repeat(2) {
        withFrameNanos { }
    }
    try {
        focusRequester.requestFocus()
        // The flag is cleared only after focus succeeds. When requestFocus throws it stays set, so
        // a later call retries.
        pendingFocus.value = false
    } catch (e: IllegalStateException) {
        // The focus target is not attached yet
    }
}
