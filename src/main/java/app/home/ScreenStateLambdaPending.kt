/*
 * Rebuilds home's catalog state from player settings and sort order: both flows and a distinct
 * indexed view of one player-settings projection are combined through ZipLambda into a snapshot
 * that CatalogStateLambda applies to home. invoke suspends while this collection runs.
 */
package app.home

import app.library2.IndexedFlow
import app.sync.MappedFlow
import app.util.DistinctLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged

// Moved aside unchanged from ScreenStateLambda (its idx-1 branch; its poster-overlay input runs in HomeViewModel): needs ZipLambda, DistinctLambda,
// CatalogSnapshot, HomeViewModel.playerSettingsLazy/sortFlow, and the left-out HomeActionHandler
// and CatalogStateLambda.
internal class ScreenStateLambdaPending(
    private val home: HomeViewModel,
) {
    suspend fun invoke(scope: CoroutineScope) {
        when (1) {
            else -> {
                // playerSettingsLazy.value is read once here, so the flows combined are the ones
                // present when invoke starts.
                val debouncedFlows = combine(
                    home.playerSettingsLazy.value,
                    home.sortFlow,
                    IndexedFlow(
                        MappedFlow(home.playerSettingsLazy.value, 28).distinctUntilChanged(),
                        1
                    ).distinctUntilChanged(),
                    ZipLambda(4, null)
                )

                // Repeats are dropped before the debounce, and collectLatest cancels a
                // CatalogStateLambda run still going when a newer snapshot arrives.
                debouncedFlows
                    .distinctUntilChanged(DistinctLambda(22))
                    .debounce(HomeActionHandler(home, 7))
                    .collectLatest { CatalogStateLambda(home).invoke(it as CatalogSnapshot) }
            }
        }
    }
}
