/*
 * Extensions on TvChannelManager that run a first sync, then call rebuildChannels after progress
 * or settings change.
 */
package app.data.tvchannel

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.dropWhile

suspend fun TvChannelManager.runInitialSync() {
    syncChannels(null)
}

suspend fun TvChannelManager.observeChannelSettings() {
    // Zero progress values before the first nonzero one are dropped, and nothing emits until all
    // four flows have; rebuildChannels runs only after 2000 ms with no new value.
    combine(
        enrichmentCache.progressFlow.dropWhile { it == 0 },
        traktSettingsStore.daysCapFlow,
        traktSettingsStore.dismissedNextUpFlow,
        layoutPreferenceStore.useEpisodeThumbnailsFlow
    ) { _, daysCap, dismissedNextUp, useEpisodeThumbnails ->
        ChannelSettingsSnapshot(daysCap, dismissedNextUp, useEpisodeThumbnails)
    }
        .debounce(2000L)
        .collect { rebuildChannels() }
}
