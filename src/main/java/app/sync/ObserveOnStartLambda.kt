/*
 * Suspend helpers on PlaybackHost that either wait for the first non-empty stream result for a
 * provider and key, or hand that pair to loadStreams.
 */
package app.sync

import app.data.sync.StreamSource
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.firstOrNull

/**
 * Yields null if the flow completes without ever emitting a non-empty value.
 */
internal suspend fun PlaybackHost.observeOnStart(provider: String, streamKey: String) =
    StreamSource.streamsFor(streamStore, provider, streamKey)
        .dropWhile { it.isEmpty() }
        .firstOrNull()

internal suspend fun PlaybackHost.observeOnStartSecondary(provider: String, streamKey: String) {
    loadStreams(provider, streamKey)
}
