package app.ui.detail

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow

/**
 * Keeps a detail row at the item it showed, by item key rather than by index: the key of the
 * row's first visible item ([lazyKeyAt] of its index) is saved under [restoredItemId], the row's
 * restore key, and when the row is composed again it scrolls back to the item of that key wherever
 * it now stands among [itemIds]. Returns the saved key, null until the row has shown an item.
 */
@Composable
fun syncSelectedItemId(
    listState: LazyListState,
    itemIds: List<String>,
    lazyKeyAt: (Int) -> String?,
    restoredItemId: String?,
): String? {
    val saved = rememberSaveable(restoredItemId) { mutableStateOf<String?>(null) }
    val savedKey = saved.value
    LaunchedEffect(listState, itemIds, restoredItemId) {
        val index = saved.value?.let { key -> itemIds.indices.firstOrNull { lazyKeyAt(it) == key } }
        if (index != null && listState.firstVisibleItemIndex != index) listState.scrollToItem(index)
        snapshotFlow { listState.firstVisibleItemIndex }.collect { first ->
            if (first in itemIds.indices) lazyKeyAt(first)?.let { saved.value = it }
        }
    }
    return savedKey
}
