/*
 * Flips the watched state of the current preview, either as a single item (mode 0) or as a whole
 * series (any other mode), through the progress repository or the view model's series helpers. The
 * preview is refreshed first, and the toggle is skipped if that gives nothing. On failure,
 * isWatched is set back to target. The watched-pending flag is cleared once the work ends, whether
 * it succeeded or failed.
 */
package app.library

import android.util.Log
import app.data.sync.WatchProgressOps.Companion.loadEntry
import app.data.sync.WatchProgressOps.Companion.saveProgress
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.flow.update

/** Toggles the watched state of a preview (mode 0) or its series (other modes) and rolls back on failure. */
internal class ToggleWatchedCoroutine(
    private val mode: Int,
    private val viewModel: LibraryMetaSyncer,
    private val target: Boolean,
    private val codes: Set<Int>
) {
    companion object {
        private const val TAG = "PosterOptionsCtrl"
    }

    suspend fun toggle() {
        // A null preview returns at once, so isWatchedPending is not cleared on this path.
        val preview = viewModel.refreshPreview() ?: return
        val result = runCatching {
            when (mode) {
                0 -> if (target) {
                    viewModel.watchProgressRepository.loadEntry(preview.id, preview.imdbId ?: preview.id)
                } else {
                    // Marks the item finished by saving a progress record at position 1 of
                    // duration 1 with progressPercent 100. It has no season or episode, and
                    // videoId equals contentId.
                    viewModel.watchProgressRepository.saveProgress(
                        WatchProgress(
                            contentId = preview.id,
                            contentType = preview.apiType,
                            name = preview.name,
                            poster = preview.poster,
                            backdrop = preview.backdropUrl,
                            logo = preview.logo,
                            videoId = preview.id,
                            season = null,
                            episode = null,
                            episodeTitle = null,
                            position = 1L,
                            duration = 1L,
                            lastWatched = System.currentTimeMillis(),
                            progressPercent = 100f
                        )
                    )
                }
                else -> {
                    if (target) {
                        viewModel.syncSeriesEpisodes(preview)
                    } else {
                        viewModel.saveEpisodeProgress(preview)
                    }
                    // The series' mark in the watched-series set follows what was stored.
                    viewModel.watchedSeriesStateHolder.setWatched(if (target) emptySet() else setOf(preview.id), setOf(preview.id))
                }
            }
        }.onFailure { error ->
            if (mode == 0) {
                Log.w(TAG, "Failed to toggle watched for ${preview.id}: ${error.message}")
                // Both failure branches write the same state and differ only in the log text.
                viewModel.mutableState.update { it.copy(isWatched = target) }
            } else {
                Log.w(TAG, "Failed to toggle series watched for ${preview.id}: ${error.message}")
                viewModel.mutableState.update { it.copy(isWatched = target) }
            }
        }

        // This runs after both success and failure, because runCatching keeps errors from escaping
        // before this line.
        viewModel.mutableState.update { it.copy(isWatchedPending = false) }
    }
}
