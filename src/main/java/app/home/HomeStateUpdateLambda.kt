/*
 * Applies one update to a HomeViewModel, picked by branch, using the value left in input. Each
 * branch casts input to the type it expects and writes it to view model fields. It then either
 * updates homeStateFlow through copy, which keeps every other field, or reorders the catalog and
 * restarts the sync job. A null or mismatched input makes the cast throw.
 */
package app.home

import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.HomeLayout
import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.domain.model.LibrarySourceMode
import com.sysalin.tv.domain.model.PrivaViaSettings
import com.sysalin.tv.domain.model.TmdbSettings
import app.async.AppHelpers
import kotlinx.coroutines.flow.update

class HomeStateUpdateLambda(
    val branch: Int,
    val viewModel: HomeViewModel,
) {
    /**
     * Must hold the value for the current branch before invokeSuspend is called; it is not cleared
     * afterwards.
     */
    var input: Any? = null

    suspend fun invokeSuspend() {
        when (branch) {
            0 -> {
                val newSettings = input as PrivaViaSettings
                viewModel.privaViaSettings = newSettings
                viewModel.homeStateFlow.update { 
                    it.copy(
                        showOnHero = newSettings.showOnHero, 
                        ratingOrder = newSettings.enabledRatingOrder()
                    ) 
                }
            }
            2 -> {
                val order = input as List<String>
                // Stored first; then the rows in rowsSnapshot are reordered, and the sync job is
                // restarted last.
                viewModel.rowOrder = order
                viewModel.updateCatalogOrder(viewModel.rowsSnapshot)
                viewModel.restartSyncJob()
            }
            3 -> {
                val installedAddons = input as List<Collection>
                // Drop duplicate ids, the last entry for an id wins
                viewModel.rowsSnapshot2 = installedAddons.associateBy { it.id }.values.toList()
                viewModel.updateCatalogOrder(viewModel.rowsSnapshot)
                viewModel.restartSyncJob()
            }
            4 -> {
                val settings = input as TmdbSettings
                // Compared before the assignment below, which would overwrite the old language.
                val languageChanged = viewModel.tmdbSettings.language != settings.language
                viewModel.tmdbSettings = settings
                // Example: enabled true, layout MODERN and modernHomeEnabled false give false,
                // unless suppressFocusUpdate is true, which forces true; outside MODERN only
                // settings.enabled counts.
                val enabled = (settings.enabled && (viewModel.homeStateFlow.value.layout != HomeLayout.MODERN || settings.modernHomeEnabled)) || viewModel.suppressFocusUpdate
                viewModel.homeStateFlow.update { it.copy(homeEnabled = enabled) }
                if (languageChanged) {
                    // A new language clears the keys, preview cache, error and queue, so nothing
                    // from the old language outlives the restart below.
                    viewModel.visitedKeys.clear()
                    viewModel.loadedKeys.clear()
                    viewModel.previewCacheFlow.value = emptyMap()
                    viewModel.errorFlow.value = null
                    viewModel.queueFlow.value = emptySet()
                }
                viewModel.restartSyncJob()
            }
            5 -> {
                val mode = input as LibrarySourceMode
                // Only LOCAL drops the pending library entry and list changes; any other mode
                // keeps them.
                if (mode == LibrarySourceMode.LOCAL) {
                    viewModel.pendingLibraryEntry = null
                    viewModel.pendingListChanges = null
                }
                viewModel.homeStateFlow.update { current -> 
                    val isLocal = mode == LibrarySourceMode.LOCAL
                    // For LOCAL the list picker is closed and emptied and the tabs are cleared;
                    // any other mode changes only librarySourceMode.
                    current.copy(
                        librarySourceMode = mode,
                        showListPicker = if (isLocal) false else current.showListPicker,
                        listPickerPending = if (isLocal) false else current.listPickerPending,
                        listPickerTitle = if (isLocal) null else current.listPickerTitle,
                        listPickerItem = if (isLocal) null else current.listPickerItem,
                        listPickerSource = if (isLocal) null else current.listPickerSource,
                        listPickerMembership = if (isLocal) emptyMap() else current.listPickerMembership,
                        libraryListTabs = if (isLocal) emptyList() else current.libraryListTabs
                    )
                }
            }
            6 -> {
                // The list source's tabs (HomeStateCollector kind 17); the lists sheet's membership
                // is rebuilt over them: the local library and each tab, a missing key read as false.
                val selectedIds = input as List<LibraryListTab>
                viewModel.homeStateFlow.update { current ->
                    val rebuilt = AppHelpers.buildMembershipMap(selectedIds, current.membership)
                    // Returning the same instance when the tabs and the rebuilt membership already
                    // match avoids a copy for an unchanged state.
                    if (current.libraryListTabs == selectedIds && current.listPickerMembership == rebuilt) current
                    else current.copy(libraryListTabs = selectedIds, listPickerMembership = rebuilt)
                }
            }
            // Branch 1 and the layout branch stand in left-out HomeStateUpdateLambdaPending.kt:
            // they need the HomeUiState fields (layout prefs) and the
            // view model members that hold them.
            else -> TODO("HomeStateUpdateLambda branch $branch: see HomeStateUpdateLambdaPending.kt")
        }
    }
}
