/*
 * Reads the busy flag, item count and catalog key once per call and takes exactly one of two
 * branches. The load branch resets the key's paging and selection before launching the row sync,
 * so that coroutine starts from the first page; the other branch only flags the page and launches
 * the config job.
 */
package app.discover

import addon.AddonManager
import config.AddonConfigEntry
import focus.FocusTarget
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import list.ListScrollState
import state.IntState
import state.ValueState
import party.CatalogRowSyncLambda

// Selects a catalog and starts loading its rows; when busy, without items or without a key
// it marks the page state and launches the fallback job instead.
class LoadCatalogTask(
    private val itemCount: Int,
    private val catalogKey: String?,
    private val pageCounts: MutableMap<String, Int>,
    private val selectedIndex: IntState,
    private val scope: CoroutineScope,
    private val isBusy: ValueState<Boolean>,
    private val keyState: ValueState<String?>,
    private val requestCounter: IntState,
    private val rowMap: Map<*, *>,
    private val mapCache: Map<*, *>,
    private val pageState: ValueState<Boolean>,
    private val listState: ListScrollState,
    private val addonManager: AddonManager,
    private val focusTarget: FocusTarget
) : () -> Unit {
    override fun invoke() {
        val busy = isBusy.value
        val key = catalogKey
        // All three checks must pass; for example, a valid key with itemCount 0 still takes the
        // fallback branch.
        if (!busy && itemCount > 0 && key != null) {
            // Replaces any earlier count stored for this key.
            pageCounts[key] = 0
            selectedIndex.setInt(0)
            keyState.value = key
            // Raises the counter by one on each load, for example 4 to 5.
            requestCounter.setInt(requestCounter.getInt() + 1)
            scope.launch(block = CatalogRowSyncLambda(rowMap, key, mapCache, 2))
        } else {
            pageState.value = true
            scope.launch(block = AddonConfigEntry(listState, addonManager, focusTarget, 11))
        }
    }
}
