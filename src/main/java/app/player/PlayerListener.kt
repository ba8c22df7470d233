/*
 * Relays ExoPlayer events into PlayerViewModel state, so the player and the view model's UI state,
 * timers, track lists and recovery flags stay in step. Play/pause changes start or stop the view
 * model's timers and send STOP or PAUSE commands. Each track change rebuilds the audio and
 * subtitle lists, records the chosen video format, applies pending subtitle choices and remembers
 * the effective subtitle. Errors go down an ordered ladder of recovery attempts, each returning
 * early once it schedules a retry. Many steps are gated by per-stream flags or host sets on the
 * view model, which stop the same recovery from looping. Only when every step declines does the
 * listener publish a terminal error.
 */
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
 * Holds no mutable state of its own; everything it decides is read from or written to the view
 * model, and sessionRef supplies the diagnostics that are copied on a terminal error.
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
     * Player state and playWhenReady are read once for the log, but the branches below read
     * player.playbackState again at each check.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        val playbackState = player.playbackState
        val playWhenReady = player.playWhenReady
        viewModel.logPlaybackEvent(
            "exo_is_playing_changed",
            "isPlaying=$isPlaying playbackState=$playbackState playWhenReady=$playWhenReady userPaused=${viewModel.userPaused}"
        )
        viewModel.mutableUiState.update { it.copy(isPlaying = isPlaying) }
        if (isPlaying) {
            // Clearing the flag here means a later stop that the user did not ask for (buffering,
            // end, error) cancels the pause timer instead of starting it.
            viewModel.userPaused = false
            viewModel.cancelPauseTimer()
            viewModel.startPositionTracking()
            viewModel.startWatchProgressSync()
            viewModel.scheduleControlsAutoHide()
            viewModel.markStreamsShown()
            viewModel.notifyPlaybackStarted()
        } else {
            // Only a user pause runs the pause timer; every other reason for not playing cancels
            // it.
            if (viewModel.userPaused) {
                viewModel.startPauseTimer()
            } else {
                viewModel.cancelPauseTimer()
            }
            // A plain pause in READY and a buffering stall keep position tracking alive, so the
            // shown position stays current; it stops only at end or idle.
            if (player.playbackState == Player.STATE_ENDED || player.playbackState == Player.STATE_IDLE) {
                viewModel.stopPositionTracking()
            }
            // Watch progress sync stops on every transition to not playing, including buffering,
            // and restarts at the next play.
            viewModel.stopWatchProgressSync()

            // Buffering is reported as its own state, so no STOP/PAUSE command is sent and
            // syncPlaybackStatus is not called for a stall.
            if (player.playbackState == Player.STATE_BUFFERING) {
                viewModel.reportBufferingState()
            } else {
                // IDLE and ENDED both map to STOP, and READY maps to PAUSE; for example, a user
                // pause while READY sends PAUSE, and reaching the end of media sends STOP.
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
                // The status sync follows the command, so whatever it reports sees the command
                // already sent.
                viewModel.syncPlaybackStatus()
            }
        }
        // Runs on both play and stop, after the timers above have been changed.
        PlaybackRecovery.refreshWakeState(viewModel)
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        // Zero or negative sizes are ignored, so an early 0x0 report does not wipe out the last
        // known resolution.
        if (videoSize.width > 0 && videoSize.height > 0) {
            viewModel.videoWidth = videoSize.width
            viewModel.videoHeight = videoSize.height
            Log.d("PlayerViewModel", "onVideoSizeChanged: updated resolution to ${videoSize.width}x${videoSize.height}")
        }
    }

    /**
     * Makes one pass over the track groups, building subtitle and audio TrackInfo lists whose
     * index field equals their position in the list, and picking one video format. Later steps
     * depend on that pass: pending subtitle choices, the preferred audio override and the
     * published UI state all use the local indexes it produced. The VC-1 check can return before
     * any list is published.
     */
    override fun onTracksChanged(tracks: Tracks) {
        val groupCount = tracks.groups.size
        val context = viewModel.context
        val uiAudioIndex = viewModel.mutableUiState.value.selectedAudioIndex
        val uiSubtitleIndex = viewModel.mutableUiState.value.selectedSubtitleIndex
        viewModel.logTrackDebug(
            "exo-tracks-update-start",
            "groupCount=$groupCount uiAudioIndex=$uiAudioIndex uiSubtitleIndex=$uiSubtitleIndex"
        )
        val audioTracks = ArrayList<TrackInfo>()
        val subtitleTracks = ArrayList<TrackInfo>()
        var hasVideoTrack = false
        // -1 means no selected track; when set, it indexes subtitleTracks, not the group's own
        // track index.
        var selectedSubtitleIndex = -1
        var selectedVideoFormat: Format? = null
        var firstVideoFormat: Format? = null
        // Holds the highest-ranked C.FORMAT_* support value seen across all video tracks; it is
        // reported only when no video track is selected.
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
                        // Addon tracks are skipped before an index is taken, so the kept tracks
                        // stay numbered 0, 1, 2 without gaps.
                        val trackSelected = group.isTrackSelected(trackIndex)
                        if (trackSelected) {
                            selectedSubtitleIndex = subtitleTracks.size
                        }
                        // A track counts as forced if it has the forced selection flag, if its
                        // label, language or id mentions "forced", or if one of them mentions both
                        // "songs" and "sign" (for example "Signs & Songs").
                        val hasForcedFlag = (trackFormat.selectionFlags and C.SELECTION_FLAG_FORCED) != 0
                        val names = listOfNotNull(trackFormat.label, trackFormat.language, trackFormat.id)
                        val mentionsForced = names.any { it.contains("forced", ignoreCase = true) }
                        val isSignsAndSongs = names.any {
                            it.contains("songs", ignoreCase = true) && it.contains("sign", ignoreCase = true)
                        }
                        val index = subtitleTracks.size
                        // The name falls back from label to the raw language code, then to a
                        // numbered string resource; the number is the list position plus one, so
                        // the third kept track gets 3.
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
                        // Only track 0 of the first non-empty video group is kept, as the fallback
                        // when no video track is selected.
                        if (firstVideoFormat == null) {
                            firstVideoFormat = group.getTrackFormat(0)
                        }
                        hasVideoTrack = true
                    }
                    for (trackIndex in 0 until group.length) {
                        val trackSupport = group.getTrackSupport(trackIndex)
                        // FORMAT_HANDLED is Media3's highest support level; these four values keep
                        // their own rank and any other value, such as FORMAT_UNSUPPORTED_TYPE,
                        // ranks 0.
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
                        // The comparison is strict, so among tracks with equal rank the first one
                        // seen sets bestVideoSupport.
                        if (supportRank > bestRank) {
                            bestVideoSupport = trackSupport
                        }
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
                    // This runs once per video group, after that group's loop, using the selection
                    // gathered so far across groups.
                    val format = selectedVideoFormat
                    if (format != null) {
                        val frameRate = format.frameRate
                        // An unknown frame rate is Format.NO_VALUE (-1), so only real rates reach
                        // the UI state.
                        if (frameRate > 0f) {
                            // The snapped rate goes into frameRate and the unsnapped one into
                            // rawFrameRate, with TRACK recorded as the source.
                            val snappedFrameRate = FrameRateUtils.snapFrameRate(frameRate)
                            viewModel.mutableUiState.update {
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
                        // takeIf turns NO_VALUE or 0 into null for these fields, unlike the track
                        // fields further down, which are coerced to 0.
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
                        // Maps common channel counts to names; for example 6 gives "5.1", 4 gives
                        // "4ch", and NO_VALUE gives null, so no channel part is added.
                        val channelLabel = when (channelCount) {
                            1 -> "Mono"
                            2 -> "Stereo"
                            6 -> "5.1"
                            8 -> "7.1"
                            else -> if (channelCount > 0) "${channelCount}ch" else null
                        }
                        // "und" is the ISO 639 code for an undetermined language, so it is dropped
                        // instead of being shown as a name.
                        val languageName = trackFormat.language
                            ?.takeIf { it != "und" }
                            ?.let { LanguageNames.displayName(it) }
                        var name = trackFormat.label
                            ?: languageName
                            ?: context.getString(R.string.player_track_audio_fallback, audioTracks.size + 1)
                        // The codec and channel labels are appended in parentheses when either
                        // exists; for example, a track labelled "English" with no codec label and
                        // 2 channels becomes "English (Stereo)".
                        val details = listOfNotNull(codec, channelLabel).joinToString(" ")
                        if (details.isNotEmpty()) {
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
        // The selected video format is preferred; the first video format stands in when the player
        // has selected none.
        val videoFormat = selectedVideoFormat ?: firstVideoFormat
        // HDR is checked on the track format first, then on the player's current video format, and
        // is false when neither is present.
        val isHdrContent = if (videoFormat != null && FormatUtils.isHdrFormat(videoFormat)) {
            true
        } else {
            viewModel.exoPlayer?.videoFormat?.let { FormatUtils.isHdrFormat(it) } ?: false
        }
        if (videoFormat != null) {
            viewModel.videoMimeType = videoFormat.sampleMimeType
            viewModel.videoCodecs = videoFormat.codecs
            // NO_VALUE (-1) dimensions become 0 here, unlike videoWidth and videoHeight, which
            // become null.
            viewModel.videoTrackWidth = videoFormat.width.coerceAtLeast(0)
            viewModel.videoTrackHeight = videoFormat.height.coerceAtLeast(0)
            viewModel.videoTrackBitrate = videoFormat.bitrate
            viewModel.videoColorTransfer = videoFormat.colorInfo?.colorTransfer
            viewModel.videoTrackSelected = selectedVideoFormat != null
            // Reports the chosen track's support when a video track is selected; otherwise it
            // reports the best support among all video tracks.
            viewModel.videoTrackSupport = if (selectedVideoFormat != null) selectedVideoSupport else bestVideoSupport
            // This flag drives the forced-video step below and several branches in onPlayerError.
            viewModel.isVc1Stream = CodecAllowList.matches(
                mimeType = videoFormat.sampleMimeType,
                codecs = videoFormat.codecs,
                label = videoFormat.label
            )
            // A telemetry snapshot and event are written on every track change that has a video
            // format, whether or not it changed.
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
            // The signature combines every logged value, so the info log fires only when one of
            // them changes; clearing it in the no-video branch makes a returning video track log
            // again.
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
            // A stream flagged isVc1Stream with no selected video track and no active bypass has
            // its stream URL added to vc1ForcedVideoHosts and is re-sought. The return skips all
            // list publishing and pending-selection steps below for this callback.
            if (viewModel.isVc1Stream && !viewModel.videoTrackSelected && !viewModel.vc1TrackBypassActive) {
                // Falls back to position 0 when the view model holds no player.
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
            // With no video format at all, the video fields are cleared, so a later video track is
            // treated as new by the signature check.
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
        val addonLanguage = viewModel.mutableUiState.value.selectedAddonSubtitle?.lang
        Log.d(
            "PlayerViewModel",
            "TRACKS updated: internalSubs=${subtitleTracks.size}, selectedInternalIndex=$selectedSubtitleIndex, " +
                "selectedAddon=$addonLanguage, pendingAddonLang=${viewModel.pendingSubtitleLanguage}, " +
                "pendingAddonTrackId=${viewModel.pendingAddonSubtitleTrackId}"
        )
        val pendingTrackId = viewModel.pendingAddonSubtitleTrackId
        // A pending addon track id is tried first, and both pending values are cleared only when
        // selectAddonSubtitleTrack reports success; a failed attempt keeps them for the next track
        // change.
        if (pendingTrackId != null && !pendingTrackId.isBlank() && viewModel.selectAddonSubtitleTrack(pendingTrackId)) {
            Log.d("PlayerViewModel", "Selecting pending addon subtitle track id=$pendingTrackId")
            viewModel.pendingAddonSubtitleTrackId = null
            viewModel.pendingSubtitleLanguage = null
        }
        val pendingLanguage = viewModel.pendingSubtitleLanguage
        val remainingTrackId = viewModel.pendingAddonSubtitleTrackId
        // A language match is tried only when no addon id is still pending, a language is pending,
        // internal text tracks exist and no addon subtitle is selected. The pending language is
        // cleared whether or not a track matched, so each pending language gets one attempt.
        if (remainingTrackId.isNullOrBlank() && pendingLanguage != null && subtitleTracks.isNotEmpty() &&
            viewModel.mutableUiState.value.selectedAddonSubtitle == null
        ) {
            val matchIndex = FormatUtils.findSubtitleIndex(viewModel, subtitleTracks, listOf(pendingLanguage), false, false, null)
            if (matchIndex >= 0) {
                viewModel.selectSubtitleTrack(matchIndex)
                // The local index is updated as well, so the UI state and the remembered subtitle
                // below use the newly chosen track.
                selectedSubtitleIndex = matchIndex
            } else {
                Log.d(
                    "PlayerViewModel",
                    "Skipping pending subtitle track switch: no text track matches language=$pendingLanguage"
                )
            }
            viewModel.pendingSubtitleLanguage = null
        }
        // A non-null preferred index replaces the index the player had selected.
        FormatUtils.preferredAudioIndex(viewModel, audioTracks)?.let {
            selectedAudioIndex = it
        }
        viewModel.mutableUiState.update {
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
        // The effective subtitle is remembered only without a manual override; run lets either
        // branch stop early with return@run when its data is missing.
        if (!viewModel.hasManualSubtitleOverride()) {
            run {
                val selection = if (selectedSubtitleIndex >= 0) {
                    // getOrNull guards an index that does not fall inside the list, for example
                    // after the pending match changed it.
                    val track = subtitleTracks.getOrNull(selectedSubtitleIndex) ?: return@run
                    EmbeddedSubtitleSelection(
                        ErrorHandler.subtitlePreferenceFor(
                            viewModel,
                            viewModel.mutableUiState.value,
                            track.language,
                            track.name,
                            track.id,
                            track.isForced,
                            track
                        )
                    )
                } else if (viewModel.mutableUiState.value.selectedAddonSubtitle != null) {
                    // The addon subtitle is read again from the current state, and the step stops
                    // if it is null by now.
                    val addonSubtitle: Subtitle = viewModel.mutableUiState.value.selectedAddonSubtitle ?: return@run
                    AddonSubtitleSelection(addonSubtitle.id, addonSubtitle.url, addonSubtitle.lang, addonSubtitle.addonName)
                } else {
                    null
                }
                if (selection != null) {
                    viewModel.logTrackDebug(
                        "remember-effective-exo-subtitle",
                        "selection=${FormatUtils.describeSelection(selection)} selectedSubtitleIndex=$selectedSubtitleIndex"
                    )
                    // The choice is stored with the current streamUrl.
                    viewModel.rememberedSubtitle = RememberedSubtitle(viewModel.streamUrl, selection)
                } else {
                    viewModel.logTrackDebug(
                        "remember-effective-exo-subtitle",
                        "selection=none selectedSubtitleIndex=$selectedSubtitleIndex addonSelected=" +
                            (viewModel.mutableUiState.value.selectedAddonSubtitle != null)
                    )
                }
            }
        }
        // The lists are synced first; progress tracking then runs only for streams with a video
        // track, before pending selections are applied and the tracks inspected.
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
     * Tries recovery steps in a fixed order; each step that schedules a retry returns at once, and
     * later steps run only when earlier ones decline. One-shot flags and host sets on the view
     * model limit how often each step can fire. If nothing recovers, the listener closes rebuffer
     * accounting, stores diagnostics and error details, stops the timers and publishes the error
     * to the UI.
     */
    override fun onPlayerError(error: PlaybackException) {
        // Ignore timeouts that arrive after player teardown has started
        if (viewModel.isReleasing && error.errorCode == PlaybackException.ERROR_CODE_TIMEOUT) return

        // The progress job is cancelled and error state reset before any branch, so a retry starts
        // from a clean error state.
        cancelProgressJob(viewModel)
        val message = PlaybackRecovery.describeError(error, viewModel.context)
        PlaybackRecovery.resetErrorState(viewModel)
        val isVc1Stream = viewModel.isVc1Stream
        // The display name falls back from the UI stream name to the launch name, then to the
        // content title.
        val streamName = viewModel.mutableUiState.value.streamName
            ?: viewModel.launchStreamName
            ?: viewModel.contentTitle
        // VC-1 streams only try the recovery steps below for audio renderer failures
        if (isVc1Stream) {
            val failedMimeType = (error as? ExoPlaybackException)?.rendererFormat?.sampleMimeType
            // For a flagged stream, only a renderer failure with an audio MIME type goes on to
            // recovery; no renderer format or a non-audio one ends here.
            if (failedMimeType == null || !MimeTypes.isAudio(failedMimeType)) {
                handlePlaybackError(viewModel, message)
                return
            }
        }
        val rendererFormat = (error as? ExoPlaybackException)?.rendererFormat
        // Counts as a VC-1 failure when any of four checks holds: the failing renderer format
        // matches; a DecoderInitializationException in the cause chain has a matching MIME type;
        // the message text matches as codecs; or the stream name matches and the error is neither
        // an audio renderer failure nor a Media3 IO error (codes 2000 to 2008).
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
        // These failures get no retry at all.
        if (isVc1Failure) {
            handlePlaybackError(viewModel, message)
            return
        }
        if (viewModel.networkRetryEnabled && PlaybackRecovery.isRetryableNetworkError(error)) {
            // A position of 0 or less is stored as 0, and any running recovery job is cancelled so
            // only one recovery coroutine is active.
            val resumePosition = player.currentPosition.takeIf { it > 0L }
            viewModel.retryResumePositionMs = resumePosition ?: 0L
            viewModel.isNetworkRetryPending = true
            viewModel.recoveryJob?.cancel()
            viewModel.recoveryJob = viewModel.scope.launch {
                viewModel.retryAfterNetworkError()
            }
            return
        }
        if (error.errorCode == PlaybackException.ERROR_CODE_DECODING_FAILED) {
            // The text joins the messages of the error, its cause and the cause's cause, with
            // empty strings for missing levels.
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
                    // Recording the stream URL lets this mode-2 retry run once per stream; a
                    // second failure on it goes on to the base-layer fallback below.
                    viewModel.dv7Mode2FailedHosts.add(viewModel.streamUrl)
                    Log.i(
                        "PlayerViewModel",
                        "DV7_MODE2_PLAYBACK_FALLBACK: mode 2 decode failed; retrying stream at mode 1 host=${HostUtils.hostOf(viewModel.streamUrl)}"
                    )
                    seekToPosition(viewModel, player.currentPosition, retryAfterError = true)
                    return
                }
                // The summary is taken once, guarded by doviFallbackRecorded.
                if (viewModel.dv7DoviActive && !viewModel.doviFallbackRecorded) {
                    viewModel.doviFallbackRecorded = true
                    viewModel.doviFallbackSummary = DoviBridge.analyze(viewModel.streamUrl).summary
                }
                // Adding the stream URL to hdr10FallbackHosts comes before the retry seek, so the
                // retry sees it.
                viewModel.hdr10FallbackHosts.add(viewModel.streamUrl)
                seekToPosition(viewModel, player.currentPosition, retryAfterError = true)
                return
            }
        }
        // FAILED_RUNTIME_CHECK while a DV conversion is active:
        //   1. Mode 2 fails → retry this host at mode 1
        //   2. Otherwise    → retry this host at the HDR10 base layer
        val errorCode = error.errorCode
        // Once the base layer is forced, this no longer matches, so a repeat failure drops to the
        // generic steps below.
        if (errorCode == PlaybackException.ERROR_CODE_FAILED_RUNTIME_CHECK &&
            (viewModel.dv7DoviActive || viewModel.dv7Mode2Active) &&
            !viewModel.dvBaseLayerForced
        ) {
            if (viewModel.dv7Mode2Active && !viewModel.dv7Mode2FailedHosts.contains(viewModel.streamUrl)) {
                viewModel.dv7Mode2FailedHosts.add(viewModel.streamUrl)
                Log.i(
                    "PlayerViewModel",
                    "DV7_MODE2_RUNTIME_CHECK_FALLBACK: mode 2 hit FAILED_RUNTIME_CHECK; retrying stream at mode 1 host=${HostUtils.hostOf(viewModel.streamUrl)}"
                )
                seekToPosition(viewModel, player.currentPosition, retryAfterError = true)
                return
            }
            // Same once-only summary step as in the decode branch above.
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
        // Generic decoder recovery; it is skipped when the failing renderer has a non-audio MIME
        // type, or when decoderRecoveryDisabled is set.
        val isDecodeFailure = errorCode == PlaybackException.ERROR_CODE_DECODING_FAILED ||
            errorCode == PlaybackException.ERROR_CODE_FAILED_RUNTIME_CHECK
        if (isDecodeFailure && !viewModel.decoderRecoveryDisabled) {
            val failedMimeType = (error as? ExoPlaybackException)?.rendererFormat?.sampleMimeType
            // A false result from tryRecoverBySeeking falls through to the steps below.
            if ((failedMimeType == null || MimeTypes.isAudio(failedMimeType)) &&
                PlaybackRecovery.tryRecoverBySeeking(viewModel, player.currentPosition)
            ) {
                return
            }
        }
        // PCM fallback runs at most once, and only when audioOutputMode is 1 and passthrough is
        // not already disabled. The flags are set before the player check, so with no player they
        // stay set and the error falls through.
        if (error.errorCode == PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED &&
            !viewModel.pcmFallbackAttempted &&
            viewModel.audioOutputMode == 1 &&
            !viewModel.mutableUiState.value.audioPassthroughDisabled
        ) {
            viewModel.pcmFallbackAttempted = true
            viewModel.forcePcmAudio = true
            val exoPlayer = viewModel.exoPlayer
            if (exoPlayer != null) {
                // A non-positive position is replaced by 0 as the resume target.
                val resumeTarget = exoPlayer.currentPosition.takeIf { it > 0L } ?: 0L
                val wasUserPaused = viewModel.userPaused
                Log.d("PlayerViewModel", "Audio track init failed (5001) \u2014 rebuilding player with PCM forcing, position=${resumeTarget}ms")
                PlaybackRecovery.prepareAudioPcmFallback(viewModel)
                viewModel.recoveryJob?.cancel()
                viewModel.recoveryJob = viewModel.scope.launch {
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
        // AudioTrack init or write failures are matched by error code or by message text, and seek
        // recovery is tried once more.
        val shouldSeekRecover = error.errorCode == PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED ||
            error.errorCode == PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED ||
            errorText.contains("audiotrack init failed", ignoreCase = true) ||
            errorText.contains("audiotrack write failed", ignoreCase = true)
        if (shouldSeekRecover) {
            val current = player.currentPosition
            if (PlaybackRecovery.tryRecoverBySeeking(viewModel, current)) return
        }
        // A timeout counts as stuck only when the joined message text contains "stuck playing with
        // no progress".
        val isStuckPlayback = error.errorCode == PlaybackException.ERROR_CODE_TIMEOUT &&
            (error.message.orEmpty() + ' ' +
                error.cause?.message.orEmpty() + ' ' +
                error.cause?.cause?.message.orEmpty())
                .contains("stuck playing with no progress", ignoreCase = true)
        if (isStuckPlayback) {
            val stuckAt = player.currentPosition
            if (PlaybackRecovery.tryRecoverBySeeking(viewModel, stuckAt)) return
        }
        // A SocketTimeoutException anywhere in the cause chain gets up to two seek retries,
        // counted in socketTimeoutRetries; a third timeout falls through.
        val isSocketTimeout = generateSequence<Throwable>(error) { it.cause }
            .firstOrNull { it is SocketTimeoutException } != null
        if (isSocketTimeout && viewModel.socketTimeoutRetries < 2) {
            val timeoutPosition = player.currentPosition
            if (viewModel.socketTimeoutRetries >= 2) return
            viewModel.socketTimeoutRetries += 1
            seekToPosition(viewModel, timeoutPosition, retryAfterError = false)
            return
        }
        // IO_UNSPECIFIED qualifies when the joined text mentions "unexpected
        // nullpointerexception", or mentions both "nullpointerexception" and "matroskaextractor".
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
        // One retry per stream, guarded by npeRetryAttempted.
        if (isNullPointerDataSourceFailure && !viewModel.npeRetryAttempted) {
            viewModel.npeRetryAttempted = true
            seekToPosition(viewModel, player.currentPosition, retryAfterError = false)
            return
        }
        // UNSPECIFIED qualifies only when the joined text contains "mediaperiodholder", ".info"
        // and "null"; one retry, guarded by periodHolderRetryAttempted.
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
        // Only the direct cause is checked for the response code here, while the stored error
        // input below searches the whole chain.
        val httpStatusCode = (error.cause as? HttpDataSource.InvalidResponseCodeException)?.responseCode
        // HTTP 416: restart the stream from the beginning once
        if (httpStatusCode == 416 && !viewModel.rangeRestartAttempted) {
            // pendingRangeStart is cleared before the restart from 0.
            viewModel.rangeRestartAttempted = true
            viewModel.pendingRangeStart = null
            seekToPosition(viewModel, 0L, retryAfterError = true)
            return
        }
        // Position and pause state are captured now, because the probe coroutine runs later, after
        // the player may have moved.
        val playbackResumePosition = player.currentPosition
        val wasUserPaused = viewModel.userPaused
        // Format probing applies to streams not flagged isVc1Stream whose name does not match
        // CodecAllowList, on container or manifest parse errors, behind-live-window,
        // IO_UNSPECIFIED, or an UnrecognizedInputFormatException found in the chain or in the
        // cause text.
        val shouldRetryWithMimeType = if (!viewModel.isVc1Stream) {
            val codecForError = viewModel.mutableUiState.value.streamName ?: viewModel.launchStreamName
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
        // formatProbeAttempted keeps this to one probe; the coroutine gets the original error and
        // message for its own fallback decisions.
        if (shouldRetryWithMimeType && !viewModel.formatProbeAttempted) {
            viewModel.formatProbeAttempted = true
            val previousMime = viewModel.currentMimeType
            Log.w(
                "PlayerViewModel",
                "Source/parsing error [${error.errorCode}] detected (previous mimeType=$previousMime). Probing stream format..."
            )
            viewModel.recoveryJob?.cancel()
            viewModel.recoveryJob = viewModel.scope.launch {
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
        // The three fallbacks short-circuit in order: auto fallback, engine fallback, then direct
        // playback; the first to return true ends the handler.
        if (ErrorHandler.tryAutoFallback(viewModel, message, fallbackEnabled) ||
            PlaybackRecovery.tryEngineFallback(viewModel, error, message) ||
            PlaybackUtils.startDirectPlayback(viewModel)
        ) {
            return
        }
        // An open rebuffer interval is closed first; for example, a start at 10000 ms and now
        // 12500 ms add 2500 ms to the total and reset the start to 0.
        if (viewModel.rebufferStartMs != 0L) {
            val closingBufferMs = (SystemClock.elapsedRealtime() - viewModel.rebufferStartMs).coerceAtLeast(0L)
            viewModel.rebufferTotalMs += closingBufferMs
            val finalTotalRebufferMs = viewModel.rebufferTotalMs
            viewModel.rebufferStartMs = 0L
            viewModel.telemetry.onRebufferEnded(player, finalTotalRebufferMs, closingBufferMs)
        }
        // Copies the session diagnostics with the final rebuffer counters and an "Error: " result,
        // and stores the copy as lastDiagnostics.
        val failedDiagnostics = sessionRef.element.copy(
            rebufferCount = viewModel.rebufferCount,
            rebufferTotalMs = viewModel.rebufferTotalMs,
            result = "Error: $message"
        )
        viewModel.lastDiagnostics = failedDiagnostics
        // The HTTP response code is searched across the whole cause chain, starting at the cause,
        // and is null when none is found.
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
        // The upsert is launched without waiting, so the UI update below does not wait for it.
        viewModel.scope.launch {
            LastPlaybackDiagnosticsTracker.upsertCurrent(viewModel, failedDiagnostics)
        }
        viewModel.stopPlaybackTimers()
        // The flag is set only when the current engine is not MVP_PLAYER and the code is one of
        // the listed decoder or container/manifest support errors.
        val isMpvFallbackCriticalError = viewModel.playerEngine != PlayerEngine.MVP_PLAYER && (
            error.errorCode == PlaybackException.ERROR_CODE_DECODER_INIT_FAILED ||
                error.errorCode == PlaybackException.ERROR_CODE_DECODING_FAILED ||
                error.errorCode == PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED ||
                error.errorCode == PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES ||
                error.errorCode == PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED ||
                error.errorCode == PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED
            )
        // Clears every loading and retry indicator and any recovery notice, leaving only the error
        // message shown.
        viewModel.mutableUiState.update {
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

// The view model's progress and error steps (PlayerHelpersKt.kt), as this listener calls them.
private fun startProgressTracking(viewModel: PlayerViewModel) = viewModel.startProgressTracking()
/**
 * Used before recovery so no progress job runs while a retry is pending, and from onTracksChanged
 * when no video track exists.
 */
private fun cancelProgressJob(viewModel: PlayerViewModel) = viewModel.cancelProgressJob()
/**
 * Used for the failures that end recovery early, passing the described message through unchanged.
 */
private fun handlePlaybackError(viewModel: PlayerViewModel, message: String?) = viewModel.handlePlaybackError(message)
