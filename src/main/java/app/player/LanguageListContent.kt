/*
 * Two LazyListScope builders fill a lazy list. The first adds a row for each item in
 * state.resultItems, plus a trailing loading row while more results are loading. The second adds a
 * row for each item of a catalog entry. Each builder only chooses the list and the row key, then
 * passes every argument unchanged to its per-item composable. Focus, selection and scroll state
 * stay in the MutableState and FocusRequester holders that the caller owns and shares across rows.
 */
package app.player

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.metadata.CatalogEntry
import app.ui2.PosterCardStyle
import kotlinx.coroutines.CoroutineScope

internal fun LazyListScope.LanguageListContent(
    state: PlayerUiState,
    itemKeys: List<Any>,
    focusRequester: FocusRequester,
    focusRequesters: Map<Int, FocusRequester>,
    columnCount: Int,
    onItemClick: (Any) -> Unit,
    focusedIndex: MutableState<Int?>,
    selectedItems: List<Any>,
    loadedItems: List<Any>,
    uiScope: CoroutineScope,
    listState: LazyListState,
    focusTarget: MutableState<Int?>,
    pendingScroll: MutableState<Int?>,
    menuVisible: MutableState<Boolean>
) {
    val subtitleMenuItems = state.resultItems
    // Each row's key is the item's index in itemKeys, not its position in resultItems, so the key
    // follows the item's place in the caller's key list.
    items(subtitleMenuItems, key = { item -> itemKeys.indexOf(item) }) { item ->
        ListItemRenderer(
            item,
            subtitleMenuItems,
            focusRequester,
            focusRequesters,
            itemKeys,
            columnCount,
            state,
            onItemClick,
            focusedIndex,
            selectedItems,
            loadedItems,
            uiScope,
            listState,
            focusTarget,
            pendingScroll,
            menuVisible
        )
    }
    // The loading row goes after all result rows only while isLoadingMore is true. Its String key
    // cannot equal any of the Int keys produced by indexOf above.
    if (state.isLoadingMore) {
        item(key = "loading-more") { LoadingRowContent() }
    }
}

internal fun LazyListScope.CatalogRowContent(
    entry: CatalogEntry,
    rowKey: String,
    firstItemFocus: FocusRequester,
    rowFocus: FocusRequester,
    itemFocusRequesters: Map<Int, FocusRequester>,
    watchedIds: Set<String>,
    favoriteIds: Set<String>,
    onItemClick: (Any) -> Unit,
    cardStyle: PosterCardStyle,
    onItemFocused: (Any) -> Unit,
    onItemLongClick: (Any) -> Unit,
    rowIndex: Int,
    focusedItem: MutableState<Int?>,
    onShowMore: () -> Unit
) {
    val rowItems = entry.items
    // Keys come from the item's hashCode, so a row's key depends on the item's value and not on
    // where it sits in the row.
    items(rowItems, key = { item -> item.hashCode() }) { item ->
        CatalogRowItem(
            item,
            rowItems,
            rowKey,
            firstItemFocus,
            rowFocus,
            itemFocusRequesters,
            entry,
            watchedIds,
            favoriteIds,
            onItemClick,
            cardStyle,
            onItemFocused,
            onItemLongClick,
            rowIndex,
            focusedItem,
            onShowMore
        )
    }
}
