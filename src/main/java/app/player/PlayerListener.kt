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

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        val playbackState = player.playbackState
        val playWhenReady = player.playWhenReady
        viewModel.logPlaybackEvent(
            "exo_is_playing_changed",
            "isPlaying=$isPlaying playbackState=$playbackState playWhenReady=$playWhenReady userPaused=${viewModel.userPaused}"
        )
        viewModel._uiState.update { it.copy(isPlaying = isPlaying) }
        if (isPlaying) {
            viewModel.userPaused = false
            viewModel.cancelPauseTimer()
            viewModel.startPositionTracking()
            viewModel.startWatchProgressSync()
            viewModel.scheduleControlsAutoHide()
            viewModel.markStreamsShown()
            viewModel.notifyPlaybackStarted()
        } else {
            // Only a user pause starts the pause timer; any other stop cancels it.
            if (viewModel.userPaused) {
                viewModel.startPauseTimer()
            } else {
                viewModel.cancelPauseTimer()
            }
            // Position tracking stops only on ENDED or IDLE; a pause or buffering keeps it going.
            if (player.playbackState == Player.STATE_ENDED || player.playbackState == Player.STATE_IDLE) {
                viewModel.stopPositionTracking()
            }
            viewModel.stopWatchProgressSync()

            // Buffering is reported on its own. Other non-playing states map to STOP for IDLE and
            // ENDED and to PAUSE for READY.
            if (player.playbackState == Player.STATE_BUFFERING) {
                viewModel.reportBufferingState()
            } else {
                val ev: PlayerCommand? = when (player.playbackState) {
                    Player.STATE_IDLE -> PlayerCommand.STOP
                    Player.STATE_BUFFERING -> null
                    Player.STATE_ENDED -> PlayerCommand.STOP
                    else -> PlayerCommand.PAUSE
                }
                when (ev) {
                    PlayerCommand.STOP -> viewModel.dispatchStopCommand()
                    PlayerCommand.PAUSE -> viewModel.dispatchPauseCommand()
                    else -> {}
                }
                viewModel.syncPlaybackStatus()
            }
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

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        // Zero sizes are ignored so a known resolution is not overwritten.
        if (videoSize.width > 0 && videoSize.height > 0) {
            viewModel.videoWidth = videoSize.width
            viewModel.videoHeight = videoSize.height
            Log.d("PlayerViewModel", "onVideoSizeChanged: updated resolution to ${videoSize.width}x${videoSize.height}")
        }
    }

    /**
     * Track indices here are positions in the lists built by this method, not ExoPlayer group or
     * track indices. Skipped addon text tracks take no index.
     */
    override fun onTracksChanged(tracks: Tracks) {
        val groupCount = tracks.groups.size
        val context = viewModel.appContext
        val uiAudioIndex = viewModel._uiState.value.selectedAudioIndex
        val uiSubtitleIndex = viewModel._uiState.value.selectedSubtitleIndex
        viewModel.logTrackDebug(
            "exo-tracks-update-start",
            "groupCount=$groupCount uiAudioIndex=$uiAudioIndex uiSubtitleIndex=$uiSubtitleIndex"
        )
        val audioTracks = ArrayList<TrackInfo>()
        val subtitleTracks = ArrayList<TrackInfo>()
        var hasVideoTrack = false
        var selectedSubtitleIndex = -1
        var selectedVideoFormat: Format? = null
        var firstVideoFormat: Format? = null
        var bestVideoSupport = 0
        var selectedVideoSupport = 0
        var selectedAudioIndex = -1
        for (group in tracks.groups) {
            when (group.type) {
                C.TRACK_TYPE_TEXT -> {
                    for (trackIndex in 0 until group.length) {
                        val trackFormat = group.getTrackFormat(trackIndex)
                        val id = trackFormat.id
                        // Addon subtitles are listed separately
                        if (id != null && id.contains("sysalin-addon-sub:")) continue
                        val trackSelected = group.isTrackSelected(trackIndex)
                        if (trackSelected) {
                            // The index is read before add, so it equals the position the new
                            // track gets.
                            selectedSubtitleIndex = subtitleTracks.size
                        }
                        // A track counts as forced if it has the forced flag, mentions "forced" in
                        // its label, language or id, or mentions both "songs" and "sign".
                        val hasForcedFlag = (trackFormat.selectionFlags and C.SELECTION_FLAG_FORCED) != 0
                        val names = listOfNotNull(trackFormat.label, trackFormat.language, trackFormat.id)
                        val mentionsForced = names.any { it.contains("forced", ignoreCase = true) }
                        val isSignsAndSongs = names.any {
                            it.contains("songs", ignoreCase = true) && it.contains("sign", ignoreCase = true)
                        }
                        val index = subtitleTracks.size
                        val label = trackFormat.label
                            ?: trackFormat.language
                            ?: context.getString(R.string.player_track_subtitle_fallback, subtitleTracks.size + 1)
                        subtitleTracks.add(
                            TrackInfo(
                                index,
                                label,
                                trackFormat.language,
                                trackFormat.id,
                                codecLabel(trackFormat.sampleMimeType),
                                isForced = hasForcedFlag || mentionsForced || isSignsAndSongs,
                                isSelected = trackSelected
                            )
                        )
                    }
                }
                C.TRACK_TYPE_VIDEO -> {
                    if (group.length > 0) {
                        if (firstVideoFormat == null) {
                            firstVideoFormat = group.getTrackFormat(0)
                        }
                        hasVideoTrack = true
                    }
                    for (trackIndex in 0 until group.length) {
                        val trackSupport = group.getTrackSupport(trackIndex)
                        // Known support values keep their C constant, where FORMAT_HANDLED >
                        // EXCEEDS_CAPABILITIES > UNSUPPORTED_DRM > UNSUPPORTED_SUBTYPE, and
                        // anything else ranks 0. For example, a HANDLED track replaces an earlier
                        // EXCEEDS_CAPABILITIES best.
                        val supportRank = when (trackSupport) {
                            C.FORMAT_UNSUPPORTED_SUBTYPE,
                            C.FORMAT_UNSUPPORTED_DRM,
                            C.FORMAT_EXCEEDS_CAPABILITIES,
                            C.FORMAT_HANDLED -> trackSupport
                            else -> 0
                        }
                        val bestRank = when (bestVideoSupport) {
                            C.FORMAT_UNSUPPORTED_SUBTYPE,
                            C.FORMAT_UNSUPPORTED_DRM,
                            C.FORMAT_EXCEEDS_CAPABILITIES,
                            C.FORMAT_HANDLED -> bestVideoSupport
                            else -> 0
                        }
                        if (supportRank > bestRank) {
                            bestVideoSupport = trackSupport
                        }
                        // Among selected video tracks the widest wins, and equal widths fall back
                        // to bitrate. For example, 1920 beats 1280, and two 1920 tracks at 8 and
                        // 12 Mbps keep the 12 Mbps one.
                        if (group.isTrackSelected(trackIndex)) {
                            val trackFormat = group.getTrackFormat(trackIndex)
                            val current = selectedVideoFormat
                            // Prefer the widest selected track, then the highest bitrate
                            if (current == null ||
                                trackFormat.width > current.width ||
                                (trackFormat.width == current.width && trackFormat.bitrate > current.bitrate)
                            ) {
                                selectedVideoFormat = trackFormat
                                selectedVideoSupport = trackSupport
                            }
                        }
                    }
                    // This runs once per video group, using the selection gathered across all
                    // groups so far.
                    val format = selectedVideoFormat
                    if (format != null) {
                        val frameRate = format.frameRate
                        // Format.NO_VALUE is -1, so an unknown frame rate leaves the UI rate
                        // alone.
                        if (frameRate > 0f) {
                            val snappedFrameRate = FrameRateUtils.snapFrameRate(frameRate)
                            viewModel._uiState.update {
                                // A probed frame rate takes precedence over the track's
                                if (it.frameRateSource == FrameRateSource.PROBE && it.frameRate > 0f) {
                                    it
                                } else {
                                    it.copy(
                                        rawFrameRate = frameRate,
                                        frameRateSource = FrameRateSource.TRACK,
                                        frameRate = snappedFrameRate
                                    )
                                }
                            }
                        }
                        viewModel.videoCodecLabel = describeCodec(format.sampleMimeType, format.codecs)
                        // takeIf maps Format.NO_VALUE to null.
                        viewModel.videoWidth = format.width.takeIf { it > 0 }
                        viewModel.videoHeight = format.height.takeIf { it > 0 }
                        viewModel.videoBitrate = format.bitrate.takeIf { it > 0 }
                    }
                }
                C.TRACK_TYPE_AUDIO -> {
                    for (trackIndex in 0 until group.length) {
                        val trackFormat = group.getTrackFormat(trackIndex)
                        val trackSelected = group.isTrackSelected(trackIndex)
                        if (trackSelected) {
                            selectedAudioIndex = audioTracks.size
                        }
                        val codec = codecLabel(trackFormat.sampleMimeType)
                        val channelCount = trackFormat.channelCount
                        // For example, 6 gives "5.1", 3 gives "3ch", and NO_VALUE (-1) gives no
                        // label.
                        val channelLabel = when (channelCount) {
                            1 -> "Mono"
                            2 -> "Stereo"
                            6 -> "5.1"
                            8 -> "7.1"
                            else -> if (channelCount > 0) "${channelCount}ch" else null
                        }
                        val languageName = trackFormat.language
                            ?.takeIf { it != "und" }
                            ?.let { LanguageNames.displayName(it) }
                        var name = trackFormat.label
                            ?: languageName
                            ?: context.getString(R.string.player_track_audio_fallback, audioTracks.size + 1)
                        val details = listOfNotNull(codec, channelLabel).joinToString(" ")
                        if (details.isNotEmpty()) {
                            // Codec and channel labels are appended in parentheses. With neither,
                            // the name stays bare.
                            name = "$name ($details)"
                        }
                        audioTracks.add(
                            TrackInfo(
                                audioTracks.size,
                                name,
                                trackFormat.language,
                                trackFormat.id,
                                codec,
                                trackFormat.channelCount.takeIf { it > 0 },
                                isSelected = trackSelected,
                                sampleRate = trackFormat.sampleRate.takeIf { it > 0 }
                            )
                        )
                    }
                }
            }
        }
        viewModel.hasVideoTrack = hasVideoTrack
        // The selected video format is preferred, then the first video track's.
        val videoFormat = selectedVideoFormat ?: firstVideoFormat
        // If the track format is not HDR, the player's current video format is checked instead.
        // When neither gives an answer, the content counts as not HDR.
        val isHdrContent = if (videoFormat != null && FormatUtils.isHdrFormat(videoFormat)) {
            true
        } else {
            viewModel.exoPlayer?.videoFormat?.let { FormatUtils.isHdrFormat(it) } ?: false
        }
        if (videoFormat != null) {
            viewModel.videoMimeType = videoFormat.sampleMimeType
            viewModel.videoCodecs = videoFormat.codecs
            viewModel.videoTrackWidth = videoFormat.width.coerceAtLeast(0)
            viewModel.videoTrackHeight = videoFormat.height.coerceAtLeast(0)
            viewModel.videoTrackBitrate = videoFormat.bitrate
            viewModel.videoColorTransfer = videoFormat.colorInfo?.colorTransfer
            viewModel.videoTrackSelected = selectedVideoFormat != null
            // Support is the selected track's when one is selected, otherwise the best support
            // seen across all video tracks.
            viewModel.videoTrackSupport = if (selectedVideoFormat != null) selectedVideoSupport else bestVideoSupport
            viewModel.isVc1Stream = CodecAllowList.matches(
                mimeType = videoFormat.sampleMimeType,
                codecs = videoFormat.codecs,
                label = videoFormat.label
            )
            val telemetry = viewModel.telemetry
            val supportString = Util.getFormatSupportString(viewModel.videoTrackSupport)
            val isSelected = viewModel.videoTrackSelected
            telemetry.videoTrackSnapshot = TelemetryFields.formatSnapshot(
                videoFormat,
                TelemetryFields.trackTypeLabel(C.TRACK_TYPE_VIDEO),
                supportString,
                null
            )
            val formatAttributes = TelemetryFields.formatAttributes(TelemetryFields.trackTypeLabel(C.TRACK_TYPE_VIDEO), videoFormat)
            telemetry.logEvent(
                "video_track_snapshot",
                null,
                formatAttributes + TelemetryFields.stringMapOf("support" to supportString, "selected" to isSelected.toString())
            )
            // The signature gathers every logged field, so VIDEO_TRACK is logged only when one of
            // them changes, not on every track update.
            val signature = "${viewModel.videoMimeType ?: "unknown"}|${viewModel.videoCodecs ?: "unknown"}|" +
                "${viewModel.videoTrackWidth}x${viewModel.videoTrackHeight}|vc1=${viewModel.isVc1Stream}" +
                "|selected=${viewModel.videoTrackSelected}|support=${Util.getFormatSupportString(viewModel.videoTrackSupport)}" +
                "|vc1TrackBypass=${viewModel.vc1TrackBypassActive}"
            if (signature != viewModel.lastVideoTrackSignature) {
                viewModel.lastVideoTrackSignature = signature
                Log.i(
                    "PlayerViewModel",
                    "VIDEO_TRACK: mime=${viewModel.videoMimeType ?: "unknown"} codecs=${viewModel.videoCodecs ?: "unknown"} " +
                        "size=${viewModel.videoTrackWidth}x${viewModel.videoTrackHeight} vc1=${viewModel.isVc1Stream} " +
                        "selected=${viewModel.videoTrackSelected} support=${Util.getFormatSupportString(viewModel.videoTrackSupport)} " +
                        "vc1TrackBypassActive=${viewModel.vc1TrackBypassActive}"
                )
            }
            // A VC-1 stream whose video track was left unselected would play as audio only. The
            // host is added to vc1ForcedVideoHosts and the player seeks to the current position,
            // which the log describes as forcing video selection. The early return skips
            // publishing track lists for this callback; a later onTracksChanged publishes them.
            if (viewModel.isVc1Stream && !viewModel.videoTrackSelected && !viewModel.vc1TrackBypassActive) {
                val currentPosition = viewModel.exoPlayer?.currentPosition ?: 0L
                viewModel.vc1ForcedVideoHosts.add(viewModel.streamUrl)
                Log.w(
                    "PlayerViewModel",
                    "VIDEO_TRACK: VC-1 present but unselected (audio-only); forcing video selection so the decoder can fail visibly support=" +
                        Util.getFormatSupportString(viewModel.videoTrackSupport) + " positionMs=" + currentPosition
                )
                seekToPosition(viewModel, currentPosition, retryAfterError = false)
                return
            }
        } else {
            // With no video track, the per-stream video fields are reset so values from an earlier
            // stream or track set do not carry over.
            viewModel.videoMimeType = null
            viewModel.videoCodecs = null
            viewModel.videoTrackWidth = 0
            viewModel.videoTrackHeight = 0
            viewModel.videoColorTransfer = null
            viewModel.videoTrackSelected = false
            viewModel.videoTrackSupport = 0
            viewModel.isVc1Stream = false
            viewModel.lastVideoTrackSignature = null
        }
        viewModel.tracksAvailable = true
        val addonLanguage = viewModel._uiState.value.selectedAddonSubtitle?.lang
        Log.d(
            "PlayerViewModel",
            "TRACKS updated: internalSubs=${subtitleTracks.size}, selectedInternalIndex=$selectedSubtitleIndex, " +
                "selectedAddon=$addonLanguage, pendingAddonLang=${viewModel.pendingSubtitleLanguage}, " +
                "pendingAddonTrackId=${viewModel.pendingAddonSubtitleTrackId}"
        )
        val pendingTrackId = viewModel.pendingAddonSubtitleTrackId
        // A pending addon track id takes priority. When it selects, the pending language is
        // cleared too, so the language match below does not also switch to an embedded track.
        if (pendingTrackId != null && !pendingTrackId.isBlank() && viewModel.selectAddonSubtitleTrack(pendingTrackId)) {
            Log.d("PlayerViewModel", "Selecting pending addon subtitle track id=$pendingTrackId")
            viewModel.pendingAddonSubtitleTrackId = null
            viewModel.pendingSubtitleLanguage = null
        }
        val pendingLanguage = viewModel.pendingSubtitleLanguage
        val remainingTrackId = viewModel.pendingAddonSubtitleTrackId
        // The language match runs only when no addon id is still pending and no addon subtitle is
        // selected. The pending language is cleared whether or not a track matched, so it is tried
        // only once.
        if (remainingTrackId.isNullOrBlank() && pendingLanguage != null && subtitleTracks.isNotEmpty() &&
            viewModel._uiState.value.selectedAddonSubtitle == null
        ) {
            val matchIndex = FormatUtils.findSubtitleIndex(viewModel, subtitleTracks, listOf(pendingLanguage), false, false, null)
            if (matchIndex >= 0) {
                viewModel.selectSubtitleTrack(matchIndex)
                selectedSubtitleIndex = matchIndex
            } else {
                Log.d(
                    "PlayerViewModel",
                    "Skipping pending subtitle track switch: no text track matches language=$pendingLanguage"
                )
            }
            viewModel.pendingSubtitleLanguage = null
        }
        // A preferred audio index, when present, replaces the index selected by the player.
        FormatUtils.preferredAudioIndex(viewModel, audioTracks)?.let {
            selectedAudioIndex = it
        }
        viewModel._uiState.update {
            it.copy(
                audioTracks = audioTracks,
                subtitleTracks = subtitleTracks,
                selectedAudioIndex = selectedAudioIndex,
                selectedSubtitleIndex = if (it.selectedAddonSubtitle != null) {
                    -1
                } else if (selectedSubtitleIndex >= 0) {
                    selectedSubtitleIndex
                } else {
                    it.selectedSubtitleIndex
                },
                isHdrContent = isHdrContent
            )
        }
        viewModel.updateAudioTracks(audioTracks, selectedAudioIndex)
        viewModel.logTrackDebug(
            "exo-tracks-update-end",
            "audioCount=${audioTracks.size} subtitleCount=${subtitleTracks.size} selectedAudioIndex=$selectedAudioIndex selectedSubtitleIndex=$selectedSubtitleIndex"
        )
        // The effective subtitle is remembered only without a manual override. An index outside
        // the list leaves the run block without remembering anything.
        if (!viewModel.hasManualSubtitleOverride()) {
            run {
                val selection = if (selectedSubtitleIndex >= 0) {
                    val track = subtitleTracks.getOrNull(selectedSubtitleIndex) ?: return@run
                    EmbeddedSubtitleSelection(
                        ErrorHandler.subtitlePreferenceFor(
                            viewModel,
                            viewModel._uiState.value,
                            track.language,
                            track.name,
                            track.id,
                            track.isForced,
                            track
                        )
                    )
                } else if (viewModel._uiState.value.selectedAddonSubtitle != null) {
                    val addonSubtitle: Subtitle = viewModel._uiState.value.selectedAddonSubtitle ?: return@run
                    AddonSubtitleSelection(addonSubtitle.id, addonSubtitle.url, addonSubtitle.lang, addonSubtitle.addonName)
                } else {
                    null
                }
                if (selection != null) {
                    viewModel.logTrackDebug(
                        "remember-effective-exo-subtitle",
                        "selection=${FormatUtils.describeSelection(selection)} selectedSubtitleIndex=$selectedSubtitleIndex"
                    )
                    viewModel.rememberedSubtitle = RememberedSubtitle(viewModel.streamUrl, selection)
                } else {
                    viewModel.logTrackDebug(
                        "remember-effective-exo-subtitle",
                        "selection=none selectedSubtitleIndex=$selectedSubtitleIndex addonSelected=" +
                            (viewModel._uiState.value.selectedAddonSubtitle != null)
                    )
                }
            }
        }
        FormatUtils.syncTrackLists(viewModel, audioTracks, subtitleTracks)
        if (viewModel.hasVideoTrack) {
            startProgressTracking(viewModel)
        } else {
            cancelProgressJob(viewModel)
        }
        FormatUtils.applyPendingTrackSelection(viewModel)
        FormatUtils.inspectTracks(viewModel, tracks)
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
