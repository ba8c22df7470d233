/*
 * When the screen leaves composition, dispose collects the selected row key, a remembered item id
 * for each folder tab that has a catalog row, and focus indexes from gridState and from every
 * entry of focusIndexes, then passes them all to onApply in a single call.
 */
package app.ui.collections

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.sysalin.tv.domain.model.stableKey
import f0.i0_2

// Hands the current focus and scroll positions back when the screen leaves composition.
class CollectionsSaveEffect(
    val selectedRowKeyState: MutableState<String?>,
    val onApply: (
        Int,
        Int,
        String?,
        Map<String, String>,
        Map<String, Int>,
        Map<String, Any?>,
        Int,
        Int,
    ) -> Unit,
    val gridState: i0_2,
    val focusIndexes: Map<String, i0_2>,
    val rowIndexes: Map<String, Int>,
    val selectedRowState: MutableState<List<FolderTab>>,
) : DisposableEffectResult {
    override fun dispose() {
        val selectedRowKey = selectedRowKeyState.value
        val folderPrimaryIds =
            selectedRowState.value
                .mapNotNull { tab ->
                    tab.catalogRow?.let { row ->
                        val key = row.stableKey()
                        // A key with no stored index uses item 0, and an index past the row's end
                        // or an empty row yields an empty id. Tabs that share a stable key
                        // collapse into one entry, and toMap keeps the later one.
                        key to (row.items.getOrNull(rowIndexes[key] ?: 0)?.id ?: "")
                    }
                }.toMap()
        val navRailFocusIndex = gridState.e.b.h()
        val folderColumnFocusIndex = gridState.e.c.h()
        val folderInnerFocusIndexes = focusIndexes.mapValues { (_, state) -> state.e.b.h() }
        val folderInnerFocusIds = emptyMap<String, Any?>()
        val selectedGridRowIndex = rowIndexes[selectedRowKey] ?: 0
        // The seventh argument is always -1, and a null or unknown selected key gives grid row 0.
        onApply(navRailFocusIndex, folderColumnFocusIndex, selectedRowKey, folderPrimaryIds, folderInnerFocusIndexes, folderInnerFocusIds, -1, selectedGridRowIndex)
    }
}
