package app.home

import app.library2.IndexedFlow
import app.sync.FlowTransformLambda
import app.sync.MappedFlow
import app.sync.MappedFlow2
import app.sync.ProgressCombineLambda
import app.sync.ProgressTransformLambda
import app.sync.RefreshCombineLambda
import app.sync.WatchProgressRepository
import app.ui.collections.CollectionsEditorLambda
import app.util.DistinctLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.transformLatest
import playback.RefreshTrigger

class ScreenStateLambda(
    private val idx: Int,
    private val home: HomeViewModel,
) {
    suspend fun invoke(scope: CoroutineScope) {
        when (idx) {
            0 -> {
                val watchProgressRepository = home.watchProgressRepository as WatchProgressRepository
                // Each progressState branch is distinctUntilChanged, so combine only re-runs when
                // a derived value actually changes.
                val flow1 = combine(
                    watchProgressRepository.observeProgress(),
                    watchProgressRepository.progressState
                        .transformLatest(ProgressTransformLambda(null, watchProgressRepository, 0))
                        .distinctUntilChanged(),
                    watchProgressRepository.progressState
                        .transformLatest(FlowTransformLambda(3, 2, null))
                        .distinctUntilChanged(),
                    ProgressCombineLambda(4, 1, null)
                )

                val flow2 = combine(
                    home.traktSettingsDataStore.authState,
                    home.traktSettingsDataStore.syncSettings,
                    home.layoutPreferenceDataStore.catalogSettings,
                    home.layoutPreferenceDataStore.rowLimit,
                    home.layoutPreferenceDataStore.catalogExtras,
                    SettingsCombineLambda(null)
                )

                val builderInvalidate = MappedFlow2(watchProgressRepository.observeWatchedItems(), 20)

                // The inner combine is debounced 500 ms so bursts of upstream changes yield one
                // build; the refresh counter joins after the debounce, so its emissions are not
                // delayed. Null results are dropped, and collectLatest cancels an unfinished build
                // when a newer value arrives.
                combine(
                    combine(flow1, flow2, builderInvalidate, home.homeExtras, ContinueWatchingBuilder(5, null))
                        .debounce(500L),
                    RefreshTrigger.getCounterFlow(),
                    RefreshCombineLambda()
                )
                    .filterNotNull()
                    .distinctUntilChanged(CollectionsEditorLambda(23, 0.toByte()))
                    .collectLatest(SourceOption(home, scope, null))
            }
            else -> {
                val debouncedFlows = combine(
                    home.playerSettingsLazy.value,
                    home.sortFlow,
                    IndexedFlow(
                        MappedFlow(home.playerSettingsLazy.value, 28).distinctUntilChanged(),
                        1
                    ).distinctUntilChanged(),
                    ZipLambda(4, null)
                )

                // The debounce timeout is computed per value by HomeActionHandler, and
                // collectLatest abandons a state build once a newer snapshot arrives.
                debouncedFlows
                    .distinctUntilChanged(DistinctLambda(22))
                    .debounce(HomeActionHandler(home, 7))
                    .collectLatest { CatalogStateLambda(home).invoke(it as CatalogSnapshot) }
            }
        }
    }
}
