/*
 * Bundles progress keyed by string, the aired episode keys and a flag for a completed snapshot.
 */
package app.sync

import com.sysalin.tv.domain.model.WatchProgress as WatchProgressEntry

internal data class EpisodeProgressFetchResult(
    val progress: Map<String, WatchProgressEntry>,
    val airedEpisodes: List<String>,
    val hasCompletedSnapshot: Boolean,
)
