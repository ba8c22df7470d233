/*
 * Loads the stream list for one video into the player's UI state and, when the autoplay settings
 * allow, starts a stream on its own. load either reuses the streams already held in the
 * MutableStateFlow taken from viewModel.setPendingSeekMs or runs loadAddonsAndStreams, which
 * collects repository emissions and rebuilds state from each one. Once the flow ends, chips still
 * loading are marked as errors and an autoplay pick is tried on the final list. Every change to
 * the UI state goes through update on that one flow.
 */
package app.player

import com.sysalin.tv.data.local.AutoplayMode
import com.sysalin.tv.data.local.PlayerSettings
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.Video
import app.sync.StreamRepository
import app.ui2.ChipStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

internal class StreamLoader(
    private val viewModel: PlayerViewModel,
    private val video: Video,
    private val contentType: String,
    private val sourceKey: String,
    private val forceReload: Boolean,
    private val skipLookup: Boolean,
) {
    suspend fun load() {
        val stateFlow = viewModel.setPendingSeekMs

        // With skipLookup the settings stay null, which turns autoplay off; otherwise cached
        // settings win and the datastore is read only when none are cached.
        val autoPlaySettings = if (skipLookup) null else if (viewModel.hasCachedSettings) viewModel.cachedSettings else viewModel.playerSettingsDataStore.settingsFlow.first()
        // MANUAL mode is treated like missing settings, so a non-null resolvedSettings means
        // autoplay is on.
        val resolvedSettings = autoPlaySettings.takeIf { it != null && it.streamAutoPlayMode != AutoplayMode.MANUAL }
        // A pending stream counts as cached content even when the streams list is empty.
        val hasCachedStreams = stateFlow.value.let { !it.streams.isEmpty() || it.pendingStream != null }

        if (forceReload || sourceKey != viewModel.lastSourceKey || !hasCachedStreams) {
            // This must be read before the next line overwrites lastSourceKey, or it would always
            // be false.
            val sourceChanged = sourceKey != viewModel.lastSourceKey
            viewModel.lastSourceKey = sourceKey

            // Streams and chips are kept only when neither forced nor switched to another source;
            // the panel opens at once only when autoplay is off.
            stateFlow.update { s -> s.copyMainState(showSourcesPanel = resolvedSettings == null, isLoadingStreams = true, pendingStream = null, streams = if (!forceReload && !sourceChanged) s.streams else emptyList(), sourceId = if (!forceReload && !sourceChanged) s.sourceId else null, addonChips = if (!forceReload && !sourceChanged) s.addonChips else emptyList(), streamChips = if (!forceReload && !sourceChanged) s.streamChips else emptyList(), sourceChips = if (!forceReload && !sourceChanged) s.sourceChips else emptyList(), contentId = video.id, seasonNumber = video.season, episodeNumber = video.episode, currentEpisodeTitle = video.title) }

            val enabledAddons = viewModel.getEnabledAddons(video.id)
            loadAddonsAndStreams(stateFlow, resolvedSettings, enabledAddons)
        } else {
            // With autoplay off there is nothing to pick, so the cached list is simply shown.
            if (resolvedSettings == null) {
                finishLoading(stateFlow)
                return
            }

            val currentStreams = stateFlow.value.streams
            // Autoplay is tried against the streams already in state, with no repository call.
            val autoPlayStream = StreamUtils.pickAutoStream(viewModel, video, resolvedSettings, currentStreams)

            if (autoPlayStream != null) {
                viewModel.playStream(autoPlayStream, video, true)
            } else {
                finishLoading(stateFlow)
            }
        }
    }

    private suspend fun loadAddonsAndStreams(
        stateFlow: MutableStateFlow<PlayerUiState>,
        resolvedSettings: PlayerSettings?,
        enabledAddons: List<Addon>,
    ) {
        val enabledNames = enabledAddons.map { it.displayName }
        val enabledSourceSet = enabledNames.toSet()
        // Read once before collecting and passed unchanged to every rebuild.
        val preservedStreamKeys = viewModel.serverStreams.getStreamKeys(contentType, video.id)
        // A mutable ref shared across all emissions, so an autoplay recorded in one rebuild stays
        // visible to the later ones.
        val autoPlayTriggered = Ref.BooleanRef()

        StreamUtils.loadKnownStreams(viewModel, contentType, video.id, enabledAddons)

        // collect suspends until the repository flow completes; each emitted group set rebuilds
        // the whole stream state.
        StreamRepository.getStreams(
            contentId = viewModel.getContentId,
            type = contentType,
            videoId = video.id,
            season = video.season,
            episode = video.episode,
            scope = viewModel.providerFilter,
            forceRefresh = forceReload,
        ).collect(object : kotlinx.coroutines.flow.FlowCollector<com.sysalin.tv.data.repository.StreamGroups> {
            override suspend fun emit(value: com.sysalin.tv.data.repository.StreamGroups) {
                StreamUtils.rebuildStateFromGroups(
                    viewModel = viewModel,
                    groups = value,
                    enabledAddonNames = enabledNames,
                    video = video,
                    isLoadingAddonsCompleted = value.allServersourcesCompleted,
                    knownStreamKeys = preservedStreamKeys,
                    autoPlayTriggered = autoPlayTriggered,
                    enabledSourceSet = enabledSourceSet,
                )
            }
        })

        // Chips still loading after the flow ends are marked as failed
        var hadLoadingChips = false
        // The flag only ever moves to true, so a retried update lambda cannot leave it wrong.
        stateFlow.update { s ->
            val hasLoadingChips = s.sourceChips.any { it.status == ChipStatus.LOADING }
            if (hasLoadingChips) hadLoadingChips = true
            if (hasLoadingChips) s.copyMainState(sourceChips = s.sourceChips.map { chip -> if (chip.status == ChipStatus.LOADING) chip.copy(status = ChipStatus.ERROR) else chip }) else s
        }
        if (hadLoadingChips) {
            // Launched on the view model's scope so this load does not wait for the refresh.
            viewModel.scope.launch { viewModel.refreshDiscoverSourcesAvailability() }
        }

        // If no stream is chosen from the final list, the panel is shown and loading stops.
        if (resolvedSettings != null) {
            val finalStreams = stateFlow.value.streams
            val autoPlayStream = StreamUtils.pickAutoStream(viewModel, video, resolvedSettings, finalStreams)
            if (autoPlayStream != null) {
                viewModel.playStream(autoPlayStream, video, true)
                return
            }
            stateFlow.update { s -> s.copyMainState(showSourcesPanel = true, isLoadingStreams = false) }
        }
    }

    private fun finishLoading(stateFlow: MutableStateFlow<PlayerUiState>) {
        // Also writes the content and episode fields, since the reuse path in load never set them.
        stateFlow.update { s -> s.copyMainState(showSourcesPanel = true, isLoadingStreams = false, contentId = video.id, seasonNumber = video.season, episodeNumber = video.episode, currentEpisodeTitle = video.title) }
    }
}
