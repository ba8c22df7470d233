/*
 * Resolves a preview to its full item, reads whether that item is in the library and whether it
 * counts as watched, and writes both into the shared options state in one update. Items typed
 * series, tv or anime take their watched flag from the in-memory watched-series set. Other types
 * check stored progress for a completed entry.
 */
package app.library

import app.data.sync.WatchProgressOps.Companion.observeByContentId
import com.sysalin.tv.domain.model.MetaPreview
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/**
 * MetaPreviewWatchedLoader: resolves the preview first, then loads the library / watched
 * state for the resolved item and publishes it to the options state.
 */
internal class MetaPreviewWatchedLoader(
    private val viewModel: LibraryMetaSyncer,
    private val preview: MetaPreview,
    private val sourceTag: String?
) {
    suspend fun load() {
        val resolved = viewModel.resolveTmdbId(preview)
        val isSeries = resolved.apiType.equals("series", ignoreCase = true) ||
            resolved.apiType.equals("tv", ignoreCase = true) ||
            resolved.apiType.equals("anime", ignoreCase = true)
        // first() reads only the flow's current value. Any thrown error counts as not in the
        // library.
        val inLibrary = runCatching { viewModel.libraryRepository.observeIsInLibrary(resolved.id, resolved.apiType).first() }.getOrDefault(false)
        val watched = if (isSeries) {
            resolved.id in viewModel.watchedSeriesStateHolder.watchedSeriesIds.value
        } else {
            // A movie counts as watched when any stored progress entry for its id or IMDb id is
            // completed. A failed read gives false.
            runCatching { viewModel.watchProgressRepository.observeByContentId(resolved.id, resolved.imdbId).first().values.any { it.isCompleted() } }.getOrDefault(false)
        }
        // Both pending flags are cleared in the same update that sets the results, so the screen
        // never shows a result while its flag still says pending.
        viewModel.mutableState.update {
            it.copy(target = resolved, originalItemId = preview.id, addonBaseUrl = sourceTag.orEmpty(),
                isInLibrary = inLibrary, isWatched = watched, isLibraryPending = false, isWatchedPending = false)
        }
        viewModel.currentPreview.value = resolved
    }
}
