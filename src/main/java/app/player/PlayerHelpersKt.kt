/*
 * Extension helpers for PlayerViewModel that resume saved progress, tear down playback after an
 * error, run single background jobs and pick or filter subtitles by language. requestWatchProgress
 * launches loadSavedProgressSuspend, which stores pendingResumeProgress; resolveResumePosition
 * reads that value for the start position, and restoreResumePosition seeks to it and clears it.
 * progressJob and bufferingJob are each started only when no active job exists, and the cancel
 * helpers null them so a later start can launch again. handlePlaybackError cancels both jobs and
 * the retry, releases the player and shows the error.
 */
package app.player

import android.util.Log
import androidx.media3.common.Player
import com.sysalin.tv.domain.model.Subtitle
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.model.enabledAddons
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun PlayerViewModel.toStreamInfo(): SubtitleFetchRequest? {
    // Null when either contentId or contentType is missing; the type is lowercased, so "Movie" and
    // "movie" give the same request.
    val id = contentId ?: return null
    val type = contentType?.lowercase() ?: return null
    return SubtitleFetchRequest(type, id, videoId)
}

internal fun PlayerViewModel.cancelProgressJob() {
    progressJob?.cancel()
    // Nulling the job, not only cancelling it, lets startProgressTracking launch a fresh one.
    progressJob = null
}

internal fun PlayerViewModel.cancelBufferingJob() {
    bufferingJob?.cancel()
    bufferingJob = null
}

/**
 * Moves playback to [positionMs] (PlayerListener's recoveries and its VC-1 reselect); after an
 * error ([retryAfterError]) the player, stopped idle on it, is prepared again first with the error cleared.
 */
internal fun seekToPosition(viewModel: PlayerViewModel, positionMs: Long, retryAfterError: Boolean) {
    val player = viewModel.player ?: return
    if (retryAfterError) {
        viewModel._uiState.update { it.copy(error = null, isErrorVisible = false, isRetrying = true) }
        player.prepare()
    }
    // A negative position is clamped, so -500 seeks to 0.
    player.seekTo(positionMs.coerceAtLeast(0L))
}

internal fun PlayerViewModel.startProgressTracking() {
    // Tracking starts only after loading ends, playback has begun and the player is READY; the
    // isActive check keeps to one job at a time.
    if (_uiState.value.isLoading || !hasStartedPlayback) return
    val player = player ?: return
    if (player.playbackState != Player.STATE_READY) return
    if (progressJob?.isActive == true) return

    progressJob = scope.launch {
        PlaybackPosition(this@startProgressTracking).execute()
    }
}

internal fun PlayerViewModel.buildCloudWatchProgress(): WatchProgress? {
    val ctx = cloudPlaybackContext ?: return null
    // Cloud progress exists only when the current videoId maps to a file of the context and its
    // saved progress is valid.
    val file = ctx.findFile(videoId) ?: return null
    val progress = cloudPlaybackProgressStore.getSavedProgress(ctx.item, file) ?: return null
    if (!progress.isValid) return null

    return WatchProgress(
        contentId = ctx.item.key,
        contentType = "cloud",
        name = ctx.item.name,
        videoId = ctx.fileKey(file),
        season = 1,
        episode = ctx.getFileNumber(file),
        episodeTitle = file.name,
        position = progress.positionMs,
        duration = progress.durationMs,
        lastWatched = progress.updatedAtMs,
        progressPercent = if (progress.durationMs <= 0L) 5f else null
    )
}

internal fun PlayerViewModel.requestWatchProgress(season: Int?, episode: Int?) {
    val isCloud = contentType.equals("cloud", ignoreCase = true)
    val id = contentId
    // Cloud content may lack a contentId; any other content needs one.
    if (!isCloud && id == null) {
        return
    }
    scope.launch { loadSavedProgressSuspend(season, episode) }
}

internal suspend fun PlayerViewModel.loadSavedProgressSuspend(season: Int?, episode: Int?) {
    val isCloud = contentType.equals("cloud", ignoreCase = true)
    val id = contentId
    if (!isCloud && id == null) return

    // Cleared first, so progress from an earlier title is not resumed when nothing new is found.
    pendingResumeProgress = null

    val progress = if (isCloud) {
        buildCloudWatchProgress()
    } else if (season == null || episode == null) {
        // Without season and episode, the most recently watched entry of any episode wins; with
        // them, only entries of that episode count, e.g. lastWatched 100 and 200 gives the 200
        // entry.
        watchProgressRepository.observeProgress(profileId, id!!, null).firstOrNull()?.values?.maxByOrNull { it.lastWatched }
    } else {
        watchProgressRepository.observeProgress(profileId, id!!, null).firstOrNull()?.values
            ?.filter { it.season == season && it.episode == episode }?.maxByOrNull { it.lastWatched }
    }
    val resolved = PlaybackUtils.resolveWatchProgress(this, progress)
    // Only progress that the resolved value reports as in progress is kept for resuming.
    if (resolved != null && resolved.isInProgress()) {
        pendingResumeProgress = resolved
        Log.d(
            "PlayerViewModel",
            "loadSavedProgressSuspend: set pendingResumeProgress position=${resolved.position} duration=${resolved.duration} percent=${resolved.progressPercent} S${season}E${episode}"
        )
    }
}

internal fun PlayerViewModel.resolveResumePosition(): Long {
    val target = pendingResumeProgress ?: return 0L
    val duration = target.duration

    val resumePosition = when {
        // A known duration lets the progress compute its own resume point; otherwise the raw saved
        // position is used, else 0.
        duration > 0L -> target.resolveResumePosition(duration)
        target.position > 0L -> target.position
        else -> 0L
    }

    // Nothing to resume and no percent means the playback state is reset.
    if (resumePosition <= 0L && target.progressPercent == null) {
        resetPlaybackState()
    }

    return resumePosition.coerceAtLeast(0L)
}

internal fun PlayerViewModel.restoreResumePosition(player: Player) {
    val target = pendingResumeProgress ?: return

    // A non-seekable item cannot resume, so the state is reset and pendingResumeProgress stays as
    // reset leaves it.
    if (!player.isCurrentMediaItemSeekable) {
        resetPlaybackState()
        return
    }

    // Here the player's duration is used instead of the saved one; Media3 reports an unknown
    // duration as a negative value, so the saved position is taken then.
    val duration = player.duration
    val resumePosition = when {
        duration > 0L -> target.resolveResumePosition(duration)
        target.position > 0L -> target.position
        else -> 0L
    }

    if (resumePosition > 0L) {
        player.seekTo(resumePosition)
    }

    // The pending seek and the progress are both cleared, so the resume happens once.
    _uiState.update { it.copy(pendingSeekMs = null) }
    pendingResumeProgress = null
}

internal fun PlayerViewModel.handlePlaybackError(error: String?) {
    // A non-blank message passed in wins, else one is built from the player's error; with neither,
    // nothing is torn down.
    val message = error?.takeIf { it.isNotBlank() }
        ?: player?.playerError?.let { PlaybackRecovery.buildErrorMessage(it, appContext) }
        ?: return

    // The addon whose stream failed is left out when a stream of this video is picked again.
    val failedAddon = _uiState.value.addonName?.takeIf { it.isNotBlank() }
    val type = contentType
    val id = currentVideoId
    if (failedAddon != null && type != null && id != null) streamPreferences.exclude(type, id, failedAddon)

    // The progress and buffering jobs, recovery state and pending retry all stop before the player
    // is released.
    cancelProgressJob()
    cancelBufferingJob()
    PlaybackRecovery.clearRecovery(this)

    retryJob?.cancel()
    retryJob = null

    releasePlayer()
    PlaybackHelper.resetSourceState(this)
    updatePlaybackTimeline(bufferedPosition = 0L)

    // Every loading and playing flag is turned off, so only the error is shown.
    _uiState.update {
        it.copy(
            isLoading = false,
            isBuffering = false,
            isPlaying = false,
            showLoadingOverlay = false,
            shouldPlay = false,
            isPlayerReady = false,
            hasRenderedFirstFrame = false,
            error = message,
            isErrorVisible = true,
            loadingMessage = null
        )
    }
}

internal fun PlayerViewModel.startBufferingWatch() {
    // Same one-job rule as progress tracking; the stall watch runs only while the player is
    // BUFFERING.
    if (bufferingJob?.isActive == true) return
    val player = player ?: return
    if (player.playbackState != Player.STATE_BUFFERING) return

    bufferingJob = scope.launch {
        StallWatchdog().watch(this, player, this@startBufferingWatch)
    }
}

/**
 * With the title's subtitles known, shows one in the preferred subtitle language (the secondary one
 * next) where none shows yet and the viewer has chosen none: the video's own track of that language
 * first, else the first addon subtitle of it. "none" and "forced" name no language to show.
 */
internal suspend fun PlayerViewModel.autoSelectSubtitles() {
    if (hasManualSubtitleOverride()) return
    val style = playerSettingsDataStore.playerSettings.first().subtitleStyle
    // The video's own tracks are awaited (PlayerListener lists them), so its track of the language wins.
    _uiState.first { tracksAvailable }
    val state = _uiState.value
    // Checked after the wait, since a subtitle may have been chosen meanwhile.
    if (state.selectedAddonSubtitle != null || state.selectedSubtitleIndex >= 0) return
    // E.g. preferred "en" and secondary "none" give ["en"].
    val languages = listOfNotNull(style.preferredLanguage, style.secondaryPreferredLanguage)
        .filter { it != "none" && it != "forced" }
    val trackIndex = FormatUtils.findSubtitleIndex(this, state.subtitleTracks, languages, false, false, null)
    if (trackIndex >= 0) {
        selectSubtitleTrack(trackIndex)
        return
    }
    val subtitle = languages.firstNotNullOfOrNull { language ->
        state.addonSubtitles.firstOrNull { LanguageUtils.languagesMatch(it.lang, language) }
    } ?: return
    logTrackDebug("subtitle-auto-select", "addon id=${subtitle.id} lang=${subtitle.lang} languages=$languages")
    selectAddonSubtitleTrack(subtitle.id)
}

internal fun PlayerViewModel.filterSubtitlesByLanguage(subtitles: List<Subtitle>): List<Subtitle> {
    val playbackOptions = _uiState.value.subtitleStyle
    val forced = playbackOptions.useForcedSubtitles
    val addonSecondary = playbackOptions.secondaryPreferredLanguage
    val playbackPrimary = playbackOptions.preferredLanguage
    val secondaryEnabled = playbackOptions.showOnlyPreferredLanguages

    // With showOnlyPreferredLanguages off, every subtitle is kept.
    if (!secondaryEnabled) return subtitles

    // With the primary set to "none", the secondary language is used, plus, when forced subtitles
    // are on, the language of the selected track if it is still available.
    val preferredLanguages = if (LanguageUtils.normalizeLanguage(playbackPrimary) == "none") {
        listOfNotNull(
            addonSecondary?.takeIf { it.isNotBlank() },
            if (forced) {
                FormatUtils.selectedTrack(_uiState.value)
                    ?.takeIf { FormatUtils.isTrackAvailable(this, it) }
                    ?.let(FormatUtils::trackLanguage)
            } else {
                null
            },
        )
    } else {
        listOfNotNull(
            playbackPrimary,
            addonSecondary?.takeIf { it.isNotBlank() },
        )
    }
    // Normalizing before distinct makes a language listed twice count once.
    val preferred = preferredLanguages
        .map { LanguageUtils.normalizeLanguage(it) }
        .distinct()

    if (preferred.isEmpty()) {
        // With no language to match, all subtitles are kept only for forced mode with primary
        // "none" and no selected track; otherwise none are.
        return if (forced && LanguageUtils.normalizeLanguage(playbackPrimary) == "none" && FormatUtils.selectedTrack(_uiState.value) == null) {
            subtitles
        } else {
            emptyList()
        }
    }

    // Only return subtitles matching selected languages
    return subtitles.filter { sub ->
        preferred.any { pref ->
            LanguageUtils.languagesMatch(sub.lang, pref)
        }
    }
}
