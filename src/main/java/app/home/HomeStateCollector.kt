package app.home

import android.util.Log
import app.data.sync.AddonRepository
import app.sync.LibraryFilterLambda
import app.sync.LibrarySyncRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * kind picks a single collector. Any value outside 0..17, negatives included, falls through to the
 * hiddenKeys collector.
 */
class HomeStateCollector(private val kind: Int, private val viewModel: HomeViewModel) {
    suspend operator fun invoke(scope: CoroutineScope) {
        when (kind) {
            8 -> {
                delay(800L)
                // This runs 800 ms after start, and the update is forced only while requests are
                // still pending and catalog rows already exist.
                if (viewModel.activeRequests > 0 && viewModel.hasCatalogRows()) {
                    Log.d("HomeViewModel", "Safety flush: pending=${viewModel.activeRequests} — forcing UI update")
                    viewModel.restartSyncJob()
                }
            }
            6 -> viewModel.privaViaSettingsDataStore.settings.distinctUntilChanged().collectLatest { HomeStateUpdateLambda(0, viewModel).apply { input = it }.invokeSuspend() }
            12 -> viewModel.layoutPreferenceDataStore.catalogOrder.collectLatest { HomeStateUpdateLambda(2, viewModel).apply { input = it }.invokeSuspend() }
            // Equal values are dropped before the debounce, so a repeat does not restart the 300
            // ms quiet window.
            13 -> viewModel.collectionsDataStore.collections.distinctUntilChanged().debounce(300L).collectLatest { HomeStateUpdateLambda(3, viewModel).apply { input = it }.invokeSuspend() }
            16 -> (viewModel.libraryRepository as LibrarySyncRepository).libraryMembership.distinctUntilChanged().collectLatest { HomeStateUpdateLambda(5, viewModel).apply { input = it }.invokeSuspend() }
            // The source's list tabs (branch 6 takes a list of tabs; the repository holds them in listDetails).
            // Nothing is emitted until both the addon flow and the catalog flow have produced a
            // value. The collector, TaskContinuation 28, is in no file: the rows are
            // built by the view model's onAddonsChanged.
            14 -> combine((viewModel.addonRepository as AddonRepository).installedAddons, viewModel.serverCatalog?.observeCatalogs() ?: flowOf(emptyList()), LibraryFilterLambda(3, 3, null)).distinctUntilChanged().collectLatest { viewModel.onAddonsChanged(it) }
            15 -> viewModel.tmdbSettingsDataStore.settings.collectLatest { HomeStateUpdateLambda(4, viewModel).apply { input = it }.invokeSuspend() }
            17 -> (viewModel.libraryRepository as LibrarySyncRepository).listDetails.map { it.orEmpty().values.toList() }.distinctUntilChanged().collectLatest { HomeStateUpdateLambda(6, viewModel).apply { input = it }.invokeSuspend() }
            // Kinds 0 to 5, 7 and 9 to 11 stand in left-out HomeStateCollectorPending.kt: they need the
            // HomeUiState (FlowSink's copy$default), CatalogFetchTask, FlowUpdateTask,
            // SelectedItemCollector and HomeMetaUpdater, which are not in the build.
            in 0..5, 7, in 9..11 -> TODO("HomeStateCollector kind $kind: see HomeStateCollectorPending.kt")
            else -> {
                viewModel.layoutPreferenceDataStore.continueWatchingEnabled.collectLatest { ContinueWatchingVisibilitySync(viewModel).invoke(it) }
            }
        }
    }
}
