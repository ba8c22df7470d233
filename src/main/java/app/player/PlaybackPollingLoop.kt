/*
 * Runs one loop for as long as the given scope stays active, and on each pass takes one of two
 * branches. If PlayerHelpers.isPlaybackReady holds, it reads position, duration, buffering and
 * stability from currentPlayback; otherwise it reads similar data from exoPlayer, if one is set.
 * Both branches feed updatePlaybackProgress, segment and skip-interval state and auto-skip. All
 * state kept between ticks lives on the view model: startup flag, maxDurationMs, liveSticky,
 * durationGrowth, completionPending and lastBufferLogMs. The first branch also reports the first
 * frame once and may auto-advance, the second builds torrent buffer text and throttled
 * diagnostics, and every pass ends with syncPlaybackState and a 500 ms delay.
 */
package app.player

import android.net.Uri
import android.os.SystemClock
import android.util.Log
import androidx.media3.exoplayer.upstream.DefaultAllocator
import com.sysalin.tv.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive

// Polls the active player every 500 ms and pushes its state into the view model.
internal class PlaybackPollingLoop(
    private val viewModel: PlayerViewModel
) {
    /**
     * Activity is checked only at the top of each pass, and delay at the bottom is a cancellation
     * point, so cancelling the scope ends the loop within about one tick.
     */
    suspend fun run(scope: CoroutineScope) {
        while (scope.coroutineContext.isActive) {
            if (PlayerHelpers.isPlaybackReady(viewModel)) {
                val playback = viewModel.currentPlayback
                if (playback != null) {
                    // Negative readings are clamped to 0, so an unknown duration later counts as
                    // "not known yet" in checks such as duration > 0L.
                    val position = playback.positionMs().coerceAtLeast(0L)
                    val duration = playback.durationMs().coerceAtLeast(0L)
                    PlayerHelpers.applyPlaybackTiming(viewModel, playback, position, duration)
                    val isPlaying = playback.isPlaying()
                    viewModel.progressTracker.update(playback.sourceKey())
                    val isBuffering = playback.isBuffering() || playback.isStalled()
                    // startupReported is set once and never cleared in this loop, so the startup
                    // log, the analytics event and the seekResetPending clear happen only on the
                    // first tick that reaches a frame.
                    if (!viewModel.startupReported) {
                        // The first frame counts as reached once the player is ready and either
                        // the position has moved, or it is playing without buffering and has a
                        // duration. For example, position 0, playing, not buffering and duration 0
                        // does not count yet.
                        val reached = playback.isReadyToPlay() &&
                            (position > 0L || (isPlaying && !isBuffering && duration > 0L))
                        if (reached) {
                            viewModel.startupReported = true
                            viewModel.logStartupBegin()
                            viewModel.logStartupEnd()
                            // -1 marks a missing click time, so it is not confused with a measured
                            // 0; clickTimeMs is compared against elapsedRealtime.
                            val clickToFirstFrameMs = viewModel.clickTimeMs?.let { clickTime ->
                                (SystemClock.elapsedRealtime() - clickTime).coerceAtLeast(0L)
                            } ?: -1L
                            // initTimeMs is compared against wall-clock time, and the clamp keeps
                            // a clock moved backwards from logging a negative value.
                            val initToFirstFrameMs = (System.currentTimeMillis() - viewModel.initTimeMs).coerceAtLeast(0L)
                            val playbackSpeed = viewModel._uiState.value.playbackSpeed
                            val url = viewModel.currentStreamUrl
                            // Falls back from the parsed host to the text after "://" (the whole
                            // url when that delimiter is absent), then to "unknown"; a parse
                            // exception also yields "unknown".
                            val host = runCatching {
                                Uri.parse(url).host
                                    ?: url.substringAfter("://").takeIf { it.isNotBlank() }
                                    ?: "unknown"
                            }.getOrDefault("unknown")
                            viewModel.playbackLogger.log(
                                "PLAYBACK_STARTUP: clickToFirstFrameMs=$clickToFirstFrameMs initToFirstFrameMs=$initToFirstFrameMs" +
                                    " playbackSpeed=$playbackSpeed currentPositionMs=$position durationMs=$duration" +
                                    " engine=MPV host=$host"
                            )
                            PlaybackAnalytics.track(viewModel, "mpv_first_frame_ready")
                            if (viewModel._uiState.value.seekResetPending) {
                                viewModel._uiState.update { it.copy(seekResetPending = false) }
                            }
                        }
                    }

                    viewModel.logPlaybackState(playback)

                    // maxDurationMs only ever grows, so a later, shorter reported duration cannot
                    // pull the end-of-file threshold earlier.
                    if (duration > viewModel.maxDurationMs) {
                        viewModel.maxDurationMs = duration
                    }
                    // A saved position, when present, is what gets displayed instead of the live
                    // position.
                    val displayPosition = viewModel.getSavedPositionMs() ?: position
                    val canPlay = isPlaying && !isBuffering
                    viewModel.durationGrowth = ChapterListFilter.growDuration(
                        viewModel.durationGrowth,
                        viewModel.currentStreamUrl,
                        duration,
                        playback.isReadyToPlay()
                    )
                    // Example: position 60000 with bufferedSeconds 2.5 gives 62500, but a saved
                    // display position of 90000 raises it to 90000, so the buffer bar never trails
                    // the shown position.
                    var buffered = (position + (playback.bufferedSeconds() * 1000).toLong()).coerceAtLeast(displayPosition)
                    // Either a finished player or a grown duration counts as a live signal on this
                    // tick; mergeLive combines it with the sticky value from earlier ticks.
                    val directLive = playback.isFinished() || viewModel.durationGrowth.grew
                    viewModel.liveSticky = ChapterListFilter.mergeLive(directLive, viewModel.liveSticky)
                    val tickLoading = ChapterListFilter.computeLoading(
                        viewModel.contentType,
                        directLive,
                        viewModel.liveSticky
                    )
                    viewModel.updatePlaybackProgress(
                        displayPosition, duration, buffered, tickLoading,
                        viewModel.bufferingTracker.update(SystemClock.elapsedRealtime(), tickLoading, canPlay)
                    )
                    val effectiveDuration = maxOf(duration, viewModel.maxDurationMs)
                    // Example: duration 100000 and maxDurationMs 120000 give an effective 120000,
                    // so the player becomes end-eligible from position 119500.
                    val eofEligible = duration > 0L && position >= (effectiveDuration - 500L)
                    // nearEnd can trigger the next episode only when auto-skip is enabled;
                    // completedNow does not depend on that setting.
                    val nearEnd = viewModel.autoSkipEnabled && eofEligible
                    val stable = playback.isStable()
                    // completionPending latches once the player goes unstable. Completion is then
                    // reported when the player becomes stable again near the end, and the latch is
                    // cleared when it becomes stable before the end.
                    if (!stable) viewModel.completionPending = true
                    if (stable && !eofEligible) viewModel.completionPending = false
                    val completedNow = viewModel.completionPending && stable
                    // The next episode is never offered once the player reports finished, and
                    // shouldAdvance can veto it.
                    val showNext = !playback.isFinished() && (nearEnd || completedNow) &&
                        PlaybackHelper.shouldAdvance(
                            effectiveDuration,
                            viewModel.startupReported,
                            !viewModel._uiState.value.pendingSubtitle.isNullOrBlank()
                        )
                    // Captured before this tick's state update; auto-advance at the end only runs
                    // when this value is false.
                    val wasLoading = viewModel._uiState.value.wasLoading
                    viewModel._uiState.update {
                        it.copy(
                            isPlaying = isPlaying,
                            isBuffering = !showNext && (!viewModel.startupReported || isBuffering),
                            showNextEpisode = showNext,
                            awaitingFirstFrame = it.awaitingFirstFrame && !viewModel.startupReported,
                            speedOverride = if (viewModel.startupReported && it.speedOverride != null) 1.0f else it.speedOverride
                        )
                    }
                    viewModel.snapshotPlayer?.refresh()
                    // Readiness and currentPlayback are read again here rather than reusing
                    // playback; playingFlag is written only when it differs.
                    if (PlayerHelpers.isPlaybackReady(viewModel)) {
                        val live = viewModel.currentPlayback?.isPlayingState()
                        if (live != null && viewModel._uiState.value.playingFlag != live) {
                            viewModel._uiState.update { it.copy(playingFlag = live) }
                        }
                    }
                    // When recovery is needed, the guard is reset and track syncing is skipped for
                    // this tick; it is also skipped while an overlay is open.
                    if (viewModel.recoveryMonitor.needsRecovery()) {
                        PlayerHelpers.resetPlaybackGuard(viewModel)
                    } else if (PlayerHelpers.isPlaybackReady(viewModel) && !viewModel.overlayOpen && viewModel.currentPlayback != null) {
                        val current = viewModel._uiState.value
                        // chaptersVisible is only ever set to true here, never cleared.
                        if (current.subtitleTracks.isNotEmpty() || viewModel.startupReported) {
                            viewModel.chaptersVisible = true
                        }
                        FormatUtils.syncTrackList(viewModel, current.audioTracks)
                        FormatUtils.syncTrackOptions(viewModel, current.audioTracks, current.subtitleTracks)
                        FormatUtils.refreshTrackState(viewModel)
                    }
                    viewModel.rebuildSegmentsIfReady()
                    viewModel.updateSkipIntervalState(position)
                    // Auto-skip is not run while the timeline is live.
                    if (!viewModel.timelineState.value.live) {
                        viewModel.updateAutoSkip(position, duration)
                    }
                    if (showNext && !wasLoading) {
                        PlaybackHelper.autoAdvance(viewModel)
                    }
                }
            } else {
                // The fallback branch uses exoPlayer and does nothing more than the final state
                // sync when no controller exists.
                val controller = viewModel.exoPlayer
                if (controller != null) {
                    val position = controller.currentPosition.coerceAtLeast(0L)
                    // duration is kept raw here, and a negative unknown value never raises
                    // maxDurationMs. Only effectiveDur is clamped, while updateProgress receives
                    // the raw value.
                    val duration = controller.duration
                    if (duration > viewModel.maxDurationMs) {
                        viewModel.maxDurationMs = duration
                    }
                    val displayPosition = viewModel.getSavedPositionMs() ?: position
                    val effectiveDur = duration.coerceAtLeast(0L)
                    val buffered = controller.bufferedPosition.coerceAtLeast(displayPosition)
                    val directLive = controller.isCurrentMediaItemLive
                    val canPlay = controller.isPlaying
                    viewModel.liveSticky = ChapterListFilter.mergeLive(directLive, viewModel.liveSticky)
                    val tickLoading = ChapterListFilter.computeLoading(
                        viewModel.contentType,
                        directLive,
                        viewModel.liveSticky
                    )
                    viewModel.updatePlaybackProgress(
                        displayPosition, effectiveDur, buffered, tickLoading,
                        viewModel.bufferingTracker.update(SystemClock.elapsedRealtime(), tickLoading, canPlay)
                    )
                    viewModel.playbackLogger.logStatus(
                        controller, viewModel.startupReported, viewModel.seedCount, viewModel.peerCount
                    )

                    // The buffer status is refreshed only when the feature is enabled, the status
                    // is visible and the first frame has been reported.
                    if (viewModel.bufferStatusEnabled && viewModel._uiState.value.bufferStatusVisible && viewModel.startupReported) {
                        val bufferedAheadSec =
                            ((controller.bufferedPosition - position).coerceAtLeast(0L) / 1000f)
                        // A null status clears the text when torrent info is hidden, while
                        // bufferProgress is still updated.
                        val bufferingStatus = if (viewModel._uiState.value.hideTorrentInfo) null else {
                            val context = viewModel.appContext
                            // Example: 1572864 B/s shows as 1.5 MB/s, 2048 B/s as 2 KB/s, and 500
                            // B/s as a raw byte rate.
                            val speedText = viewModel._uiState.value.downloadSpeedBps.let { bps ->
                                when {
                                    bps >= 1_048_576L -> context.getString(
                                        R.string.unit_speed_mb_s,
                                        String.format("%.1f", bps / 1_048_576.0)
                                    )
                                    bps >= 1_024L -> context.getString(
                                        R.string.unit_speed_kb_s,
                                        String.format("%.0f", bps / 1_024.0)
                                    )
                                    else -> context.getString(R.string.unit_speed_b_s, bps)
                                }
                            }
                            val peers = context.getString(
                                R.string.player_torrent_peer_info,
                                viewModel._uiState.value.peerCount,
                                viewModel._uiState.value.seedCount
                            )
                            context.getString(
                                R.string.player_torrent_buffered_status,
                                String.format("%.0fs", bufferedAheadSec),
                                peers,
                                speedText
                            )
                        }
                        // Progress fills up over the first 10 seconds of buffered media.
                        val bufferProgress = (bufferedAheadSec / 10f).coerceIn(0f, 1f)
                        // Example: 4 s buffered ahead gives a progress of 0.4, and 15 s caps it at
                        // 1.
                        viewModel._uiState.update { it.copy(bufferStatusText = bufferingStatus, bufferProgress = bufferProgress) }
                    }

                    viewModel.rebuildSegmentsIfReady()
                    viewModel.updateSkipIntervalState(position)
                    if (!viewModel.timelineState.value.live) {
                        viewModel.updateAutoSkip(position, effectiveDur)
                    }
                    // This call receives the unclamped duration, unlike updateAutoSkip above.
                    PlaybackHelper.updateProgress(viewModel, controller, position, duration)

                    // Buffer and memory diagnostics, logged at most every 10 seconds while playing.
                    if (controller.isPlaying) {
                        val now = System.currentTimeMillis()
                        // lastBufferLogMs persists across ticks, so at 500 ms per tick this logs
                        // on about every twentieth tick while playing.
                        if (now - viewModel.lastBufferLogMs >= 10000) {
                            viewModel.lastBufferLogMs = now
                            val aheadMs = controller.bufferedPosition - controller.currentPosition
                            val isLoading = controller.isLoading
                            val rt = Runtime.getRuntime()
                            // Integer division truncates both heap figures to whole megabytes.
                            val heapUsed = (rt.totalMemory() - rt.freeMemory()) / (1024 * 1024)
                            val heapMax = rt.maxMemory() / (1024 * 1024)
                            val posSec = position / 1000
                            Log.d(
                                "PlayerViewModel",
                                "BUFFER: ahead=${aheadMs / 1000}s, loading=$isLoading, heap=$heapUsed/${heapMax}MB, pos=${posSec}s"
                            )
                            if (DebugFlags.enabled) {
                                val allocator = viewModel.loadControl?.allocator
                                val defAllocator = allocator as? DefaultAllocator
                                // A failing memoryFootprint read, or an allocator that is not a
                                // DefaultAllocator, logs 0 instead of failing the tick.
                                val footprintOS = defAllocator?.let {
                                    runCatching { it.memoryFootprint }.getOrDefault(0L)
                                } ?: 0L
                                val allocatorActive = defAllocator?.totalBytesAllocated ?: 0L
                                Log.d(
                                    "ExoMemory",
                                    "Off-heap OS ahead: ${footprintOS / (1024 * 1024)} MB, active: ${allocatorActive / (1024 * 1024)} MB"
                                )
                            }
                        }
                    }
                }
            }
            // This runs on every pass, in both branches and even when no player exists, just
            // before the delay.
            PlaybackUtils.syncPlaybackState(viewModel)
            delay(500L)
        }
    }
}
