/*
 * Fills a lazy grid scope with one CatalogGridItem per entry of the row, handing every cell the
 * same shared focus, restore and row-key states, the click callback, the card style and the poster
 * actions, so focus tracking spans the whole grid. After the items it appends a single placeholder
 * cell, but only while the row reports it is loading.
 */
package ui.catalog2

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.ui.actions.PosterActions
import app.ui2.PosterCardStyle
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.MetaPreview

/**
 * Content of the catalog grid: one grid item per catalog entry, followed by a
 * loading placeholder while the row is still loading.
 */
class CatalogGridContent(
    val row: CatalogRow,
    val itemKeys: List<String>,
    val showLabels: Boolean,
    val focusedItemKey: MutableState<String?>,
    val restoreItemKey: MutableState<String?>,
    val columns: Int,
    val focusRequester: FocusRequester,
    val lastFocusedIndex: MutableState<Int>,
    val onItemClick: (String, String, String?) -> Unit,
    val cardStyle: PosterCardStyle,
    val posterActions: PosterActions,
    val pendingFocusRestore: MutableState<Boolean>,
    val focusedRowKey: MutableState<String?>
) : (LazyGridScope) -> Unit {

    override fun invoke(scope: LazyGridScope) {
        val row = this.row
        val items: List<MetaPreview> = row.items
        // Keys are taken from itemKeys by position; when itemKeys is shorter than the items (for
        // example index 5 with only 5 keys), the key falls back to "${catalogId}_${item.id}". Keys
        // must stay unique within the grid, as lazy layouts require.
        scope.itemsIndexed(
            items,
            key = { index, item -> itemKeys.getOrElse(index) { "${row.catalogId}_${item.id}" } }
        ) { index, item ->
            CatalogGridItem(
                index,
                item,
                showLabels,
                focusedItemKey,
                restoreItemKey,
                columns,
                focusRequester,
                lastFocusedIndex,
                onItemClick,
                row,
                cardStyle,
                posterActions,
                pendingFocusRestore,
                focusedRowKey
            )
        }
        // The placeholder is tied to isLoading alone, so it disappears on the next composition
        // after loading ends, whether or not new items arrived.
        if (row.isLoading) {
            // The fixed key "loading_more" must not match any item key; kind 0 makes the
            // placeholder follow the landscape setting like a grid cell.
            scope.item(key = "loading_more") {
                CatalogPlaceholderCard(cardStyle, 0)
            }
        }
    }
}
