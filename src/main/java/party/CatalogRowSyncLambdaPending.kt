// Only a frame for kind 4 of party.CatalogRowSyncLambda (CatalogRowSyncLambda.kt) moved aside unchanged:
// it needs HomeUiState's leading sections (primarySectionEnabled/Items, secondarySectionEnabled/Items),
// which the built HomeUiState lacks (see leftout.txt); the class and when lines around it are only a frame.
package party

import androidx.compose.runtime.MutableState
import app.home.CatalogItem
import app.home.CatalogRowItem
import app.home.HomeUiState
import com.sysalin.tv.domain.model.legacyKey
import kotlinx.coroutines.delay

class CatalogRowSyncLambda(
    private val kind: Int,
    private val holder: Any?,
    private val item: Any?,
    private val state: Any?,
) {
    private suspend fun syncPlaceholders(
        list: MutableState<List<CatalogItem>>,
        home: HomeUiState,
        onLoad: MutableState<(String) -> Unit>,
        pair: Pair<Int, Int>,
    ) {
        val firstIndex = pair.first
        val lastIndex = pair.second
        // A negative last index means nothing is visible, so return before the wait.
        if (lastIndex < 0) return
        
        // The list is read only after this 240 ms wait, so rows that changed during the wait are
        // the ones checked.
        delay(240L)
        val currentItems = list.value
        
        // Entries shown before the catalog rows shift the visible indices
        val leadingEntriesCount = (if (home.primarySectionEnabled && home.primarySectionItems.isNotEmpty()) 1 else 0) + (if (home.secondarySectionEnabled && home.secondarySectionItems.isNotEmpty()) 1 else 0)
        // A negative first index is clamped to 0, and the range runs one past lastIndex. For
        // example, (2, 6) checks 2..7, and with both leading sections shown, index 7 maps to
        // catalog index 5.
        val range = firstIndex.coerceAtLeast(0)..lastIndex + 1
        
        for (i in range) {
            val catalogIndex = i - leadingEntriesCount
            // Indices before the catalog rows or past the list end give null. Those are skipped,
            // as are items that are not rows.
            val catalogItem = currentItems.getOrNull(catalogIndex) as? CatalogRowItem ?: continue
            val row = catalogItem.row
            if (!row.isLoading) continue
            val firstPreview = row.items.firstOrNull()
            val previewId = firstPreview?.id
            // A load is requested only for a loading row whose first preview has the placeholder
            // prefix. An empty row requests nothing.
            if (previewId != null && previewId.startsWith("__placeholder_")) {
                val id = row.legacyKey()
                onLoad.value.invoke(id)
            }
        }
    }

    suspend fun run(arg: Any?) {
        when (kind) {
            4 -> syncPlaceholders(
                holder as MutableState<List<CatalogItem>>,
                item as HomeUiState,
                state as MutableState<(String) -> Unit>,
                arg as Pair<Int, Int>
            )
        }
    }
}
