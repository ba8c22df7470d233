/*
 * Extension functions on PlayerViewModel that start and stop a torrent-backed stream and poll its
 * stats into the UI state. startStream and startStatsPolling each cancel their previous job first,
 * so only one of each runs. beginStreaming sets the streamRequested, requestedInfoHash and
 * requestedFileIndex fields that the polling loop reads, and stopStreaming clears them after
 * cancelling both jobs.
 */
package app.player

import android.content.Context
import com.sysalin.tv.R
import com.sysalin.tv.core.torrent.TorrentStatus
import com.sysalin.tv.domain.model.Stream
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

fun PlayerViewModel.startStream(stream: Stream, infoHash: String) {
    streamJob?.cancel()
    streamJob = scope.launch {
        beginStreaming(infoHash, null, stream.url, emptyList())
    }
}

fun PlayerViewModel.startStatsPolling() {
    statsJob?.cancel()
    statsJob = scope.launch {
        delay(1200L)
        // The loop ends when streaming stops, the hash is cleared or the service returns no stats.
        while (streamRequested) {
            val infoHash = requestedInfoHash ?: break
            val stats = torrentService.getStats(infoHash) ?: break
            _uiState.update { it.copy(torrentStats = stats) }
            val finished = stats.status == TorrentStatus.FINISHED
            val steadyInterval = if (stats.activePeers > 0) 3000L else 5000L
            // Preparation takes priority: a finished torrent still polls every 900 ms while a
            // session is preparing, otherwise every 5000 ms.
            val interval = when {
                playbackSessionPreparing -> 900L
                finished -> 5000L
                else -> steadyInterval
            }
            delay(interval)
        }
    }
}

suspend fun PlayerViewModel.beginStreaming(
    infoHash: String?,
    fileIdx: Int?,
    sourceUrl: String?,
    trackers: List<String>
): Any? {
    streamRequested = true
    requestedInfoHash = infoHash
    requestedFileIndex = fileIdx
    updateLoadingStage(
        "torrent_starting_engine",
        appContext.getString(R.string.player_torrent_starting_engine),
        true,
        20
    )
    // Without an explicit URL, the view model's videoHash is passed as the direct URL.
    val resolvedUrl = sourceUrl ?: videoHash

    _uiState.update {
        it.copy(
            isLoading = true,
            engineMessage = appContext.getString(R.string.player_torrent_starting_engine),
            torrentStats = null,
            isTorrentSource = true
        )
    }
    val result = torrentService.startStream(
        streamSource = infoHash,
        fileIdx = fileIdx,
        directUrl = resolvedUrl,
        trackers = trackers
    )
    return result
}

fun PlayerViewModel.stopStreaming() {
    streamJob?.cancel()
    streamJob = null
    statsJob?.cancel()
    statsJob = null
    // The service is told to stop only if a stream was requested, before the flags are reset.
    if (streamRequested) {
        torrentService.stopStream()
    }
    streamRequested = false
    requestedInfoHash = null
    requestedFileIndex = null
}

/**
 * Uses binary units: 1572864 B/s gives 1.5 MB/s and 2048 B/s gives 2 KB/s.
 */
fun formatSpeed(context: Context, bytesPerSecond: Long): String = when {
    bytesPerSecond >= 1_048_576 -> context.getString(R.string.unit_speed_mb_s, "%.1f".format(bytesPerSecond / 1_048_576.0))
    bytesPerSecond >= 1024 -> context.getString(R.string.unit_speed_kb_s, "%.0f".format(bytesPerSecond / 1024.0))
    else -> context.getString(R.string.unit_speed_b_s, bytesPerSecond)
}
