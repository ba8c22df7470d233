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
import androidx.media3.exoplayer.ExoPlayer

import com.sysalin.tv.R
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
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        val playbackState = player.playbackState
        val playWhenReady = player.playWhenReady
        viewModel.logEvent(
            "exo_is_playing_changed",
            "isPlaying=$isPlaying playbackState=$playbackState playWhenReady=$playWhenReady userPaused=${viewModel.userPaused}"
        )
        viewModel._uiState.update { it.copy(isPlaying = isPlaying) }
        if (isPlaying) {
            viewModel.userPaused = false
            viewModel.cancelPauseOverlayTimer()
            viewModel.startPositionTracking()
            viewModel.startWatchProgressSync()
            ControlsVisibility.scheduleHide(viewModel)
            viewModel.markStreamsShown()
            viewModel.notifyPlaybackStarted()
        } else {
            // Only a user pause starts the pause timer; any other stop cancels it.
            if (viewModel.userPaused) {
                viewModel.startPauseOverlayTimer()
            } else {
                viewModel.cancelPauseOverlayTimer()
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
                    PlayerCommand.STOP -> viewModel.stopCurrentPlayback()
                    PlayerCommand.PAUSE -> viewModel.pauseCurrentPlayback()
                    else -> {}
                }
                viewModel.syncPlaybackStatus()
            }
        }
        PlaybackRecovery.refreshWakeState(viewModel)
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
                            track.trackId,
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
            viewModel.startProgressTracking()
        } else {
            viewModel.cancelProgressJob()
        }
        FormatUtils.applyPendingTrackSelection(viewModel)
        FormatUtils.inspectTracks(viewModel, tracks)
    }
}

