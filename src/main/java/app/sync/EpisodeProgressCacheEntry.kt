/*
 * Holds a cached snapshot of episode watch progress keyed by a (season, episode) pair, along with
 * the aired episodes, an update timestamp, an activity version and a completed-snapshot flag.
 */
package app.sync

import com.sysalin.tv.domain.model.WatchProgress

internal data class EpisodeProgressCacheEntry(
    val progress: Map<Pair<Int, Int>, WatchProgress>,
    val airedEpisodes: List<WatchProgress>,
    val updatedAtMs: Long,
    val activityVersion: Long,
    val hasCompletedSnapshot: Boolean
) {
    companion object {
        /**
         * Copies every field from entry except progress, which is replaced by the given map, so
         * the timestamp and version stay unchanged.
         */
        fun withProgress(
            entry: EpisodeProgressCacheEntry,
            progress: Map<Pair<Int, Int>, WatchProgress>
        ): EpisodeProgressCacheEntry = EpisodeProgressCacheEntry(
            progress = progress,
            airedEpisodes = entry.airedEpisodes,
            updatedAtMs = entry.updatedAtMs,
            activityVersion = entry.activityVersion,
            hasCompletedSnapshot = entry.hasCompletedSnapshot
        )
    }
}
