// Only a frame for members of PlayerListener.kt moved aside unchanged: they need classes and members that are
// not in the build (see leftout.txt).
package app.player

import android.os.SystemClock
import android.util.Log

import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.util.Util
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.ScrubbingModeParameters
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import androidx.media3.exoplayer.source.UnrecognizedInputFormatException

import com.sysalin.tv.R
import com.sysalin.tv.core.player.DoviBridge
import com.sysalin.tv.domain.model.Subtitle
import com.sysalin.tv.data.local.PlayerSettings
import com.sysalin.tv.data.local.PlayerEngine

import app.sync.PlaybackIssueErrorInput
import app.tracking.PlayerCommand
import locale.LanguageNames
import playback.FrameRateUtils
import playback.LastPlaybackDiagnostics

import java.net.SocketTimeoutException

import kotlin.jvm.internal.Ref
import kotlin.math.max

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Reacts to ExoPlayer callbacks for one playback session. State changes drive buffering flags,
 * rebuffer accounting, the loading overlay, timeouts, the ready-time actions and progress
 * tracking; seeks schedule a settle job; the first rendered frame clears loading and may start
 * playback. sessionRef holds the session's diagnostics, and it is replaced by fresh captures at
 * the first frame and, for a played session, at the end.
 */
class PlayerListener(
    val viewModel: PlayerViewModel,
    val player: ExoPlayer,
    val sessionRef: Ref.ObjectRef<LastPlaybackDiagnostics>,
    val autoPlay: Boolean,
    val resumeOnReady: Boolean,
    val settings: PlayerSettings,
    val fallbackEnabled: Boolean
) : Player.Listener {
    /**
     * Each state change runs in a fixed order: log, record the max duration, update progress and
     * flags, account for rebuffers, handle the loading overlay and buffering timeout, do the
     * per-state work, record end diagnostics, and finally refresh the wake state.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        // Skip state transitions that arrive while the player is being released
        if (viewModel.isReleasing) return

        viewModel.logPlaybackEvent(
            "exo_playback_state",
            "playbackState=$playbackState playWhenReady=${player.playWhenReady} isPlaying=${player.isPlaying} userPaused=${viewModel.userPaused}"
        )
        if (playbackState == Player.STATE_READY) {
            viewModel.startupTracker.firstFrameReady.set(true)
        }
        val playerDurationMs = player.duration
        // maxDurationMs only grows, so the end-frame check below still sees the longest duration
        // when the player reports less, or reports a negative unknown duration.
        if (playerDurationMs > viewModel.maxDurationMs) {
            viewModel.maxDurationMs = playerDurationMs
        }
        val isBufferingNow = playbackState == Player.STATE_BUFFERING
        viewModel.updateProgressState(durationMs = playerDurationMs.coerceAtLeast(0L))
        // On STATE_ENDED, whether the end frame is kept depends on the longer of the two
        // durations, on whether playback had started, and on whether the state carries a non-blank
        // resume key.
        val shouldKeepEndFrame = if (playbackState == Player.STATE_ENDED) {
            val hasStartedPlayback = viewModel.hasStartedPlayback
            val resumeKey = viewModel.mutableUiState.value.resumeKey()
            shouldKeepTerminalEndFrame(
                max(playerDurationMs.coerceAtLeast(0L), viewModel.maxDurationMs),
                hasStartedPlayback,
                !resumeKey.isNullOrBlank()
            )
        } else {
            false
        }
        viewModel.mutableUiState.update {
            it.copy(
                isBuffering = if (DebugFlags.suppressSeekBuffering &&
                    ((viewModel.isSeekInProgress && isBufferingNow) || (viewModel.isDeferredSeekActive && isBufferingNow))
                ) {
                    false
                } else {
                    isBufferingNow
                },
                isTerminalEndFrame = shouldKeepEndFrame
            )
        }
        viewModel.refreshOverlayState()
        if (playbackState == Player.STATE_BUFFERING) {
            // A rebuffer is counted only after playback started and while none is open; a
            // rebufferStartMs of 0 means none is open. For example, buffering at elapsed time
            // 10000 and leaving it at 12500 adds 2500 to rebufferTotalMs.
            if (viewModel.hasStartedPlayback && viewModel.rebufferStartMs == 0L) {
                viewModel.rebufferCount += 1
                viewModel.rebufferStartMs = SystemClock.elapsedRealtime()
                viewModel.telemetry.onRebufferStarted(viewModel.rebufferCount, player)
                Log.i(
                    "PlayerViewModel",
                    "REBUFFER: count=${viewModel.rebufferCount} totalRebufferMs=${viewModel.rebufferTotalMs} bufferEngine=${sessionRef.element.bufferEngineEnabled} dv7dovi=${viewModel.dv7DoviActive} host=${HostUtils.logHost(viewModel.streamUrl)}"
                )
            }
        } else if (viewModel.rebufferStartMs != 0L) {
            // The span is clamped at zero before it is added to the total.
            val bufferingDuration = (SystemClock.elapsedRealtime() - viewModel.rebufferStartMs).coerceAtLeast(0L)
            viewModel.rebufferTotalMs += bufferingDuration
            viewModel.rebufferStartMs = 0L
            viewModel.telemetry.onRebufferEnded(player, viewModel.rebufferTotalMs, bufferingDuration)
        }
        // Any state change ends scrubbing mode by setting default scrubbing parameters.
        if (viewModel.scrubbingModeActive) {
            viewModel.scrubbingModeActive = false
            viewModel.exoPlayer?.setScrubbingModeParameters(ScrubbingModeParameters.Builder().build())
        }

        // Buffering before playback starts always sets the buffering message. If the overlay is
        // enabled and no frame has rendered yet, it also reopens the overlay and reports the
        // reason.
        if (playbackState == Player.STATE_BUFFERING && !viewModel.hasStartedPlayback) {
            viewModel.mutableUiState.update {
                if (it.loadingOverlayEnabled && !it.hasRenderedFirstFrame()) {
                    val cat = "buffering_before_first_frame"
                    val msg = viewModel.context.getString(R.string.player_loading_buffering)
                    PlaybackAnalytics.reportLoadingPhase(viewModel, cat, msg, reason = "overlay_reopened")
                    it.copy(
                        loadingOverlayDismissed = false,
                        isLoading = true,
                        loadingMessage = msg
                    )
                } else {
                    val cat = "buffering_before_first_frame"
                    val msg = viewModel.context.getString(R.string.player_loading_buffering)
                    PlaybackAnalytics.reportLoadingPhase(viewModel, cat, msg)
                    it.copy(loadingMessage = msg)
                }
            }
        }
        // The buffering timeout runs only while buffering and is cancelled on every other state.
        if (playbackState == Player.STATE_BUFFERING) {
            startBufferingTimeout(viewModel)
        } else {
            cancelBufferingTimeout(viewModel)
        }
        when (playbackState) {
            Player.STATE_READY -> {
                // computeOverlayState picks the READY action from these flags; its
                // readyStateHandled is written back so that later READY events see it.
                val result = computeOverlayState(
                    ReadyState(
                        viewModel.readyStateHandled,
                        viewModel.hasStartedPlayback,
                        viewModel.userPaused,
                        autoPlay,
                        resumeOnReady
                    )
                )
                viewModel.readyStateHandled = result.state.readyStateHandled
                // Read before the action runs, so the playback job is restarted only on the first
                // start.
                val wasAlreadyPlayed = viewModel.hasStartedPlayback
                if (result.state.firstFrameShown && resumeOnReady) {
                    viewModel.firstFrameRendered = true
                }
                val action = result.action
                when (action) {
                    is FirstFrameReady -> {
                        viewModel.startupTracker.firstFrameReady.set(true)
                        viewModel.telemetry.onFirstFrameReady(player)
                        if (viewModel.mutableUiState.value.awaitingFirstFrame) {
                            viewModel.mutableUiState.update { it.copy(awaitingFirstFrame = false) }
                        }
                        if (action.shouldSetPlayWhenReady) player.playWhenReady = true
                        if (action.shouldPlay) player.play()
                        PlaybackAnalytics.markMilestone(viewModel, "first_frame_ready")
                        // Diagnostics captured at first-frame-ready replace the session's
                        // diagnostics.
                        val readyDiagnostics = HostUtils.captureDiagnostics(
                            viewModel,
                            player,
                            sessionRef.element,
                            settings
                        )
                        sessionRef.element = readyDiagnostics
                        // Clear loading overlay — first frame is ready
                        viewModel.mutableUiState.update {
                            it.copy(
                                isLoading = false,
                                loadingMessage = null,
                                loadingProgress = if (it.loadingProgress != null) 1f else null,
                                showStartupOverlay = false
                            )
                        }
                        if (!wasAlreadyPlayed) {
                            viewModel.restartPlaybackJob()
                        }
                    }
                    is SecondFrameReady -> {
                        player.playWhenReady = true
                    }
                    is PlayNowReady -> {
                        player.playWhenReady = true
                        player.play()
                    }
                    is ResumePlaybackReady -> {
                        player.play()
                    }
                    NoOpOverlayAction -> Unit
                }
                // After the action, the order is: resume position, then any pending seek, then
                // pending track selection, then progress tracking.
                restoreResumePosition(viewModel, player)
                // Apply a seek that was requested before the player became ready
                viewModel.mutableUiState.value.pendingSeekPositionMs?.let { positionMs ->
                    player.seekTo(positionMs.toLong())
                    if (DebugFlags.suppressSeekBuffering) {
                        // Under suppressSeekBuffering, the deferred-seek flag stays set until
                        // releaseDeferredSeekFlag runs in a new job, which replaces any earlier
                        // one.
                        viewModel.isDeferredSeekActive = true
                        viewModel.deferredSeekJob?.cancel()
                        viewModel.deferredSeekJob = viewModel.sessionScope.launch {
                            viewModel.releaseDeferredSeekFlag()
                        }
                    }
                    viewModel.mutableUiState.update { it.copy(pendingSeekPositionMs = null) }
                }
                FormatUtils.applyPendingTrackSelection(viewModel)
                // The track selection parameters are set again unchanged, except when DebugFlags
                // skips this after playback has started.
                if (!DebugFlags.skipTrackReselectAfterStart() || !viewModel.hasStartedPlayback) {
                    player.trackSelectionParameters = player.trackSelectionParameters
                        .buildUpon()
                        .build()
                }
                startProgressTracking(viewModel)
            }
            // Progress tracking stops on ENDED and IDLE, while BUFFERING leaves it running.
            Player.STATE_ENDED -> cancelProgressJob(viewModel)
            Player.STATE_IDLE -> cancelProgressJob(viewModel)
        }
        if (playbackState == Player.STATE_ENDED) {
            Log.i(
                "PlayerViewModel",
                "BUFFER_SUMMARY: rebuffers=${viewModel.rebufferCount} rebufferTotalMs=${viewModel.rebufferTotalMs} bufferEngine=${sessionRef.element.bufferEngineEnabled} host=${HostUtils.logHost(viewModel.streamUrl)}"
            )
            // Only a session whose result is Played gets the network summary and rebuffer totals;
            // these are stored on the view model and upserted in the session scope.
            if (sessionRef.element.result == "Played") {
                val updatedDiagnostics = sessionRef.element.copy(
                    networkSummary = viewModel.startupTracker.describeNetwork(viewModel.context),
                    rebufferCount = viewModel.rebufferCount,
                    rebufferTotalMs = viewModel.rebufferTotalMs
                )
                sessionRef.element = updatedDiagnostics
                viewModel.lastDiagnostics = updatedDiagnostics
                viewModel.sessionScope.launch {
                    LastPlaybackDiagnosticsTracker.upsertCurrent(viewModel, updatedDiagnostics)
                }
            }
            viewModel.handlePlaybackEnded()
        }
        // The wake state is refreshed on every state change that the release check lets through.
        PlaybackRecovery.refreshWakeState(viewModel)
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        if (viewModel.isReleasing) return
        // Only seek discontinuities are handled. Each new seek cancels the previous settle job, so
        // only the latest target settles.
        if (reason != Player.DISCONTINUITY_REASON_SEEK) return
        val targetPositionMs = newPosition.positionMs
        viewModel.seekSettleJob?.cancel()
        viewModel.seekSettleJob = viewModel.playerScope.launch {
            viewModel.onSeekSettled(targetPositionMs)
        }
    }

    override fun onRenderedFirstFrame() {
        // Read before firstFrameRendered is set, so the diagnostics capture and the playback job
        // restart below happen only when nothing earlier set firstFrameRendered, including the
        // READY path with resumeOnReady.
        val alreadyRendered = viewModel.firstFrameRendered
        val uiState = viewModel.mutableUiState
        viewModel.firstFrameRendered = true
        viewModel.startupTracker.firstFrameReady.set(true)
        if (!alreadyRendered && uiState.value.awaitingFirstFrame) {
            uiState.update { it.copy(awaitingFirstFrame = false) }
        }
        viewModel.refreshOverlayState()
        // Start playback on the first rendered frame when autoplay is set and the user has not paused
        if (autoPlay && !viewModel.userPaused) {
            player.playWhenReady = true
            player.play()
        }
        PlaybackRecovery.refreshWakeState(viewModel)
        cancelProgressJob(viewModel)
        uiState.update {
            it.copy(
                isLoading = false,
                loadingMessage = null,
                loadingProgress = if (it.loadingProgress != null) 1f else null,
                showSlowLoadingHint = false,
                loadingElapsedMs = 0L,
                showStartupOverlay = false
            )
        }
        // Restarted once loading is cleared, as startProgressTracking waits for it.
        startProgressTracking(viewModel)
        PlaybackAnalytics.markMilestone(viewModel, "first_frame_rendered")
        // The milestone is marked on every call, but diagnostics and the playback job restart
        // happen only on the first frame.
        if (!alreadyRendered) {
            val renderDiagnostics = HostUtils.captureDiagnostics(
                viewModel,
                player,
                sessionRef.element,
                settings
            )
            sessionRef.element = renderDiagnostics
            viewModel.restartPlaybackJob()
        }
    }
}
