/*
 * Holds the ordered list of home catalog rows in a StateFlow for the UI. Loading is done by
 * CoroutineTaskLambda2 kind 23, launched both at construction and by refresh. Toggling a row
 * writes its disabled flag and then reloads. The two move methods build a new key order from the
 * current items and hand it to SyncSuspendLambda, kind 0 or 1, in viewModelScope.
 */
package app.catalog

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.sync.AddonRepository
import app.sync.CoroutineTaskLambda2
import app.sync2.HomeCatalogSettingsSyncService
import app.sync5.CatalogSource
import com.sysalin.tv.data.local.CollectionsStore
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class HomeCatalogViewModel(
    val addonRepository: AddonRepository,
    val collectionsDataStore: CollectionsStore,
    val layoutPreferenceDataStore: LayoutPreferenceDataStore,
    val homeCatalogSettingsSyncService: HomeCatalogSettingsSyncService,
    val serverCatalog: CatalogSource,
) : ViewModel() {

    /**
     * Readers see this loading value, with no items and followAddonsOrder false, until a new value
     * is written.
     */
    val _uiState = MutableStateFlow(CatalogOrderUiState(isLoading = true, items = emptyList(), followAddonsOrder = false))
    val uiState: StateFlow<CatalogOrderUiState> = _uiState.asStateFlow()
    /** [uiState] as CatalogResetAction reads it. */
    val state: StateFlow<CatalogOrderUiState> get() = uiState

    var expandedKeys: Set<String> = emptySet()

    /** The keys of the rows hidden from home, as the last load found them (MultiActionSuspendLambda kind 12). */
    var disabledKeys: Set<String> = emptySet()

    init {
        viewModelScope.launch(block = CoroutineTaskLambda2(23, this))
    }

    /** Loads the rows again, after a save. */
    fun refresh() {
        viewModelScope.launch(block = CoroutineTaskLambda2(23, this))
    }

    /** Hides [item]'s row from home, or shows it again. */
    fun toggleCatalog(item: CatalogOrderItem) {
        viewModelScope.launch {
            // The negation of the item's current state is written, so each call flips it; refresh
            // runs only after this suspend write returns, so the reload sees it.
            layoutPreferenceDataStore.setCatalogDisabled(item.disableKey, !item.isDisabled)
            refresh()
        }
    }

    /**
     * Moves itemKey by offset within the full key list, doing nothing for an unknown key or a
     * target outside the list. Example: keys [a, b, c], moving c by -1 gives index 1 and [a, c,
     * b].
     */
    fun moveCollection(offset: Int, itemKey: String) {
        val currentOrder = _uiState.value.items.map { it.key }.toMutableList()
        val currentIndex = currentOrder.indexOf(itemKey)
        if (currentIndex == -1) return
        val newIndex = currentIndex + offset
        if (newIndex !in currentOrder.indices) return
        currentOrder.add(newIndex, currentOrder.removeAt(currentIndex))
        viewModelScope.launch(
            block = SyncSuspendLambda(
                this,
                currentOrder,
                null,
                0,
            ) as suspend CoroutineScope.() -> Unit,
        )
    }

    /**
     * Moves a "collection_" entry in the direction of [offset] past the next run of
     * non-collection items that share the same addon name.
     */
    fun moveCollectionInFolder(offset: Int, itemKey: String) {
        // Non-collection keys are ignored; only the sign of offset is used below.
        if (!itemKey.startsWith("collection_")) return

        val currentItems = _uiState.value.items
        val currentIndex = currentItems.indexOfFirst { it.key == itemKey }
        if (currentIndex == -1) return

        val keys = currentItems.map { it.key }
        var newIndex = currentIndex
        
        if (offset < 0) {
            var prev = currentIndex - 1
            // Adjacent collection entries are skipped, so the moved entry jumps past them too.
            while (prev >= 0 && keys[prev].startsWith("collection_")) prev--
            if (prev < 0) return
            val folder = currentItems[prev].addonName
            
            var newlyIndex = prev
            var p = prev
            // Walks back over the run of non-collection items sharing that addonName. Example:
            // [x(A), y(A), collection_c] gives newIndex 0 and [collection_c, x, y].
            while (p > 0 && !keys[p-1].startsWith("collection_") && currentItems[p-1].addonName == folder) {
                p--
                newlyIndex = p
            }
            newIndex = newlyIndex
        } else {
            var next = currentIndex + 1
            while (next < keys.size && keys[next].startsWith("collection_")) next++
            if (next >= keys.size) return
            val folder = currentItems[next].addonName
            
            var newlyIndex = next
            var n = next
            // newIndex is the last index of the run in the unremoved list; removing the entry
            // first shifts the run down one, so it lands right after the run. Example:
            // [collection_c, y(B), z(B), w(C)] gives [y, z, collection_c, w].
            while (n < keys.size - 1 && !keys[n+1].startsWith("collection_") && currentItems[n+1].addonName == folder) {
                n++
                newlyIndex = n
            }
            newIndex = newlyIndex
        }

        if (newIndex == currentIndex) return
        
        val newOrder = keys.toMutableList()
        newOrder.removeAt(currentIndex)
        newOrder.add(newIndex, itemKey)

        viewModelScope.launch(
            block = SyncSuspendLambda(
                this,
                newOrder,
                null,
                1,
            ) as suspend CoroutineScope.() -> Unit,
        )
    }
}
