/*
 * Resolves a stream for a title or episode and starts playback through a PlayerViewModel, with the
 * path chosen by an integer variant. Variant 0 plays a resolved stream that has a URL directly;
 * otherwise, if the stream carries an info hash, it tears down the current session, rebuilds
 * view-model and UI state, and then starts that stream by hash. Any other variant accepts only
 * streams with a URL. All state read and changed here lives on the view model.
 */
package app.player

import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.Video
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.update

/**
 * Holds the inputs of one playback request. The stream, season and episode are passed to
 * resolveStream, while video, when set, is preferred over the UI's selected episode.
 */
class StreamPlaybackAction(
    private val variant: Int,
    private val viewModel: PlayerViewModel,
    private val stream: Stream?,
    private val season: Int?,
    private val episode: Int?,
    private val video: Video?,
    private val retry: Boolean
) {
    /**
     * Variant 0 is the only branch with an info-hash fallback. Every other value takes the
     * URL-only path.
     */
    suspend fun run() {
        when (variant) {
            0 -> {
                val resolved = viewModel.resolveStream(stream, season, episode)
                // Cleared on every outcome of this branch, including the early return after
                // playStream.
                viewModel.pendingExoAutoRetryMs = null
                if (resolved != null && !resolved.streamUrl.isNullOrBlank()) {
                    viewModel.playStream(resolved, video, retry)
                    return
                }
                // A resolved stream with neither a URL nor an info hash falls through to the
                // return below without setting any error. Only a null result reaches the
                // invalid-URL message.
                if (resolved != null) {
                    val infoHash = resolved.effectiveInfoHash
                    if (infoHash != null) {
                        // The count is kept only on retries. For example, a count of 2 becomes 3
                        // when retry is true and resets to 0 when it is false.
                        val failedAttempt = viewModel.streamRetryCount + 1
                        viewModel.streamRetryCount = if (retry) failedAttempt else 0
                        viewModel.stopStreaming()
                        // Read before the teardown so that resolveImdbId and requestStreams at the
                        // end use the same id.
                        val resolvedContentId = viewModel.contentId
                        viewModel.torrentTimerJob?.cancel()
                        viewModel.torrentTimerJob = null
                        viewModel.extensionAudioManager?.cancel()
                        viewModel.extensionAudioManager = null
                        viewModel.extensionSubtitleManager?.cancel()
                        viewModel.extensionSubtitleManager = null
                        viewModel.playerRuntimeController.reset(true)
                        viewModel.cancelProgressTracking()
                        // Chosen before resetPlaybackState runs. When no video is passed, it falls
                        // back to the episode whose id matches the UI's selectedVideoId, and it
                        // stays null if none matches.
                        val resolvedVideo = video ?: viewModel._uiState.value.episodes.firstOrNull { it.id == viewModel._uiState.value.selectedVideoId }
                        viewModel.resetPlaybackState()
                        viewModel.releasePlayerInternal(false, false)
                        viewModel.setActiveStream(resolved)
                        // Only the filename carries over from the new stream's behavior hints. The
                        // other auto-retry fallback flags start from a cleared state.
                        viewModel.pendingExoAutoRetryFilename = resolved.behaviorHints?.filename
                        viewModel.pendingExoAutoRetryStreamBitrate = null
                        viewModel.pendingExoAutoRetryFallbackRequired = false
                        viewModel.pendingExoAutoRetryFallbackSubtitlesAdded = false
                        viewModel.pendingExoAutoRetryFallbackRefreshBuiltIns = null
                        viewModel.pendingExoAutoRetryFallbackControls = false
                        viewModel.pendingExoAutoRetryFallbackAudioApplied = false
                        viewModel.pendingExoAutoRetryFallbackSubtitleApplied = false
                        // Each field takes the resolved video's value first, then the UI
                        // selection, and keeps its old value only when both are null.
                        viewModel.currentVideoId = resolvedVideo?.id ?: viewModel._uiState.value.selectedVideoId ?: viewModel.currentVideoId
                        viewModel.currentSeason = resolvedVideo?.season ?: viewModel._uiState.value.selectedSeason ?: viewModel.currentSeason
                        viewModel.currentEpisode = resolvedVideo?.episode ?: viewModel._uiState.value.selectedEpisode ?: viewModel.currentEpisode
                        viewModel.currentEpisodeTitle = resolvedVideo?.title ?: viewModel._uiState.value.selectedEpisodeTitle ?: viewModel.currentEpisodeTitle
                        viewModel.updateEpisodeMetadata()
                        viewModel.watchProgressSaveJob = 0L
                        viewModel.player?.stop()
                        viewModel.resetPlaybackState()
                        // Starts from resetForNewStream and then overrides the fields for this
                        // stream. When the stream has no info hash of its own, infoHash falls back
                        // to clientResolve. isLoading and awaitingFirstFrame are set so the UI
                        // waits for the first frame.
                        viewModel._uiState.update { currentState ->
                            val baseState = currentState.resetForNewStream()
                            baseState.copy(isLoading = true, isBuffering = false, streamName = resolved.name ?: resolved.addonName, streamSubtitle = "", infoHash = resolved.infoHash ?: resolved.clientResolve?.infoHash, fileIdx = resolved.clientResolve?.fileIdx, addonName = resolved.addonName, addonDescription = resolved.description, audioTracks = emptyList(), subtitleTracks = emptyList(), selectedAudioTrackIndex = -1, selectedSubtitleTrackIndex = -1, addonSubtitles = emptyList(), isLoadingAddonSubtitles = false, showSubtitleDelayOverlay = false, season = viewModel.currentSeason, episode = viewModel.currentEpisode, episodeTitle = viewModel.currentEpisodeTitle, isLoadingTracks = false, loadingOverlayEnabled = false, error = null, pausedOverlayLogo = null, bufferEvents = emptyList(), showSpeakerTrackPopup = false, showBufferDialog = false, subtitleSelectionPrompt = null, showPlaybackSpeedDialog = false, isRestoreHeld = false, restoreHeldUrl = null, controlsVisible = true, awaitingFirstFrame = true)
                        }
                        // The source is recorded only for a fresh request, so a retry keeps
                        // whatever source was recorded before.
                        if (!retry) {
                            viewModel.setSourceFromStream(resolved)
                        }
                        viewModel.updateNextEpisode(clearPreviousFetch = true)
                        viewModel.refreshOverview()
                        // A pending fallback subtitle selection survives the stream switch
                        val keepFallback = viewModel.pendingExoAutoRetryFallbackRequired ||
                            viewModel.pendingSubtitleSelection?.source == TrackSelectionSource.AUTO_FALLBACK
                        // The subtitle selection keeps its source only while a speaker-track popup
                        // was requested or a fallback is being kept.
                        if (!viewModel.hasRequestedSpeakerTrackPopup && !keepFallback) {
                            viewModel.pendingSubtitleSelection = viewModel.pendingSubtitleSelection?.copy(source = null)
                        }
                        viewModel.pendingSubtitleTrackRefresh = keepFallback
                        viewModel.hasRequestedSpeakerTrackPopup = false
                        viewModel.pendingExoAutoRetryFallbackRequired = keepFallback
                        viewModel.pendingExoAutoRetryFallbackSubtitlesAdded = false
                        viewModel.pendingExoAutoRetryFallbackRefreshBuiltIns = null
                        viewModel.pendingTrackPreferenceFallbackDisabled = false
                        viewModel.fallbackSubtitleCache = null
                        viewModel.fallbackAudioCache = null
                        viewModel.pendingTrackPreferenceApplyJob = null
                        viewModel.resetTrackState()
                        viewModel.loadedSubtitleKeys = emptySet()
                        viewModel.clearSubtitle()
                        // Subtitles stay disabled with no tracks selected until
                        // refreshSubtitleTracks and the addon subtitle load below supply new ones.
                        viewModel._uiState.update { currentState ->
                            currentState.copy(selectedSubtitleTrackIndex = -1, externalSubtitleTracks = emptyList(), subtitlesDisabled = true, selectedExternalSubtitle = null, subtitleErrorMessage = null)
                        }
                        viewModel.refreshSubtitleTracks()
                        // Markers, chapters and dismissed ids are cleared so that none from the
                        // previous stream apply to the new one.
                        viewModel.markersLoaded = false
                        viewModel.markers = emptyList()
                        viewModel.chapterMarkers = emptyList()
                        viewModel.resetChapters()
                        viewModel.activeMarker = null
                        viewModel.dismissedMarkerIds.clear()
                        // Reloads ids and streams using the content id captured before teardown
                        // and the season and episode just set above.
                        viewModel.resolveImdbId(resolvedContentId, viewModel.contentType)
                        viewModel.requestStreams(resolvedContentId, viewModel.currentSeason, viewModel.currentEpisode)
                        // Called only after every reset above has run. Stream settings and addon
                        // subtitles are then applied for the same resolved stream, with the
                        // subtitle load silent.
                        viewModel.startStream(resolved, infoHash)
                        viewModel.applyStreamSettings(resolved)
                        viewModel.loadAddonSubtitles(resolved, silent = true)
                    }
                    // Reached both after the hash path and when a resolved stream has no hash.
                    return
                }
                // Reached only when resolveStream returned null.
                viewModel._uiState.update { currentState ->
                    currentState.copy(loadingOverlayEnabled = false, error = viewModel.appContext.getString(com.sysalin.tv.R.string.player_stream_error_invalid_url))
                }
            }
            else -> {
                val resolved = viewModel.resolveStream(stream, season, episode)
                // A null result and a blank URL are treated the same way: both show the
                // invalid-URL error.
                if (resolved == null || resolved.streamUrl.isNullOrBlank()) {
                    viewModel.pendingExoAutoRetryMs = null
                    viewModel._uiState.update { currentState ->
                        currentState.copy(loadingOverlayEnabled = false, error = viewModel.appContext.getString(com.sysalin.tv.R.string.player_stream_error_invalid_url))
                    }
                    return
                }
                viewModel.pendingExoAutoRetryMs = null
                // The retry flag is passed through unchanged, since this path has no info-hash
                // handling of its own.
                viewModel.playStream(resolved, video, retry)
            }
        }
    }
}
