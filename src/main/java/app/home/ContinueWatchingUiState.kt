package app.home

import com.sysalin.tv.domain.model.ContinueWatchingSortMode
import com.sysalin.tv.domain.model.WatchProgress

/** One build of the Continue Watching row: its entries and the settings it is shown under. */
data class ContinueWatchingUiState(
    val items: List<ContinueWatchingItem>,
    val nextUpSeeds: Map<String, WatchProgress>,
    val limitedItemsPerName: Int,
    val merged: Set<String>,
    val includeCompletedManualProgress: Boolean,
    val skipIxrivoSourcing: Boolean,
    val sortMode: ContinueWatchingSortMode,
    val index: Int,
    val hasLoadedRemoteProgress: Boolean,
)
