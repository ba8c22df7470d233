/*
 * Derives screen state from player and detail inputs. resolvedItem flattens the player UI state,
 * timeline and settings into one ResolvedItem keyed by a normalized StreamKey2. detailState picks
 * what the detail screen's play button offers. It prefers resuming the title's latest
 * continue-watching entry and falls back to the view model's episode shuffle. It clears the stored
 * shuffle selection when shuffle is off for the title.
 */
package app.player

import com.sysalin.tv.R
import com.sysalin.tv.data.local.PlayerSettings
import com.sysalin.tv.data.local.EpisodeShuffleProfile
import com.sysalin.tv.domain.model.NextToWatch
import com.sysalin.tv.domain.model.ShuffleSurface
import com.sysalin.tv.domain.model.WatchProgress
import app.util2.AppHelpers2
import app.ui.detail.DetailUiState
import app.ui.detail.MetaDetailsViewModel

/**
 * Builds UI state from values combined from several sources.
 */
object DetailStateBuilder {

    fun resolvedItem(
        hero: HeroViewModel,
        state: PlayerUiState,
        timeline: PlaybackTimelineState,
        settings: PlayerSettings,
    ): ResolvedItem {
        val stream = state.activeStream
        // The addon id is trimmed and lowercased only inside the key, so " Foo " and "foo" give
        // equal keys, while the raw id is still passed as the second argument.
        val key = StreamKey2(
            lastSelectedAddonId = state.lastSelectedAddonId?.trim()?.lowercase(),
            metaId = hero.playbackController.metaId,
            releaseYear = state.releaseYear,
            requestedEpisodeSeason = state.requestedEpisodeSeason,
            requestedEpisodeNumber = state.requestedEpisodeNumber
        )
        // Arguments are positional, so their order must follow the ResolvedItem constructor, where
        // swapping two booleans would still compile. The long OR is true while any dialog, menu,
        // panel or the next-episode prompt is open. The last flag is true only for an
        // ExternalSource whose stream is resolved; a null stream makes it false.
        return ResolvedItem(
            key,
            state.lastSelectedAddonId,
            settings.autoPlayEnabled,
            settings.autoPlayDelaySeconds,
            state.isLoading,
            stream?.isResolved,
            stream?.isCached,
            stream?.label,
            !state.errorMessage.isNullOrBlank(),
            state.activeDialog != null || state.showAudioMenu || state.showSubtitleMenu || state.showSpeedMenu ||
                state.showSourcesPanel || state.showEpisodesPanel || state.showInfoPanel || state.showSettingsPanel ||
                state.showSubtitleStylePanel || state.showAudioDelayPanel || state.showSubtitleDelayPanel ||
                state.showAspectRatioMenu || state.showQualityMenu || state.showNextEpisodePrompt,
            state.isPlaying,
            timeline.currentPosition,
            timeline.duration,
            state.source is ExternalSource && stream?.isResolved == true,
        )
    }

    fun detailState(
        state: DetailUiState,
        profile: EpisodeShuffleProfile,
        continueWatching: List<WatchProgress>,
        viewModel: MetaDetailsViewModel,
    ): DetailUiState {
        val shuffle = viewModel.episodeShuffle
        val shuffleSeed = viewModel.shuffleSeed
        val context = AppHelpers2.applyLocaleOverride(viewModel.appContext)
        // Without meta the input state is returned as is; every later path resets
        // shuffleChangeSelectionPending first and only the final path can set it again.
        val meta = state.meta ?: return state

        // Settings are looked up per title id and api type, so shuffle can be on for one title and
        // off for another in the same profile.
        val settings = profile.settingsFor(meta.id, meta.apiType)
        val updated = state.copy(
            shufflePoster = profile.poster,
            shuffleSettings = settings,
            shuffleChangeSelectionPending = false,
        )

        // With shuffle off, nextToWatch keeps whatever value the incoming state had.
        if (!settings.enabled) {
            shuffle.clearSelection(profile.profileId, meta.id, ShuffleSurface.DETAIL)
            return updated
        }

        // Most recently watched entry of this title, if any
        val progress = continueWatching.asSequence().filter { it.contentId == meta.id }.maxByOrNull { it.lastWatched }
        // A progress entry wins over shuffle, so no shuffle selection is made for a started title.
        if (progress != null) {
            return updated.copy(
                nextToWatch = NextToWatch(
                    progress = progress,
                    hasStarted = true,
                    videoId = progress.videoId,
                    season = progress.season,
                    episode = progress.episode,
                    label = context.getString(R.string.detail_btn_resume_episode, progress.season, progress.episode),
                )
            )
        }

        // Passes the title's includeWatched choice, reset nonce, settings version and view-model
        // seed, tagged with the same DETAIL surface as the clear call above.
        val video = shuffle.select(
            profileId = profile.profileId,
            metaId = meta.id,
            videos = meta.videos,
            includeWatched = settings.includeWatched,
            resetCycleNonce = state.shuffleResetNonce,
            settingsVersion = state.shuffleSettingsVersion,
            surface = ShuffleSurface.DETAIL,
            seed = shuffleSeed,
        )
        // A null video leaves ids empty, switches the label to the change-selection text and marks
        // the change as pending.
        return updated.copy(
            nextToWatch = NextToWatch(
                progress = null,
                hasStarted = false,
                videoId = video?.id,
                season = video?.season,
                episode = video?.episode,
                label = if (video != null) context.getString(R.string.detail_btn_play_episode, video.season, video.episode)
                else context.getString(R.string.shuffle_change_selection),
            ),
            shuffleChangeSelectionPending = video == null,
        )
    }
}
