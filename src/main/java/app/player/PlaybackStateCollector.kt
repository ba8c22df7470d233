/*
 * Applies each emitted PlayerSettings to a PlayerViewModel. It rewrites the UI state and calls the
 * view model's setters, and some of its decisions depend on values captured before that emission
 * was applied. A snapshot of the prior UI state is taken first and compared field by field, so
 * side effects such as amplification, watch state, filters and language changes fire only when a
 * value actually differs. Later steps read UI state that earlier updates in the same call already
 * rewrote. The final branch uses media readiness captured before the preload, autoplay-reuse and
 * resize setters to decide whether addon subtitles are reset or saved track selections are
 * applied.
 */
package app.player

import com.sysalin.tv.data.local.FrameRateMatchingMode
import com.sysalin.tv.data.local.PlayerEngine
import com.sysalin.tv.data.local.PlayerSettings
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Keeps no state of its own: every flag and cache it reads or writes lives on the view model, so
 * repeated emissions build on what earlier ones left there.
 */
class PlaybackStateCollector(
    val viewModel: PlayerViewModel
) : FlowCollector<PlayerSettings> {

    /**
     * Delegates unchanged to applyPlaybackState, so collecting a settings flow with this object
     * runs the full apply sequence once per emission.
     */
    override suspend fun emit(value: PlayerSettings) {
        applyPlaybackState(value)
    }

    suspend fun applyPlaybackState(value: PlayerSettings) {
        viewModel.lastSettings = value
        viewModel.settingsLoaded = true
        // Snapshot taken before any update below, so every later "changed" check compares against
        // the state as it was before this emission.
        val previousState = viewModel.uiState.value
        val subtitleFilterModeChanged =
            previousState.subtitleStyle.showOnlyPreferredLanguages != value.subtitleStyle.showOnlyPreferredLanguages
        // Storing the old flag before overwriting it lets the resume below fire only on a
        // false-to-true transition, not on every emission while enabled.
        val prevAutoPlay = viewModel.wasAutoPlay
        viewModel.wasAutoPlay = value.autoResumeEnabled
        // Precedence is override, then fallback, then the persisted setting, so a stored engine
        // choice is ignored while either base is set.
        val nextEngine = viewModel.engineOverrideBase ?: viewModel.engineFallbackBase ?: value.internalPlayerEngine
        // The first settings emission only restores persisted values; later ones fall back to the current state
        val nextAmplification = if (!viewModel.amplificationInitialized) {
            viewModel.amplificationInitialized = true
            if (value.persistAudioAmplification) value.audioAmplificationDb else 0
        } else {
            if (value.persistAudioAmplification) value.audioAmplificationDb else previousState.audioAmplificationDb
        }
        // Mirrors the amplification rule and is gated by the same persistAudioAmplification flag:
        // with persistence off, the first emission yields 0 and a later one keeps, say, a current
        // 3 dB.
        val nextCenterMix = if (!viewModel.centerMixInitialized) {
            viewModel.centerMixInitialized = true
            if (value.persistAudioAmplification) value.centerMixLevelDb else 0
        } else {
            if (value.persistAudioAmplification) value.centerMixLevelDb else previousState.centerMixLevelDb
        }
        viewModel._uiState.update { state ->
            val showSkipIntroButton = if (!value.skipIntroEnabled) {
                false
            } else if (viewModel.hasActiveStream() && state.introSegmentAvailable) {
                true
            } else {
                state.shouldShowSkipIntro
            }
            state.copy(
                skipIntroEnabled = value.skipIntroEnabled,
                skipOutroEnabled = value.skipOutroEnabled,
                skipRecapEnabled = value.skipRecapEnabled,
                showSkipIntroButton = showSkipIntroButton,
                showSkipRecapButton = if (value.skipRecapEnabled) state.showSkipRecapButton else false,
                autoPlayEnabled = value.autoPlayEnabled,
                autoPlayCountdownEnabled = value.autoPlayCountdownEnabled,
                audioAmplificationDb = nextAmplification,
                persistAudioAmplification = value.persistAudioAmplification,
                centerMixLevelDb = nextCenterMix,
                subtitleStyle = value.subtitleStyle,
                playerEngine = nextEngine,
                frameRateMatchingMode = value.frameRateMatchingMode,
                isTunnelingActive = value.isTunnelingEnabled && !viewModel.engineChangePending && nextEngine != PlayerEngine.MVP_PLAYER
            )
        }
        // Setters run only for a real change, so an emission with identical levels does not touch
        // the audio pipeline.
        if (nextAmplification != previousState.audioAmplificationDb) {
            viewModel.setAmplificationDb(nextAmplification)
        }
        if (nextCenterMix != previousState.centerMixLevelDb) {
            viewModel.setCenterMixLevel(nextCenterMix)
        }
        if (value.watchState != previousState.watchState) {
            viewModel.setLocalWatchState(value.watchState)
        }
        if (value.autoResumeEnabled && !prevAutoPlay) {
            viewModel.resumePlayback()
        }
        // Switching matching off discards any recorded frame-rate state and ends an in-progress
        // switch flag.
        if (value.frameRateMatchingMode == FrameRateMatchingMode.OFF) {
            viewModel._uiState.update { state ->
                state.clearFrameRateState().copy(frameRateSwitchInProgress = false)
            }
        }
        // Turning autoplay off cancels immediately; turning it on starts it only when the player
        // is idle, error-free, has no pending source, is ready and has a stream.
        if (!value.autoPlayEnabled) {
            viewModel.cancelAutoPlay()
        } else if (!viewModel.uiState.value.isLoading &&
            !viewModel.uiState.value.isErrorShown &&
            viewModel.pendingSource == null &&
            viewModel.isPlayerReady &&
            viewModel.hasActiveStream()
        ) {
            viewModel.startAutoPlay()
        }
        viewModel.setDecoderMode(value.decoderMode)
        viewModel.setAudioPassthroughEnabled(value.audioPassthroughEnabled)
        viewModel.activeEngine = nextEngine
        // Called on PlayerViewModel itself rather than the instance, so the text size is not tied
        // to this view model object.
        PlayerViewModel.setSubtitleTextSize(value.subtitleTextSize)
        viewModel.setSubtitleVerticalOffset(value.subtitleVerticalOffset)
        viewModel.setSubtitleBold(value.subtitleBold)
        viewModel.setBufferSize(value.bufferSizeMb)
        viewModel._uiState.update { state ->
            state.copy(
                subtitleTextSize = value.subtitleTextSize,
                subtitleVerticalOffset = value.subtitleVerticalOffset,
                subtitleBackgroundEnabled = value.subtitleBackgroundEnabled
            )
        }
        viewModel.setSeekForwardSeconds(value.seekForwardSeconds)
        viewModel.setSeekBackwardSeconds(value.seekBackwardSeconds)
        viewModel.setSeekAccelerationEnabled(value.seekAccelerationEnabled)
        viewModel.setStillWatchingEnabled(value.stillWatchingEnabled)
        viewModel.setStillWatchingEpisodeThreshold(value.stillWatchingEpisodeThreshold)

        // Cache size and ambient mode are copied only while the buffer engine is on; otherwise
        // bufferConfig keeps whatever values it already had.
        if (value.bufferEngineEnabled) {
            viewModel.bufferConfig().vodCacheSizeMode = value.vodCacheSizeMode
            viewModel.bufferConfig().ambientMode = value.ambientMode
        }
        // The new mode is always stored, but the host is notified only when the replayer is active
        // and the mode really changed.
        val prevAudioChannelMode = viewModel.audioChannelMode
        val newAudioChannelMode = value.audioChannelMode
        viewModel.audioChannelMode = newAudioChannelMode
        if (viewModel.isReplayerActive() && prevAudioChannelMode != newAudioChannelMode) {
            viewModel.focusableHostRef?.onAudioChannelModeChanged(newAudioChannelMode)
        }
        val updatedFilters = buildReplayFilters(
            value.preferredAudioLanguage,
            value.secondaryPreferredAudioLanguage,
            loadedSubtitleLanguageOptions(),
            viewModel.currentAddonSubtitleLanguageOptions
        )
        // Filters are replaced and pushed to an active replayer only when they differ, which
        // avoids refreshing idle timers on unchanged settings.
        if (updatedFilters != viewModel.currentFilters()) {
            viewModel.subtitleFilters = updatedFilters
            if (viewModel.isReplayerActive()) {
                viewModel.focusableHostRef?.onFiltersChanged(updatedFilters)
                viewModel.refreshIdlePlaybackTimers()
            }
        }
        viewModel.scheduleInitialAutoPlay(
            value.subtitleStyle.preferredLanguage,
            value.subtitleStyle.secondaryPreferredLanguage
        )
        // Any change among preferred, secondary or forced subtitle options re-applies all three
        // and re-runs addon auto-selection.
        if (viewModel.currentPreferred() != value.subtitleStyle.preferredLanguage ||
            viewModel.currentSecondary() != value.subtitleStyle.secondaryPreferredLanguage ||
            viewModel.currentForced() != value.subtitleStyle.useForcedSubtitles
        ) {
            // The block on addon auto-selection is lifted only when no search or stream load is
            // running.
            if (!viewModel.isSearching() && !viewModel.isLoadingStreams()) {
                viewModel.addonAutoSelectionBlocked = false
            }
            viewModel.setPreferredLanguage(value.subtitleStyle.preferredLanguage)
            viewModel.setSecondaryLanguage(value.subtitleStyle.secondaryPreferredLanguage)
            viewModel.setForced(value.subtitleStyle.useForcedSubtitles)
            viewModel.evaluateAddonAutoSelection()
        }
        if (subtitleFilterModeChanged) {
            // Turning the filter on narrows the list in place and drops the selected subtitle when
            // it is filtered out; turning it off rebuilds the list only if there was something to
            // show.
            if (value.subtitleStyle.showOnlyPreferredLanguages) {
                viewModel._uiState.update { state ->
                    val filteredSubtitles = viewModel.filterSubtitlesByPreferredLanguages(state.subtitleCandidates)
                    // Keep the current subtitle only if it survives the language filter
                    val keptSubtitle = state.currentSubtitle?.takeIf { current ->
                        filteredSubtitles.any { it.id == current.id }
                    }
                    state.copy(
                        subtitles = filteredSubtitles,
                        selectedSubtitle = keptSubtitle
                    )
                }
            } else if (viewModel.uiState.value.subtitleCandidates.isNotEmpty() ||
                viewModel.uiState.value.currentSubtitle != null
            ) {
                viewModel.refreshSubtitleList()
            }
        }
        // Read before the setters below, so the later branch can tell whether media became ready
        // during this call.
        val mediaReadyBeforeApplyingSettings = viewModel.isPlayerMediaReady
        viewModel.setPreloadMediaEnabled(value.preloadMediaEnabled)
        viewModel.setAutoPlayReuse(value.nextEpisodeEnabled)
        viewModel.setResizeMode(value.resizeModeValue)
        viewModel.publishPlayerStatsIfReady()
        // Candidates are prefetched only when none are loaded yet, so repeated emissions do not
        // refetch.
        if (value.nextEpisodeEnabled && viewModel.uiState.value.nextEpisodeCandidates.isEmpty()) {
            viewModel.prefetchNextEpisodeCandidates(viewModel.contentId(), viewModel.contentType)
        }
        if (!viewModel.isPlayerMediaReady) {
            // Without ready media, all addon subtitle results, queues, requests and failures are
            // reset, and the UI waits for media; nothing happens when there was no addon subtitle
            // data.
            if (viewModel.addonSubtitles().isNotEmpty() || viewModel.uiState.value.selectedAddonSubtitle != null) {
                viewModel.addonSubtitleResults = emptyList()
                viewModel.addonSubtitleQueue = emptyList()
                viewModel.fetchedAddonSubtitles = emptyList()
                viewModel.cancelAddonSubtitleFetch()
                viewModel.lastAddonSubtitleRequest = null
                viewModel.failedAddonSubtitleIds.clear()
                viewModel._uiState.update { state ->
                    state.copy(
                        addonSubtitleSelection = null,
                        awaitingMedia = true
                    )
                }
            }
        } else if (!mediaReadyBeforeApplyingSettings || viewModel.appliedTrackSelection() == null) {
            // Runs when media just became ready or no track selection has been applied yet, so
            // saved tracks are restored once rather than on every emission.
            viewModel._uiState.update { state ->
                state.copy(awaitingMedia = false)
            }
            viewModel.applySavedTrackSelection(
                viewModel.contentId(),
                viewModel.videoId(),
                viewModel.contentName()
            )
        }
    }
}
