/*
 * Receives addon results from a flow and folds each one into the view model's player state. A
 * success result is filtered by addon, merged with the streams already held, and written back in a
 * compareAndSet retry loop so concurrent writers don't lose each other's changes. After the write,
 * the first ready stream triggers a one-time settings job, and known addons not yet loaded start
 * an enrichment job. Error and loading results only change the loading flag and the error message.
 * The completed flag is shared with the caller through a Ref, and seenKeys is handed on to the
 * launched settings job.
 */
package app.player

import app.dispatch.KeyScrollJob
import app.fetch.AddonResult
import app.fetch.CatalogLoading
import app.fetch.CatalogSuccess
import app.fetch.ErrorResult
import com.sysalin.tv.domain.model.Stream
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import playback.StreamFilters

/**
 * Collects stream results and updates state.
 */
internal class StreamsCollector(
    private val addons: List<com.sysalin.tv.domain.model.Addon>,
    private val blockedAddons: Set<String>,
    private val viewModel: PlayerViewModel,
    private val completed: Ref.BooleanRef,
    private val seasonNumber: Int?,
    private val episodeNumber: Int?,
    private val seenKeys: MutableSet<String>,
    private val mergeExisting: Boolean
) : FlowCollector<AddonResult> {
    override suspend fun emit(result: AddonResult) {
        when (result) {
                        is CatalogSuccess -> {
                            // Each returned group carries an addonName and its streams, and the
                            // streams are flattened below in group order.
                            val addonGroups = StreamFilters.filterByAddons(
                                results = result.results,
                                addons = addons,
                                blockedAddons = blockedAddons
                            )
                            val addonStreams = addonGroups.flatMap { it.streams }
                            val addonNames = addonGroups.map { it.addonName }

                            // Atomically update state using compareAndSet
                            var updatedState: PlayerClassifier
                            // The whole merge is recomputed from a fresh snapshot on each attempt.
                            // If another writer changed the state in between, compareAndSet fails
                            // and the loop retries rather than overwriting that change.
                            do {
                                val current = viewModel.setPendingSeekMs.value
                                // When merging, dedupe by stream key so later addon results
                                // replace earlier entries with the same key.
                                var mergedStreams = if (mergeExisting && current.streams.isNotEmpty()) {
                                    // LinkedHashMap keeps first-insertion order while letting
                                    // later values win. With existing streams a and b and new
                                    // streams a2 (same key as a) and c, the result is a2, b, c.
                                    val m = LinkedHashMap<String, com.sysalin.tv.domain.model.Stream>()
                                    current.streams.forEach { s -> m[StreamUtils.key(s)] = s }
                                    addonStreams.forEach { s -> m[StreamUtils.key(s)] = s }
                                    m.values.toList()
                                } else {
                                    addonStreams
                                }

                                // Preserve previously fetched badges when a newer
                                // response omits them.
                                val metadataByKey = current.streams
                                    .filter { it.badges.isNotEmpty() }
                                    .associateBy { StreamUtils.badgeKey(it) }
                                // Badges are copied only onto streams that have none, matched by
                                // badgeKey, a separate key from the one used for dedupe.
                                if (metadataByKey.isNotEmpty()) {
                                    mergedStreams = mergedStreams.map { candidate ->
                                        if (candidate.badges.isNotEmpty()) {
                                            candidate
                                        } else {
                                            metadataByKey[StreamUtils.badgeKey(candidate)]
                                                ?.let { existing -> candidate.copy(badges = existing.badges) }
                                                ?: candidate
                                        }
                                    }
                                }

                                // Merge knownAddons
                                val mergedKnownAddons = if (mergeExisting && current.knownAddons.isNotEmpty()) {
                                    (current.knownAddons + addonNames).distinct()
                                } else {
                                    addonNames
                                }
                                // A null addonFilter means no filtering; the filter affects only
                                // the visible list, while streams keeps the full merged list.
                                val filtered = current.addonFilter?.let { addon ->
                                    mergedStreams.filter { it.addonName == addon }
                                } ?: mergedStreams
                                // This write runs on every attempt, so after the loop it holds the
                                // list from the attempt that succeeded.
                                viewModel.visibleStreams = filtered
                                // Visible streams are capped at the first 100 of the filtered
                                // list.
                                val visible = filtered.take(100)
                                // A success keeps isLoadingStreams true; among these branches only
                                // ErrorResult sets it to false.
                                updatedState = current.copy(
                                    isLoadingStreams = true,
                                    streamsError = null,
                                    streams = mergedStreams,
                                    visibleStreams = visible,
                                    knownAddons = mergedKnownAddons,
                                    addonOrder = StreamUtils.mergeAddonOrder(current.addonOrder, addonNames)
                                )
                            } while (!viewModel.setPendingSeekMs.compareAndSet(current, updatedState))

                            // Handle the first ready stream (only once), after updating state.
                            if (!completed.element && addonStreams.isNotEmpty()) {
                                val firstReadyStream = addonStreams.firstOrNull { StreamUtils.isReady(it) }
                                if (firstReadyStream != null) {
                                    completed.element = true
                                    viewModel.scope.launch(
                                        Dispatchers.Default,
                                        block = ApplyFirstSettingsLambda(
                                            viewModel,
                                            addonStreams,
                                            seasonNumber,
                                            episodeNumber,
                                            seenKeys
                                        )
                                    )
                                }
                            }

                            // Launch a job for known addons that are not loaded yet
                            val newAddons = viewModel.setPendingSeekMs.value.knownAddons
                                .filter { it !in viewModel.loadedAddons }
                            // Reads the state after the loop, which may already include other
                            // writers' changes. Each emission with unloaded addons launches a new
                            // job and replaces the enrichJob reference without cancelling the
                            // previous one.
                            if (newAddons.isNotEmpty()) {
                                viewModel.enrichJob = viewModel.scope.launch(
                                    Dispatchers.Default,
                                    block = KeyScrollJob(newAddons, viewModel)
                                )
                            }
                        }

                        is ErrorResult -> {
                            // update retries the same way as the loop above, and the message
                            // replaces any earlier error.
                            viewModel.setPendingSeekMs.update { it.copy(isLoadingStreams = false, streamsError = result.message) }
                        }

                        CatalogLoading -> {
                            viewModel.setPendingSeekMs.update { it.copy(isLoadingStreams = true) }
                        }
                    }
    }
}
