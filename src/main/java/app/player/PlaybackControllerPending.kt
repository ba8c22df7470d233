// Only a frame for the release half of app/player/PlaybackController.kt (releasePlayerWithFlush, releasePlayerInternal) moved aside
// unchanged: it needs view-model members, helpers and left-out files no file of the build holds (see leftout.txt).
package app.player

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.audiofx.AudioEffect
import android.util.Log
import kotlinx.coroutines.flow.update
import app.recommendation.ChannelRecommendationManager


/** Releases the player, flushing the playback state first. */
internal fun PlayerViewModel.releasePlayerWithFlush() = releasePlayerInternal(flushPlaybackState = true)

/**
 * Tears down the player, its jobs and its per-stream state, then leaves the view model ready for a
 * new player. With flushPlaybackState true it also clears caches and, unless keepStream is set,
 * stops streaming; with flushPlaybackState false keepStream has no effect.
 */
internal fun PlayerViewModel.releasePlayerInternal(
    flushPlaybackState: Boolean,
    keepStream: Boolean = false
) {
    logEvent("release_player", "flushPlaybackState=$flushPlaybackState")
    // Remember the current track selection before tearing down.
    if (subtitleSelection == null) {
        // Runs only when no subtitle selection is remembered yet, so a rebuilt player can restore
        // the subtitle now on screen. An embedded track wins over an addon subtitle.
        val state = uiState.value
        val subtitleTrackIndex = state.selectedSubtitleIndex
        val subtitle = state.selectedSubtitle
        // getOrNull turns an index outside the list (such as -1) into null, so the addon subtitle
        // is checked next.
        val subtitleTrack = state.subtitleTracks.getOrNull(subtitleTrackIndex)
        if (subtitleTrack != null) {
            subtitleSelection = TrackPreference(
                InternalSubtitleSource(
                    RememberedTrackSelection(
                        subtitleTrack.language,
                        subtitleTrack.name,
                        index = subtitleTrackIndex,
                        isForced = subtitleTrack.isForced
                    )
                )
            )
        } else if (subtitle != null) {
            subtitleSelection = TrackPreference(
                AddonSubtitleSource(subtitle.id, subtitle.url, subtitle.lang, subtitle.addonName)
            )
        }
    }
    // Raised for the whole teardown and lowered only as its last step.
    isReleasing = true
    ChannelRecommendationManager.isPaused.value = false
    if (flushPlaybackState) {
        // keepStream is read only inside the flush branch.
        if (!keepStream) {
            stopStreaming()
        }
        clearCaches()
    }
    toggleAudioEffectSession(false)
    val listener = audioDeviceListener
    if (listener != null) {
        // If no AudioManager is found, audioDeviceListener stays set. An unregister failure is
        // logged, not rethrown, so the teardown goes on and the listener is still dropped.
        val audioManager = appContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        if (audioManager != null) {
            try {
                audioManager.unregisterAudioDeviceCallback(listener)
            } catch (t: Throwable) {
                Log.w("PlayerViewModel", "Failed to unregister audio route callback", t)
            }
            audioDeviceListener = null
        }
    }
    audioRouteJob?.cancel()
    audioRouteJob = null

    releaseMediaSession()

    // Some jobs are cancelled and set to null. progressJob, statsJob, autoSyncJob, watchJob,
    // positionJob and the two progress-update jobs are only cancelled and keep their cancelled
    // Job.
    progressJob?.cancel()
    scrobbleJob?.cancel()
    scrobbleJob = null
    scrobbleStarted = false
    statsJob?.cancel()
    autoSyncJob?.cancel()
    watchJob?.cancel()
    statsPollingJob?.cancel()
    statsPollingJob = null
    ChapterListFilter.clearChapters(this)
    recoveryJob?.cancel()
    recoveryJob = null
    uiState.update {
        it.copy(
            playbackProgress = 0f,
        )
    }
    updatePlaybackProgress?.cancel()
    updatePlaybackProgressDefaults?.cancel()
    positionJob?.cancel()
    cancelSubtitleJob()
    clearSubtitleState()
    metadataJob?.cancel()
    metadataJob = null
    seekJob?.cancel()
    seekJob = null
    subtitleFetchJob?.cancel()
    subtitleFetchJob = null
    subtitlesFetched = false
    subtitleApplied = false
    sleepTimerJob?.cancel()
    sleepTimerJob = null
    clearStreamState()
    trackingJob?.cancel()
    trackingJob = null
    mediaSessionJob?.cancel()
    mediaSessionJob = null
    liveJob?.cancel()
    liveJob = null
    liveEdgeJob?.cancel()
    liveEdgeJob = null
    frameRateJob?.cancel()
    frameRateJob = null
    LogPatterns.release(this)
    // Each call has its own try, so one that throws doesn't skip the later ones. The player is
    // stopped and emptied, its surface and ASS support are detached, and only then is it released.
    try {
        mediaPlayback?.detachSurface()
    } catch (t: Throwable) { /* Ignore */ }
    player?.let {
        try { it.playWhenReady = false } catch (t: Throwable) { /* Ignore */ }
        try { it.pause() } catch (t: Throwable) { /* Ignore */ }
        try { it.stop() } catch (t: Throwable) { /* Ignore */ }
        try { it.clearMediaItems() } catch (t: Throwable) { /* Ignore */ }
        try { it.clearVideoSurface() } catch (t: Throwable) { /* Ignore */ }
        try { AssSubtitleSupport.detach(it) } catch (t: Throwable) { /* Ignore */ }
        try { it.release() } catch (t: Throwable) { /* Ignore */ }
    }
    // References are dropped only after release, so later code finds no released player.
    player = null
    mediaItem = null
    trackSelector = null
    pendingSubtitleConfig = null
    // With retryCount back to 0 and no last URL, the next stream starts its retries afresh.
    retryCount = 0
    lastStreamUrl = null
    resetPlaybackState()
    currentStream = null
    playerPrepared = false
    durationGrowth = DurationGrowth()
    durationTracker.reset()
    updatePendingSeekMs(null)
    // The flag is read first, so the update runs only when needsReset is set.
    if (uiState.value.needsReset) {
        uiState.update {
            it.copy(
                needsReset = false,
            )
        }
    }
    _timelineState.value = PlaybackTimelineState()
    // Lowered only after every field and job above has been cleared.
    isReleasing = false
}
