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
 * Player.Listener that mirrors ExoPlayer callbacks into PlayerViewModel state, telemetry and
 * recovery. Diagnostics are replaced through sessionRef, so every holder of the same Ref sees the
 * latest snapshot.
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
    override fun onPlaybackStateChanged(playbackState: Int) {
        // Skip state transitions that arrive while the player is being released
        if (viewModel.isPlayerReleasing) return

        viewModel.logPlaybackEvent(
            "exo_playback_state",
            "playbackState=$playbackState playWhenReady=${player.playWhenReady} isPlaying=${player.isPlaying} userPaused=${viewModel.userPaused}"
        )
        if (playbackState == Player.STATE_READY) {
            viewModel.startupTracker.firstFrameReady.set(true)
        }
        // player.duration is C.TIME_UNSET (negative) while unknown, so maxDurationMs only ever
        // grows and an unknown duration never lowers it.
        val playerDurationMs = player.duration
        if (playerDurationMs > viewModel.maxDurationMs) {
            viewModel.maxDurationMs = playerDurationMs
        }
        val isBufferingNow = playbackState == Player.STATE_BUFFERING
        viewModel.updateProgressState(durationMs = playerDurationMs.coerceAtLeast(0L))
        // The end frame is only considered on STATE_ENDED. The larger of the current and the
        // maximum seen duration is used, so a duration that turns unknown at the end still counts.
        // For example, TIME_UNSET coerces to 0, and with maxDurationMs = 5400000 the check gets
        // 5400000.
        val shouldKeepEndFrame = if (playbackState == Player.STATE_ENDED) {
            val hasStartedPlayback = viewModel.hasStartedPlayback
            val resumeKey = viewModel._uiState.value.resumeKey()
            shouldKeepTerminalEndFrame(
                max(playerDurationMs.coerceAtLeast(0L), viewModel.maxDurationMs),
                hasStartedPlayback,
                !resumeKey.isNullOrBlank()
            )
        } else {
            false
        }
        viewModel._uiState.update {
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
            // rebufferStartMs == 0 means no rebuffer interval is open. Buffering is only counted
            // after playback has started, so initial loading is excluded, and repeated BUFFERING
            // callbacks while an interval is open are not counted twice.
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
            // Any non-buffering state closes the open interval. elapsedRealtime is monotonic, and
            // the coerce guards the sum against a negative value. For example, start 10000 and now
            // 12500 add 2500 ms to rebufferTotalMs.
            val bufferingDuration = (SystemClock.elapsedRealtime() - viewModel.rebufferStartMs).coerceAtLeast(0L)
            viewModel.rebufferTotalMs += bufferingDuration
            viewModel.rebufferStartMs = 0L
            viewModel.telemetry.onRebufferEnded(player, viewModel.rebufferTotalMs, bufferingDuration)
        }
        // Any playback-state change leaves scrubbing mode by restoring default parameters.
        if (viewModel.scrubbingModeActive) {
            viewModel.scrubbingModeActive = false
            viewModel.exoPlayer?.setScrubbingModeParameters(ScrubbingModeParameters.Builder().build())
        }

        // Before playback has started, buffering shows the buffering message. The loading overlay
        // is reopened only if it is enabled and no frame has been rendered yet.
        if (playbackState == Player.STATE_BUFFERING && !viewModel.hasStartedPlayback) {
            viewModel._uiState.update {
                if (it.loadingOverlayEnabled && !it.hasRenderedFirstFrame()) {
                    val cat = "buffering_before_first_frame"
                    val msg = viewModel.appContext.getString(R.string.player_loading_buffering)
                    PlaybackAnalytics.reportLoadingPhase(viewModel, cat, msg, reason = "overlay_reopened")
                    it.copy(
                        loadingOverlayDismissed = false,
                        isLoading = true,
                        loadingMessage = msg
                    )
                } else {
                    val cat = "buffering_before_first_frame"
                    val msg = viewModel.appContext.getString(R.string.player_loading_buffering)
                    PlaybackAnalytics.reportLoadingPhase(viewModel, cat, msg)
                    it.copy(loadingMessage = msg)
                }
            }
        }
        // The buffering timeout is armed on every BUFFERING report and cancelled by any other
        // state.
        if (playbackState == Player.STATE_BUFFERING) {
            startBufferingTimeout(viewModel)
        } else {
            cancelBufferingTimeout(viewModel)
        }
        when (playbackState) {
            Player.STATE_READY -> {
                // readyStateHandled is written back so the next READY callback sees that this one
                // was handled.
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
                // This is captured before the action runs, so restartPlaybackJob fires only on the
                // first READY of playback.
                val wasAlreadyPlayed = viewModel.hasStartedPlayback
                if (result.state.firstFrameShown && resumeOnReady) {
                    viewModel.firstFrameRendered = true
                }
                val action = result.action
                when (action) {
                    is FirstFrameReady -> {
                        viewModel.startupTracker.firstFrameReady.set(true)
                        viewModel.telemetry.onFirstFrameReady(player)
                        if (viewModel._uiState.value.awaitingFirstFrame) {
                            viewModel._uiState.update { it.copy(awaitingFirstFrame = false) }
                        }
                        if (action.shouldSetPlayWhenReady) player.playWhenReady = true
                        if (action.shouldPlay) player.play()
                        PlaybackAnalytics.markMilestone(viewModel, "first_frame_ready")
                        val readyDiagnostics = HostUtils.captureDiagnostics(
                            viewModel,
                            player,
                            sessionRef.element,
                            settings
                        )
                        sessionRef.element = readyDiagnostics
                        // Clear loading overlay — first frame is ready
                        viewModel._uiState.update {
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
                // Any resume position is restored first, so a pending seek issued just after
                // overrides it. The pending seek is then cleared, so it applies only once.
                restoreResumePosition(viewModel, player)
                // Apply a seek that was requested before the player became ready
                viewModel._uiState.value.pendingSeekPositionMs?.let { positionMs ->
                    player.seekTo(positionMs.toLong())
                    // Any earlier deferred-seek release is cancelled, so only one job clears the
                    // flag.
                    if (DebugFlags.suppressSeekBuffering) {
                        viewModel.isDeferredSeekActive = true
                        viewModel.deferredSeekJob?.cancel()
                        viewModel.deferredSeekJob = viewModel.sessionScope.launch {
                            viewModel.releaseDeferredSeekFlag()
                        }
                    }
                    viewModel._uiState.update { it.copy(pendingSeekPositionMs = null) }
                }
                FormatUtils.applyPendingTrackSelection(viewModel)
                if (!DebugFlags.skipTrackReselectAfterStart() || !viewModel.hasStartedPlayback) {
                    player.trackSelectionParameters = player.trackSelectionParameters
                        .buildUpon()
                        .build()
                }
                startProgressTracking(viewModel)
            }
            // The progress job stops on ENDED and IDLE; BUFFERING leaves it running.
            Player.STATE_ENDED -> cancelProgressJob(viewModel)
            Player.STATE_IDLE -> cancelProgressJob(viewModel)
        }
        if (playbackState == Player.STATE_ENDED) {
            Log.i(
                "PlayerViewModel",
                "BUFFER_SUMMARY: rebuffers=${viewModel.rebufferCount} rebufferTotalMs=${viewModel.rebufferTotalMs} bufferEngine=${sessionRef.element.bufferEngineEnabled} host=${HostUtils.logHost(viewModel.streamUrl)}"
            )
            // Network summary and rebuffer totals are only written for a session whose result is
            // "Played".
            if (sessionRef.element.result == "Played") {
                val updatedDiagnostics = sessionRef.element.copy(
                    networkSummary = viewModel.startupTracker.describeNetwork(viewModel.appContext),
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
        PlaybackRecovery.refreshWakeState(viewModel)
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        if (viewModel.isPlayerReleasing) return
        // Only seeks are handled. Cancelling the previous settle job means only the latest seek
        // target settles.
        if (reason != Player.DISCONTINUITY_REASON_SEEK) return
        val targetPositionMs = newPosition.positionMs
        viewModel.seekSettleJob?.cancel()
        viewModel.seekSettleJob = viewModel.playerScope.launch {
            viewModel.onSeekSettled(targetPositionMs)
        }
    }

    override fun onRenderedFirstFrame() {
        // Read before being set, so diagnostics and restartPlaybackJob run once. They are skipped
        // if the READY path already set firstFrameRendered.
        val alreadyRendered = viewModel.firstFrameRendered
        val uiState = viewModel._uiState
        viewModel.firstFrameRendered = true
        viewModel.startupTracker.firstFrameReady.set(true)
        if (!alreadyRendered && uiState.value.awaitingFirstFrame) {
            uiState.update { it.copy(awaitingFirstFrame = false) }
        }
        viewModel.refreshOverlayState()
        // Start playback on the first rendered frame unless autoplay is set or the user paused
        if (!autoPlay && !viewModel.userPaused) {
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
        PlaybackAnalytics.markMilestone(viewModel, "first_frame_rendered")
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

    /**
     * Recovery runs as an ordered chain and the first step that takes the error returns, so
     * reordering the steps changes which recovery a given error gets. The chain is: VC-1 hand-off,
     * network retry, Dolby Vision fallbacks, seek recovery, PCM rebuild, one-shot retries, format
     * probe, then the auto, engine and direct fallbacks. An error nothing claims falls through to
     * the terminal error state at the bottom.
     */
    override fun onPlayerError(error: PlaybackException) {
        // Ignore timeouts that arrive after player teardown has started
        if (viewModel.isPlayerReleasing && error.errorCode == PlaybackException.ERROR_CODE_TIMEOUT) return

        cancelProgressJob(viewModel)
        val message = PlaybackRecovery.describeError(error, viewModel.appContext)
        PlaybackRecovery.resetErrorState(viewModel)
        val isVc1Stream = viewModel.isVc1Stream
        val streamName = viewModel._uiState.value.streamName
            ?: viewModel.launchStreamName
            ?: viewModel.contentTitle
        // VC-1 streams only try the recovery steps below for audio renderer failures
        if (isVc1Stream) {
            val failedMimeType = (error as? ExoPlaybackException)?.rendererFormat?.sampleMimeType
            if (failedMimeType == null || !MimeTypes.isAudio(failedMimeType)) {
                handlePlaybackError(viewModel, message)
                return
            }
        }
        // Any one of four tests marks a VC-1 failure: the failing renderer format, a
        // DecoderInitializationException anywhere in the cause chain, the message text, or the
        // stream name. The stream-name test only counts when the failing renderer is not audio and
        // the code is outside 2000 until 2009, the IO error codes 2000–2008, so network errors on
        // a VC-1-named stream still reach the network retry.
        val rendererFormat = (error as? ExoPlaybackException)?.rendererFormat
        val isVc1Failure = (rendererFormat != null && CodecAllowList.matches(
            mimeType = rendererFormat.sampleMimeType,
            codecs = rendererFormat.codecs,
            label = rendererFormat.label
        )) || (generateSequence<Throwable>(error) { it.cause }
            .filterIsInstance<MediaCodecRenderer.DecoderInitializationException>()
            .firstOrNull()
            ?.let { CodecAllowList.matches(mimeType = it.mimeType) } == true) || run {
            val msg = buildString {
                append(error.message.orEmpty())
                append(" ")
                append(error.cause?.message.orEmpty())
            }
            CodecAllowList.matches(codecs = msg)
        } || run {
            if (CodecAllowList.matches(streamName = streamName)) {
                val rendererFormatMimeType = (error as? ExoPlaybackException)?.rendererFormat?.sampleMimeType
                val isAudioRendererFailure = rendererFormatMimeType != null && MimeTypes.isAudio(rendererFormatMimeType)
                !isAudioRendererFailure && error.errorCode !in 2000 until 2009
            } else {
                false
            }
        }
        if (isVc1Failure) {
            handlePlaybackError(viewModel, message)
            return
        }
        // The resume position is 0 when the current position is not positive. Any earlier recovery
        // job is cancelled, so only one retry runs.
        if (viewModel.networkRetryEnabled && PlaybackRecovery.isRetryableNetworkError(error)) {
            val resumePosition = player.currentPosition.takeIf { it > 0L }
            viewModel.retryResumePositionMs = resumePosition ?: 0L
            viewModel.isNetworkRetryPending = true
            viewModel.errorRecoveryJob?.cancel()
            viewModel.errorRecoveryJob = viewModel.playerScope.launch {
                viewModel.retryAfterNetworkError()
            }
            return
        }
        // A decode failure whose combined text has both "dolby-vision" and "decoder failed" is
        // retried per host. While mode 2 is active it is first retried at mode 1, and after that
        // at the HDR10 base layer. Once dvBaseLayerForced is set this branch is skipped, so a
        // base-layer failure moves on to the generic recovery below instead of looping.
        if (error.errorCode == PlaybackException.ERROR_CODE_DECODING_FAILED) {
            val errorDetail = buildString {
                append(error.message.orEmpty())
                append(' ')
                append(error.cause?.message.orEmpty())
                append(' ')
                append(error.cause?.cause?.message.orEmpty())
            }
            if (errorDetail.contains("dolby-vision", ignoreCase = true) &&
                errorDetail.contains("decoder failed", ignoreCase = true) &&
                !viewModel.dvBaseLayerForced
            ) {
                // Mode 2 failed: retry this host at mode 1 before falling back to the base layer
                if (viewModel.dv7Mode2Active && !viewModel.dv7Mode2FailedHosts.contains(viewModel.streamUrl)) {
                    viewModel.dv7Mode2FailedHosts.add(viewModel.streamUrl)
                    Log.i(
                        "PlayerViewModel",
                        "DV7_MODE2_PLAYBACK_FALLBACK: mode 2 decode failed; retrying stream at mode 1 host=${HostUtils.hostOf(viewModel.streamUrl)}"
                    )
                    seekToPosition(viewModel, player.currentPosition, retryAfterError = true)
                    return
                }
                if (viewModel.dv7DoviActive && !viewModel.doviFallbackRecorded) {
                    viewModel.doviFallbackRecorded = true
                    viewModel.doviFallbackSummary = DoviBridge.analyze(viewModel.streamUrl).summary
                }
                viewModel.hdr10FallbackHosts.add(viewModel.streamUrl)
                seekToPosition(viewModel, player.currentPosition, retryAfterError = true)
                return
            }
        }
        // FAILED_RUNTIME_CHECK while a DV conversion is active:
        //   1. Mode 2 fails → retry this host at mode 1
        //   2. Otherwise    → retry this host at the HDR10 base layer
        val errorCode = error.errorCode
        if (errorCode == PlaybackException.ERROR_CODE_FAILED_RUNTIME_CHECK &&
            (viewModel.dv7DoviActive || viewModel.dv7Mode2Active) &&
            !viewModel.dvBaseLayerForced
        ) {
            // dv7Mode2FailedHosts is keyed by stream URL, so each stream gets at most one
            // mode-2-to-mode-1 retry. A second failure on the same URL goes on to the base-layer
            // fallback.
            if (viewModel.dv7Mode2Active && !viewModel.dv7Mode2FailedHosts.contains(viewModel.streamUrl)) {
                viewModel.dv7Mode2FailedHosts.add(viewModel.streamUrl)
                Log.i(
                    "PlayerViewModel",
                    "DV7_MODE2_RUNTIME_CHECK_FALLBACK: mode 2 hit FAILED_RUNTIME_CHECK; retrying stream at mode 1 host=${HostUtils.hostOf(viewModel.streamUrl)}"
                )
                seekToPosition(viewModel, player.currentPosition, retryAfterError = true)
                return
            }
            if (viewModel.dv7DoviActive && !viewModel.doviFallbackRecorded) {
                viewModel.doviFallbackRecorded = true
                viewModel.doviFallbackSummary = DoviBridge.analyze(viewModel.streamUrl).summary
            }
            Log.i(
                "PlayerViewModel",
                "DV_RUNTIME_CHECK_FALLBACK: FAILED_RUNTIME_CHECK with DV conversion active; forcing HDR10 base layer for host=${HostUtils.hostOf(viewModel.streamUrl)}"
            )
            viewModel.hdr10FallbackHosts.add(viewModel.streamUrl)
            seekToPosition(viewModel, player.currentPosition, retryAfterError = true)
            return
        }
        // Generic decoder seek recovery covers only audio or unknown renderer failures. Video
        // decode failures fall through to the format and engine fallbacks.
        val isDecodeFailure = errorCode == PlaybackException.ERROR_CODE_DECODING_FAILED ||
            errorCode == PlaybackException.ERROR_CODE_FAILED_RUNTIME_CHECK
        if (isDecodeFailure && !viewModel.decoderRecoveryDisabled) {
            val failedMimeType = (error as? ExoPlaybackException)?.rendererFormat?.sampleMimeType
            if ((failedMimeType == null || MimeTypes.isAudio(failedMimeType)) &&
                PlaybackRecovery.tryRecoverBySeeking(viewModel, player.currentPosition)
            ) {
                return
            }
        }
        // The PCM rebuild is tried only once, because pcmFallbackAttempted is set before the
        // rebuild starts. It also needs audioOutputMode 1 and passthrough not already disabled.
        if (error.errorCode == PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED &&
            !viewModel.pcmFallbackAttempted &&
            viewModel.audioOutputMode == 1 &&
            !viewModel._uiState.value.audioPassthroughDisabled
        ) {
            viewModel.pcmFallbackAttempted = true
            viewModel.forcePcmAudio = true
            val exoPlayer = viewModel.exoPlayer
            // With no player instance the flag stays set and control falls through to the seek
            // recovery below.
            if (exoPlayer != null) {
                val resumeTarget = exoPlayer.currentPosition.takeIf { it > 0L } ?: 0L
                val wasUserPaused = viewModel.userPaused
                Log.d("PlayerViewModel", "Audio track init failed (5001) \u2014 rebuilding player with PCM forcing, position=${resumeTarget}ms")
                PlaybackRecovery.prepareAudioPcmFallback(viewModel)
                viewModel.errorRecoveryJob?.cancel()
                viewModel.errorRecoveryJob = viewModel.playerScope.launch {
                    viewModel.rebuildPlayerWithPcmAudio(resumeTarget, wasUserPaused)
                }
                return
            }
        }
        val errorText = buildString {
            append(error.message.orEmpty())
            append(' ')
            append(error.cause?.message.orEmpty())
            append(' ')
            append(error.cause?.cause?.message.orEmpty())
        }
        val shouldSeekRecover = error.errorCode == PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED ||
            error.errorCode == PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED ||
            errorText.contains("audiotrack init failed", ignoreCase = true) ||
            errorText.contains("audiotrack write failed", ignoreCase = true)
        if (shouldSeekRecover) {
            val current = player.currentPosition
            if (PlaybackRecovery.tryRecoverBySeeking(viewModel, current)) return
        }
        val isStuckPlayback = error.errorCode == PlaybackException.ERROR_CODE_TIMEOUT &&
            (error.message.orEmpty() + ' ' +
                error.cause?.message.orEmpty() + ' ' +
                error.cause?.cause?.message.orEmpty())
                .contains("stuck playing with no progress", ignoreCase = true)
        if (isStuckPlayback) {
            val stuckAt = player.currentPosition
            if (PlaybackRecovery.tryRecoverBySeeking(viewModel, stuckAt)) return
        }
        val isSocketTimeout = generateSequence<Throwable>(error) { it.cause }
            .firstOrNull { it is SocketTimeoutException } != null
        // A socket timeout anywhere in the cause chain gets at most 2 seek retries per
        // socketTimeoutRetries count. Further ones fall through.
        if (isSocketTimeout && viewModel.socketTimeoutRetries < 2) {
            val timeoutPosition = player.currentPosition
            if (viewModel.socketTimeoutRetries >= 2) return
            viewModel.socketTimeoutRetries += 1
            seekToPosition(viewModel, timeoutPosition, retryAfterError = false)
            return
        }
        val isNullPointerDataSourceFailure = error.errorCode == PlaybackException.ERROR_CODE_IO_UNSPECIFIED && (
            (error.message.orEmpty() + ' ' +
                error.cause?.message.orEmpty() + ' ' +
                error.cause?.cause?.message.orEmpty())
                .contains("unexpected nullpointerexception", ignoreCase = true) ||
                (error.message.orEmpty() + ' ' +
                    error.cause?.message.orEmpty() + ' ' +
                    error.cause?.cause?.message.orEmpty())
                    .contains("nullpointerexception", ignoreCase = true) &&
                (error.message.orEmpty() + ' ' +
                    error.cause?.message.orEmpty() + ' ' +
                    error.cause?.cause?.message.orEmpty())
                    .contains("matroskaextractor", ignoreCase = true)
            )
        // The data-source NullPointerException and the period-holder failure each get one seek
        // retry, guarded by their own flag.
        if (isNullPointerDataSourceFailure && !viewModel.npeRetryAttempted) {
            viewModel.npeRetryAttempted = true
            seekToPosition(viewModel, player.currentPosition, retryAfterError = false)
            return
        }
        val isNullPeriodHolderFailure = error.errorCode == PlaybackException.ERROR_CODE_UNSPECIFIED &&
            (error.message.orEmpty() + ' ' +
                error.cause?.message.orEmpty() + ' ' +
                error.cause?.cause?.message.orEmpty())
                .contains("mediaperiodholder", ignoreCase = true) &&
            (error.message.orEmpty() + ' ' +
                error.cause?.message.orEmpty() + ' ' +
                error.cause?.cause?.message.orEmpty())
                .contains(".info", ignoreCase = true) &&
            (error.message.orEmpty() + ' ' +
                error.cause?.message.orEmpty() + ' ' +
                error.cause?.cause?.message.orEmpty())
                .contains("null", ignoreCase = true)
        if (isNullPeriodHolderFailure && !viewModel.periodHolderRetryAttempted) {
            viewModel.periodHolderRetryAttempted = true
            seekToPosition(viewModel, player.currentPosition, retryAfterError = false)
            return
        }
        val httpStatusCode = (error.cause as? HttpDataSource.InvalidResponseCodeException)?.responseCode
        // HTTP 416: restart the stream from the beginning once
        if (httpStatusCode == 416 && !viewModel.rangeRestartAttempted) {
            viewModel.rangeRestartAttempted = true
            // pendingRangeStart is cleared so the restart at 0 does not reuse the range that drew
            // the 416.
            viewModel.pendingRangeStart = null
            seekToPosition(viewModel, 0L, retryAfterError = true)
            return
        }
        val playbackResumePosition = player.currentPosition
        val wasUserPaused = viewModel.userPaused
        // The format probe is skipped for VC-1 streams and for names matching the allow list. It
        // runs at most once per formatProbeAttempted.
        val shouldRetryWithMimeType = if (!viewModel.isVc1Stream) {
            val codecForError = viewModel._uiState.value.streamName ?: viewModel.launchStreamName
            !CodecAllowList.matches(streamName = codecForError) &&
                (
                    error.errorCode == PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED ||
                        error.errorCode == PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED ||
                        error.errorCode == PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED ||
                        error.errorCode == PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED ||
                        error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW ||
                        error.errorCode == PlaybackException.ERROR_CODE_IO_UNSPECIFIED ||
                        generateSequence<Throwable>(error) { it.cause }
                            .firstOrNull { it is UnrecognizedInputFormatException } != null ||
                        error.cause?.toString()?.contains("UnrecognizedInputFormatException") == true
                    )
        } else {
            false
        }
        if (shouldRetryWithMimeType && !viewModel.formatProbeAttempted) {
            viewModel.formatProbeAttempted = true
            val previousMime = viewModel.currentMimeType
            Log.w(
                "PlayerViewModel",
                "Source/parsing error [${error.errorCode}] detected (previous mimeType=$previousMime). Probing stream format..."
            )
            viewModel.errorRecoveryJob?.cancel()
            viewModel.errorRecoveryJob = viewModel.playerScope.launch {
                viewModel.probeStreamFormatAndRetry(
                    previousMime,
                    playbackResumePosition,
                    wasUserPaused,
                    message,
                    fallbackEnabled,
                    error
                )
            }
            return
        }
        // The fallbacks are tried in order (auto fallback, engine fallback, direct playback), and
        // the first that returns true ends handling.
        if (ErrorHandler.tryAutoFallback(viewModel, message, fallbackEnabled) ||
            PlaybackRecovery.tryEngineFallback(viewModel, error, message) ||
            viewModel.startDirectPlayback()
        ) {
            return
        }
        // An interval still open when the error lands is closed here, so the failure diagnostics
        // include the time spent buffering up to the error.
        if (viewModel.rebufferStartMs != 0L) {
            val closingBufferMs = (SystemClock.elapsedRealtime() - viewModel.rebufferStartMs).coerceAtLeast(0L)
            viewModel.rebufferTotalMs += closingBufferMs
            val finalTotalRebufferMs = viewModel.rebufferTotalMs
            viewModel.rebufferStartMs = 0L
            viewModel.telemetry.onRebufferEnded(player, finalTotalRebufferMs, closingBufferMs)
        }
        val failedDiagnostics = sessionRef.element.copy(
            rebufferCount = viewModel.rebufferCount,
            rebufferTotalMs = viewModel.rebufferTotalMs,
            errorMessage = "Error: $message"
        )
        viewModel.lastDiagnostics = failedDiagnostics
        viewModel.lastErrorInput = PlaybackIssueErrorInput(
            message,
            error.errorCode,
            error.errorCodeName,
            error.javaClass.name,
            error.cause?.javaClass?.name,
            error.cause?.message,
            generateSequence(error.cause) { it.cause }
                .filterIsInstance<HttpDataSource.InvalidResponseCodeException>()
                .firstOrNull()
                ?.responseCode
        )
        viewModel.playerScope.launch {
            LastPlaybackDiagnosticsTracker.upsertCurrent(viewModel, failedDiagnostics)
        }
        viewModel.stopPlaybackTimers()
        // Set only when the current engine is not MVP_PLAYER and the code is a decoder or
        // container/manifest-unsupported error.
        val isMpvFallbackCriticalError = viewModel.playerEngine != PlayerEngine.MVP_PLAYER && (
            error.errorCode == PlaybackException.ERROR_CODE_DECODER_INIT_FAILED ||
                error.errorCode == PlaybackException.ERROR_CODE_DECODING_FAILED ||
                error.errorCode == PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED ||
                error.errorCode == PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES ||
                error.errorCode == PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED ||
                error.errorCode == PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED
            )
        viewModel._uiState.update {
            it.copy(
                isTerminalEndFrame = false,
                isLoading = false,
                showSlowLoadingHint = false,
                loadingElapsedMs = 0L,
                isRetrying = false,
                error = message,
                isMpvFallbackCriticalError = isMpvFallbackCriticalError,
                recoveryNotice = null
            )
        }
    }
}
