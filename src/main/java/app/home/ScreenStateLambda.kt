/*
 * Builds the continue-watching row for the home screen from watch progress, settings, the
 * watched-item count, the extras flag and a refresh counter, and hands each finished row to
 * SourceOption. Only idx 0 has a body; any other idx returns at once.
 */
package app.home

import app.sync.FlowTransformLambda
import app.sync.MappedFlow2
import app.sync.ProgressCombineLambda
import app.sync.ProgressTransformLambda
import app.sync.RefreshCombineLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.transformLatest
import playback.RefreshTrigger

class ScreenStateLambda(
    private val idx: Int,
    private val home: HomeViewModel,
) {
    /**
     * The scope is handed to SourceOption, which receives every row collected below.
     */
    suspend fun invoke(scope: CoroutineScope) {
        when (idx) {
            0 -> {
                val watchProgressRepository = home.watchProgressRepository
                // Both derived progress streams pass through distinctUntilChanged, so an equal
                // repeated value does not re-run ProgressCombineLambda.
                val flow1 = combine(
                    watchProgressRepository.observeProgress(),
                    watchProgressRepository.progressState
                        .transformLatest(ProgressTransformLambda(null, watchProgressRepository, 0))
                        .distinctUntilChanged(),
                    watchProgressRepository.progressState
                        .transformLatest { FlowTransformLambda(2)(this, it) }
                        .distinctUntilChanged(),
                    ProgressCombineLambda(4, 1, null)
                )

                val flow2 = combine(
                    // The settings stores hold these under other names: the days cap, the
                    // dismissed next-up keys and the sort mode. No setting stores the two
                    // flags, so they stay off.
                    home.traktSettingsDataStore.daysCapFlow,
                    home.traktSettingsDataStore.dismissedNextUpFlow,
                    flowOf(false),
                    flowOf(false),
                    home.layoutPreferenceDataStore.continueWatchingSortMode,
                    SettingsCombineLambda(null)
                )

                // MappedFlow2 kind 20 (mapping collector 11): the list's size.
                @Suppress("UNCHECKED_CAST")
                val builderInvalidate = MappedFlow2(watchProgressRepository.observeWatchedItems(), 20) as Flow<Int>

                // The inner combine emits only after all four sources have produced a value.
                // Because of the debounce, a burst of changes yields one build once 500 ms pass
                // without a new one. A change in the refresh counter re-emits through
                // RefreshCombineLambda. Nulls are dropped, and duplicates are filtered by
                // identity, so an equal but new object still passes. collectLatest cancels a
                // SourceOption call still running when the next row arrives.
                combine(
                    combine(flow1, flow2, builderInvalidate, home.homeExtras) { input, args, _, enabled ->
                        // The row while it is enabled; an empty row otherwise.
                        ContinueWatchingBuilder(if (enabled) input else input.copy(items = emptyList()), args, 0).build()
                    }
                        .debounce(500L),
                    RefreshTrigger.getCounterFlow() as Flow<Any?>,
                    RefreshCombineLambda()
                )
                    .filterNotNull()
                    .distinctUntilChanged { old, new -> old === new }
                    .collectLatest(SourceOption(home, scope, null))
            }
            // The catalog-state branch (idx 1) is moved aside unchanged to ScreenStateLambdaPending.kt.
        }
    }
}
