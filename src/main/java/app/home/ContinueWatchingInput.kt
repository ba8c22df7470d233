package app.home

import com.sysalin.tv.domain.model.WatchProgress

/**
 * What the Continue Watching row is built from: the active source's row entries, the stored
 * progress by key (the seeds of next-up lookups), and whether that source has delivered.
 */
internal data class ContinueWatchingInput(
    val items: List<ContinueWatchingItem>,
    val nextUpSeeds: Map<String, WatchProgress>,
    val hasLoadedRemoteProgress: Boolean,
)
