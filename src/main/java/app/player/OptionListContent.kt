/*
 * Two LazyListScope builders add one row per option item. They differ only in the per-item
 * composable they call, OptionItemContent or RowItemContent, and in the order they forward the
 * same arguments.
 */
package app.player

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.focus.FocusRequester

internal fun LazyListScope.OptionListContent(
    items: List<BackendState.OptionItem>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    style: FocusRequester
) {
    // item.types serves as the row key. Lazy list keys must be unique, so each item in the list
    // needs a distinct types value.
    items(items, key = { item -> item.types }) { item ->
        OptionItemContent(
            item,
            items,
            selectedIndex,
            style,
            onSelect
        )
    }
}

internal fun LazyListScope.OptionRowContent(
    items: List<BackendState.OptionItem>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    style: FocusRequester
) {
    items(items, key = { item -> item.types }) { item ->
        RowItemContent(
            item,
            items,
            selectedIndex,
            onSelect,
            style
        )
    }
}
