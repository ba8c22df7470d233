/*
 * When disposed, gathers the carousel position from shared Compose state and passes it to
 * onSnapshot in a single call, doing nothing if no catalog group is selected. For each row it
 * works out the item key at the saved column, a scroll index from the row's list state or saved
 * index, and item IDs read from the row's list state, merged over stored extra values. It also
 * reads the scroll position of the focused row's list. All per-row maps are keyed by row key.
 */
package app.home

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.core.CarouselRowList
import app.core.ReadOnlyMap

/**
 * Disposable effect handler that reports carousel state when content is disposed.
 */
internal class CarouselStateReporter(
    private val selectedItemState: MutableState<CatalogGroup?>,
    private val indexSource: MutableIntState,
    private val onSnapshot: (
        savedRow: Int?,
        savedCol: Int?,
        catalog: String,
        focusedItemIdsByRow: Map<String, String>,
        focusedRowIndices: Map<String, Int>,
        extraLevels: Map<String, Any?>,
        lastRow: Int?,
        lastCol: Int?
    ) -> Unit,
    private val rowIndexState: MutableState<ReadOnlyMap<String, Int>>,
    private val rowsState: MutableState<CarouselRowList<CatalogGroup>>,
    private val itemIndexMap: SnapshotStateMap<String, Int>,
    private val itemStateMap: SnapshotStateMap<String, LazyListState>,
    private val extraValuesMap: MutableState<Map<String, Any?>>,
    private val focusedRowState: MutableState<LazyListState>
) : DisposableEffectResult {
    override fun dispose() {
        val catalog = selectedItemState.value?.key ?: return
        // -1 stands for a catalog that has no entry in the row index map.
        val rowIdx = rowIndexState.value.map[catalog] ?: -1
        val colIdx = indexSource.intValue
        val rows = rowsState.value
        
        // Item key per row, taken from the saved column index
        val focusedItemIdsByRow = rows.items.associate { row ->
            val colIndex = itemIndexMap[row.key] ?: 0
            // A missing or out-of-range column gives an empty key, so every row still gets an
            // entry.
            val key = row.row.items.getOrNull(colIndex)?.key ?: ""
            row.key to key
        }
        
        val focusedRowIndices = rows.items.associate { row ->
            val key = row.key
            // The live first visible index takes priority; without a list state it falls back to
            // the saved index, then 0.
            val index = itemStateMap[key]?.let { state ->
                state.firstVisibleItemIndex
            } ?: itemIndexMap[key] ?: 0
            key to index
        }
        
        val rowKeys = rows.items.map { rowItem -> rowItem.key }.toSet()
        // Extra values for rows that are no longer in the list are dropped.
        val extras = extraValuesMap.value.filterKeys { it in rowKeys }
        
        // Collect focused item IDs for every row that has a list state
        val allFocusedItemIdsByRow = rows.items.mapNotNull { row ->
            val key = row.key
            val item = row.row
            val rowState = itemStateMap[key]
            if (rowState != null) {
                val visibleItems = rowState.layoutInfo.visibleItemsInfo
                
                // Try to get the ID of the row focused item from visibleItems
                val focusedId = visibleItems.firstOrNull { 
                    // Looks for the visible item at the first visible index and keeps its key only
                    // when that key is a String.
                    it.index == rowState.firstVisibleItemIndex
                }?.key as? String
                
                // The key is accepted only if an item in this row has it.
                val validId = focusedId?.takeIf { id ->
                    item.items.any { item -> item.key == id }
                }
                
                // If we have a valid ID, use it, otherwise fall back to index-based
                if (validId != null) {
                    row.key to validId
                } else {
                    // Otherwise the first visible index is used as a position in the row's items;
                    // past the end, the row is left out.
                    val fallbackId = item.items.getOrNull(rowState.firstVisibleItemIndex)?.key
                    if (fallbackId != null) {
                        row.key to fallbackId
                    } else {
                        null
                    }
                }
            } else {
                null
            }
        }
        
        val allFocusedItemIdsByRowMap = allFocusedItemIdsByRow.toMap()
        // Entries from the list states replace extras with the same row key, e.g. extras {"a" to
        // 1} plus IDs {"a" to "x"} gives "a" to "x".
        val mergedFocusedItemIdsByRow = extras + allFocusedItemIdsByRowMap
        
        // Current scroll position of the focused row list
        val focusedRowPrefs = focusedRowState.value
        val currentRow = focusedRowPrefs.firstVisibleItemIndex
        // This is a pixel scroll offset, not a column index.
        val currentCol = focusedRowPrefs.firstVisibleItemScrollOffset
        
        // The scroll index and offset fill savedRow and savedCol, while the catalog's row index
        // and indexSource fill lastRow and lastCol.
        onSnapshot(
            currentRow,
            currentCol,
            catalog,
            focusedItemIdsByRow,
            focusedRowIndices,
            mergedFocusedItemIdsByRow,
            rowIdx,
            colIdx
        )
    }
}
