/*
 * Enriches stream groups in batches of five on the Default dispatcher and merges each enriched
 * batch into the screen state by stream key. If enrichment is off, the groups' addon names are
 * only marked as enriched. Each pass handles the unmarked groups, then re-reads the state, so
 * groups that arrive meanwhile get a later pass.
 */
package app.catalog.prefetch

import com.sysalin.tv.domain.model.AddonStreams
import streamutil.streamKey
import app.privavia.IxrivoHelpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

suspend fun StreamScreenViewModel.enrichAddonStreams(groups: List<AddonStreams>) {
    val enrichmentEnabled = withContext(Dispatchers.Default) { streamEnricher.isEnabled() }
    if (!enrichmentEnabled) {
        enrichedAddonNames = enrichedAddonNames + groups.map { it.addonName }.toSet()
        return
    }

    var pending = groups
    while (pending.isNotEmpty()) {
        // Enrich in batches of five streams, publishing each batch to the UI state.
        val batches = pending.flatMap { it.streams }.chunked(5)
        for (batch in batches) {
            // Checked on both sides of the background call, so a cancelled caller stops before
            // writing state.
            currentCoroutineContext().ensureActive()
            val request = listOf(AddonStreams("", null, batch))
            val enrichedGroups = withContext(Dispatchers.Default) { streamEnricher.enrich(request) }
            // An empty answer falls back to the batch itself, so the merge leaves those streams
            // unchanged.
            val enriched = enrichedGroups.firstOrNull()?.streams ?: batch
            currentCoroutineContext().ensureActive()
            // With duplicate keys, associateBy keeps the last stream.
            val enrichedByKey = enriched.associateBy { streamKey(it) }
            _uiState.update { state ->
                val updatedGroups = state.addonStreams.map { group ->
                    group.copy(streams = group.streams.map { enrichedByKey[streamKey(it)] ?: it })
                }
                val allStreams = updatedGroups.flatMap { it.streams }
                val selectedAddon = state.selectedAddonFilter
                val filtered = if (selectedAddon == null) {
                    allStreams
                } else {
                    allStreams.filter { it.addonName == selectedAddon }
                }
                val sorted = IxrivoHelpers.orderStreamsBySource(filtered)
                filteredStreams = sorted
                // Keeps the current count but at least min(100, size) and at most size: 30 visible
                // of 250 gives 100; 30 of 40 gives 40.
                val visibleCount = state.visibleStreams.size
                    .coerceAtLeast(100.coerceAtMost(sorted.size))
                    .coerceAtMost(sorted.size)
                val visible = if (visibleCount < sorted.size) sorted.subList(0, visibleCount) else sorted
                val updated = state.copy(
                    addonStreams = updatedGroups,
                    allStreams = allStreams,
                    visibleStreams = visible
                )
                if (updated == state) state else updated
            }
        }
        enrichedAddonNames = enrichedAddonNames + pending.map { it.addonName }.toSet()
        // The loop ends once every group in the state is marked.
        pending = _uiState.value.addonStreams.filter { it.addonName !in enrichedAddonNames }
    }
}
