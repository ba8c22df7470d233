/*
 * Refreshes one preview after a 220 ms settle delay, but only while it is still the view model's
 * pending series id. When its key is already visited or loaded and no fetch is needed, it clears
 * its selection and starts enrichment once; otherwise it runs a TMDB enrichment lookup and a meta
 * fetch concurrently in the given scope, folds their results into the catalog, and else caches the
 * preview. The view model's key sets (visitedKeys, loadedKeys, loadingKeys, failedKeys,
 * skippedKeys) are the shared state deciding each step.
 */
package app.home

import androidx.lifecycle.viewModelScope
import app.metadata.TmdbEnrichment
import com.sysalin.tv.domain.model.MetaPreview
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MetaPreviewRefresher(
    private val viewModel: HomeViewModel,
    private val preview: MetaPreview,
    private val forceSelect: Boolean,
    private val allowFetch: Boolean,
) {

    suspend fun run(scope: CoroutineScope) {
        delay(220L)
        val key: String = preview.id
        if (viewModel.pendingSeriesId == key) {

            if (forceSelect) {
                // With forceSelect the key becomes the selected query, unless a cached preview for
                // it already exists.
                val isCaching =
                    viewModel.previewCacheFlow.value.containsKey(key)
                if (!isCaching) {
                    viewModel.setSelectedQuery(key)
                }

            }
            // No fetch is needed when the key was visited or loaded and either the view model
            // isn't initialized or the meta is loaded; e.g. visited, not loaded, initialized gives
            // true and false, so it falls through to fetch the meta.
            if ((viewModel.visitedKeys.contains(key) || viewModel.loadedKeys.contains(key)) &&
                (!viewModel.isInitialized || viewModel.loadedKeys.contains(key))
            ) {
                if (viewModel.queryFlow.value == key) {
                    viewModel.setSelectedQuery(null)
                }

                // enrichPreview is started only when the key isn't yet in failedKeys, and the key
                // is added first.
                if (!viewModel.failedKeys.contains(key)) {
                    viewModel.failedKeys.add(key)
                    scope.launch { viewModel.enrichPreview(key) }
                }
            } else {
                try {
                    var establishJob: Deferred<TmdbEnrichment?>? = null

                    if (allowFetch) {
                        if (!viewModel.visitedKeys.contains(key)) {
                            val tmdbId =
                                try {
                                    viewModel.tmdbService.resolveTmdbId(
                                        key, preview.apiType, null,
                                    )
                                } catch (exit: Throwable) {
                                    null
                                }

                            if (tmdbId != null) {
                                val async =
                                    scope.async {
                                        viewModel.loadTmdbEnrichment(tmdbId, preview)
                                    }
                                establishJob = async
                            }

                        }
                    }
                    // The meta fetch starts only after initialization and for keys not yet loaded;
                    // loadingKeys.add returning false means a fetch for this key is already
                    // running, so none is duplicated.
                    val keys: Deferred<MetaFetchResult?>? =
                        if (viewModel.isInitialized && !viewModel.loadedKeys
                                .contains(key)
                        ) {
                            if (viewModel.loadingKeys.add(key)) {
                                val async =
                                    scope.async {
                                        viewModel.fetchPreviewMeta(preview)
                                    }
                                // Whether the fetch finishes, fails or is cancelled, the key
                                // leaves loadingKeys; a cancelled fetch that never loaded the key
                                // is put back on the queue.
                                async.invokeOnCompletion { throwable ->
                                    viewModel.loadingKeys.remove(key)
                                    if (throwable is CancellationException && !viewModel.loadedKeys
                                            .contains(key)
                                    ) {
                                        viewModel.addToQueue(key)
                                    }
                                }
                                async
                            } else {
                                null
                            }
                        } else {
                            null
                        }

                    // Both jobs start before either await, so the lookup and the fetch run
                    // concurrently; an exception from either still runs the finally block.
                    val enrichment = establishJob?.await()
                    val fetchResult = keys?.await()
                    // Only a ResolvedMeta result carries meta; any other result yields null here.
                    val resultState = (fetchResult as? ResolvedMeta)?.meta

                    if (enrichment != null) {
                        viewModel.visitedKeys.add(key)
                    }

                    // A failed fetch (NoOpTrigger.FALLBACK) doesn't mark the key as loaded.
                    if (fetchResult != null && fetchResult != NoOpTrigger.FALLBACK) {
                        viewModel.loadedKeys.add(key)
                    }

                    if (resultState != null) {
                        viewModel.updateCatalogWithMeta(key, resultState)
                    }

                    if (enrichment != null) {
                        viewModel.updateCatalogWithArtwork(key, enrichment)
                    }

                    // When neither source produced data and the key isn't skipped, the preview
                    // (the catalog's copy if found) is cached, borrowing privaViaRatings, its
                    // order and the imdb rating from the cached entry when it lacks them.
                    if (enrichment == null && resultState == null &&
                        viewModel.skippedKeys.contains(key).not()
                    ) {

                        var memberRows =
                            viewModel.findMetaPreview(key)
                                ?: preview
                        if (memberRows.privaViaRatings == null) {
                            val basis =
                                viewModel.previewCacheFlow.value[key]
                            val existsPreview =
                                basis?.privaViaRatings

                            if (basis != null && existsPreview != null) {
                                val midScroll = memberRows.copy(
                                    privaViaRatings = basis.privaViaRatings,
                                    imdbRating = existsPreview.imdb?.toFloat()
                                        ?: memberRows.imdbRating,
                                    privaViaRatingOrder = basis.privaViaRatingOrder,

                                    )

                                memberRows = midScroll
                            }

                        }
                        // Skips cachePreview when the cached entry already equals this preview.
                        if (viewModel.previewCacheFlow.value[key] != memberRows) {
                            viewModel.cachePreview(memberRows, key)
                        }

                    }

                    if (viewModel.failedKeys.contains(key).not()) {
                        viewModel.failedKeys.add(key)

                        viewModel.viewModelScope.launch {
                            viewModel.enrichPreview(key)
                        }

                    }

                    viewModel.viewModelScope.launch {
                        viewModel.loadMissingRatingPreviews()
                    }
                } finally {
                    // Runs even if an await throws; the pending id is cleared only while it still
                    // belongs to this preview, so a newer one survives, and a still-selected key
                    // with no cached, loaded or visited data is requeued.
                    if (viewModel.pendingSeriesId == preview.id) {
                        viewModel.pendingSeriesId = null
                    }

                    if (viewModel.queryFlow.value == preview.id) {
                        viewModel.setSelectedQuery(null)
                        if (viewModel.previewCacheFlow.value.containsKey(preview.id).not() &&
                            viewModel.loadedKeys.contains(preview.id).not() &&
                            viewModel.visitedKeys.contains(preview.id).not()
                        ) {
                            viewModel.addToQueue(preview.id)
                        }
                    }
                }
            }
        } else {
            // Another preview became pending during the delay, so this one only drops its own
            // selected query.
            if (viewModel.queryFlow.value == key) {
                viewModel.setSelectedQuery(null)
            }
        }
    }
}
