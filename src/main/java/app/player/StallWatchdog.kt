package app.player

import android.util.Log
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.settings.BandwidthProbe
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Watchdog that detects stalls where bufferedPosition stays pinned while the
 * player is in STATE_BUFFERING, and self-heals by seeking PAST the frozen
 * buffered edge.
 */
internal class StallWatchdog {
    /**
     * Runs a [BandwidthProbe] for every url in parallel on [scope], sums the
     * results and returns (total, milliseconds elapsed since [startedAt]).
     */
    suspend fun measure(
        scope: CoroutineScope,
        urls: ArrayList<String>,
        startedAt: Long,
        durationMillis: Long,
    ): Pair<Long, Long> {
        // All probes start before any is awaited, so they run concurrently. An empty list gives
        // total 0.
        val probes = urls.map { url -> scope.async { BandwidthProbe(url, durationMillis)() } }
        val total = probes.awaitAll().sum()
        // Counts from the caller's startedAt, so time spent before this call is included.
        val elapsed = System.currentTimeMillis() - startedAt
        return total to elapsed
    }

    /**
     * Polls the player every second while it is in `STATE_BUFFERING`. When
     * `bufferedPosition` has not advanced for 15 seconds, issues a forward
     * seek to (stuck buffered edge + 250ms, capped before the end of the
     * media), or logs why no seek is made. Returns after that first decision.
     */
    suspend fun watch(
        scope: CoroutineScope,
        exoPlayer: ExoPlayer,
        viewModel: PlayerViewModel
    ) {
        // Baseline comes from exoPlayer, but every poll reads viewModel.player.
        var lastBufferedMs = exoPlayer.bufferedPosition
        var lastAdvanceMs = System.currentTimeMillis()
        while (scope.isActive) {
            delay(1000)
            // Ends without any decision when there is no player or it leaves buffering.
            val player = viewModel.player ?: return
            if (player.playbackState != Player.STATE_BUFFERING) return
            val now = System.currentTimeMillis()
            val bufferedMs = player.bufferedPosition
            // Only a new high mark resets the clock. A drop, e.g. after a seek, counts as no
            // progress.
            if (bufferedMs > lastBufferedMs) {
                lastBufferedMs = bufferedMs
                lastAdvanceMs = now
            } else {
                val stuckMs = now - lastAdvanceMs
                val currentStall = BufferState(bufferedMs, player.currentPosition, player.duration, stuckMs)
                // Checked about once a second, so the decision comes 15–16 s after the last
                // advance.
                if (stuckMs >= 15000L) {
                    // A negative position counts as 0.
                    val playheadMs = currentStall.playheadMs.coerceAtLeast(0L)
                    val action = when {
                        currentStall.durationMs == C.TIME_UNSET ||
                            currentStall.durationMs <= 0L -> StallRecoveryAction.UnknownDuration
                        currentStall.bufferedPositionMs <= playheadMs -> StallRecoveryAction.NotAhead
                        else -> {
                            // Adding 250 near Long.MAX_VALUE would wrap negative.
                            val target = (if (bufferedMs > Long.MAX_VALUE - 250L) {
                                Long.MAX_VALUE
                            } else {
                                bufferedMs + 250L
                            }).coerceAtMost((currentStall.durationMs - 1L).coerceAtLeast(0L))
                            // The cap can pull target behind the playhead: duration 5000, playhead
                            // 4999, buffered 5200 gives target 4999.
                            if (target <= playheadMs || target <= 0L) {
                                StallRecoveryAction.NotForward
                            } else {
                                StallRecoveryAction.SeekAhead(target)
                            }
                        }
                    }
                    when (action) {
                        StallRecoveryAction.UnknownDuration -> {
                            // Re-read playhead, used only in the log.
                            val targetPost = player.currentPosition.coerceAtLeast(0L)
                            Log.w("PlayerViewModel", "STALL_WATCHDOG: bufferedPosition stuck at $bufferedMs for ${stuckMs}ms during STATE_BUFFERING (playhead=$targetPost); skipping self-seek because duration is unknown")
                            return
                        }
                        StallRecoveryAction.NotAhead -> {
                            val targetPost = player.currentPosition.coerceAtLeast(0L)
                            Log.w("PlayerViewModel", "STALL_WATCHDOG: bufferedPosition stuck at $bufferedMs for ${stuckMs}ms during STATE_BUFFERING (playhead=$targetPost); skipping self-seek because buffered position is not ahead")
                            return
                        }
                        StallRecoveryAction.NotForward -> {
                            val targetPost = player.currentPosition.coerceAtLeast(0L)
                            Log.w("PlayerViewModel", "STALL_WATCHDOG: bufferedPosition stuck at $bufferedMs for ${stuckMs}ms during STATE_BUFFERING (playhead=$targetPost); skipping self-seek because target is not forward")
                            return
                        }
                        is StallRecoveryAction.SeekAhead -> {
                            val targetPost = player.currentPosition.coerceAtLeast(0L)
                            Log.w("PlayerViewModel", "STALL_WATCHDOG: bufferedPosition stuck at $bufferedMs for ${stuckMs}ms during STATE_BUFFERING (playhead=$targetPost); seeking past buffered edge to ${action.targetMs} to break stuck request")
                            // Every branch returns, so each call seeks at most once.
                            player.seekTo(action.targetMs)
                            return
                        }
                    }
                }
            }
        }
    }
}
