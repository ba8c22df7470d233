package app.data.sync

import app.sync.WatchProgressRepository2
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

/**
 * Watch-progress helpers that forward to the watch-progress repository.
 */
interface WatchProgressOps {
    companion object {
        fun WatchProgressOps.observeByContentId(
            contentId: String,
            profileId: String?,
        ): Flow<Map<String, WatchProgress>> {
            // Throws ClassCastException unless the receiver is also a WatchProgressRepository2.
            // transformLatest cancels the previous inner query on each new update, so only the
            // newest update's results are emitted.
            val repo = this as WatchProgressRepository2
            // Restarts the per-content query whenever the repository's source flow emits.
            return repo.progressUpdates.transformLatest { update ->
                emitAll(repo.observeProgress(update, contentId, profileId))
            }
        }

        /**
         * Drops the active profile's stored progress of [contentId] (or of [video], its other id) and
         * returns the entry it had: the callers mark a watched title unwatched with it (so
         * it leaves the trackers' history too).
         */
        suspend fun WatchProgressOps.loadEntry(
            contentId: String,
            video: String,
        ): WatchProgress? {
            val repo = this as WatchProgressRepository2
            val entry = repo.loadProgress(contentId, video, null, null)
            repo.markUnwatched(contentId, video, emptyList())
            return entry
        }

        suspend fun WatchProgressOps.upsertAll(entries: List<WatchProgress>) {
            (this as WatchProgressRepository2).saveAll(entries)
        }

        /**
         * Drops the stored progress of each (season, episode, videoId) of [contentId] (or [imdbId]) in the
         * active profile, and takes those episodes out of the trackers' history: ToggleWatchedCoroutine's
         * branch for a series that is watched.
         */
        suspend fun WatchProgressOps.queueEpisodes(contentId: String, imdbId: String?, episodes: List<Triple<Int, Int, String>>) {
            (this as WatchProgressRepository2).markUnwatched(contentId, imdbId, episodes.map { it.first to it.second })
        }

        suspend fun WatchProgressOps.saveProgress(entry: WatchProgress) {
            // The active profile id is read once at save time, so the entry goes to whichever
            // profile is active at that moment.
            val repo = this as WatchProgressRepository2
            // Saves under the active profile and pushes the change right away.
            repo.saveProgress(repo.profileManager.activeProfileId.value, entry, pushImmediately = true)
        }
    }
}
