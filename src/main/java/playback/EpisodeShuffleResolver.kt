/*
 * Works out where autoplay goes after the current episode: either the plain following episode or a
 * shuffled pick. Stored shuffle settings, watch progress and watched episodes are merged into one
 * PlaybackShuffleState flow. resolveNextEpisode reads one value of that flow and branches on
 * whether shuffle is enabled. When it is off, the stored playback shuffle selection is cleared and
 * SkipUtils finds the next episode. When it is on, the pick goes through selectEpisode to
 * EpisodeShuffle.select.
 */
package playback

import app.data.sync.WatchProgressOps
import app.player.SkipUtils
import app.profile.ProfileManager
import app.sync.WatchProgressRepository2
import com.sysalin.tv.data.local.EpisodeShuffleRepository
import com.sysalin.tv.data.local.WatchedItemsPreferences
import com.sysalin.tv.domain.model.EpisodeShuffle
import com.sysalin.tv.domain.model.ShuffleSurface
import com.sysalin.tv.domain.model.Video
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first

class EpisodeShuffleResolver(
    private val store: EpisodeShuffleRepository,
    private val shuffle: EpisodeShuffle,
    private val progressRepository: WatchProgressOps,
    private val watchedPreferences: WatchedItemsPreferences,
    private val profileManager: ProfileManager
) {

    /**
     * Emits again whenever the settings, the progress or the watched set changes, with settings
     * resolved for this content id and type.
     */
    fun observeShuffleState(
        profileId: Int, contentId: String, contentType: String
    ): Flow<PlaybackShuffleState> {
        return combine(
            store.observeSettings(profileId),
            (progressRepository as WatchProgressRepository2).observeProgress(profileId, contentId, null),
            watchedPreferences.observeWatchedEpisodes(profileId, contentId)
        ) { profile, progress, watched ->
            PlaybackShuffleState(
                profile.resolveSettings(contentId, contentType),
                watched,
                progress
            )
        }
    }

    suspend fun resolveNextEpisode(
        uiState: AutoNextRequest,
        videos: List<Video>,
        extra: String?
    ): ExternalNextEpisodeSnapshot {
        // Takes only the current snapshot, so later changes do not affect this call.
        val state = observeShuffleState(uiState.profileId, uiState.contentId, uiState.contentType).first()
        if (!state.settings.enabled) {
            shuffle.clearSelection(uiState.profileId, uiState.contentId, ShuffleSurface.PLAYBACK)
            val currentSeason = uiState.season
            // Without an episode number no neighbour can be looked up, so the result is
            // UNRESOLVED.
            val currentEpisode = uiState.episode ?: return ExternalNextEpisodeSnapshot.UNRESOLVED
            // The current episode has to be part of the list before a next one is looked up
            val isCurrentListed = videos.any { video ->
                video.episode == currentEpisode && (currentSeason == null || video.season == currentSeason)
            }
            if (!isCurrentListed) return ExternalNextEpisodeSnapshot.UNRESOLVED
            // No following video gives RESOLVED, unlike a missing current episode or next episode
            // number, which give UNRESOLVED.
            val nextVideo = SkipUtils.findNextEpisode(currentEpisode, currentSeason, videos)
                ?: return ExternalNextEpisodeSnapshot.RESOLVED
            val nextEpisode = nextVideo.episode ?: return ExternalNextEpisodeSnapshot.UNRESOLVED
            val available = nextVideo.available
            val released = SkipUtils.isReleased(nextVideo.released)
            // A null `available` counts as available. For example, `available` = null with a past
            // release date returns the video's id, while `available` = false returns RESOLVED.
            return if (available != false && released) {
                ExternalNextEpisodeSnapshot(true, nextVideo.id, nextVideo.season, nextEpisode)
            } else ExternalNextEpisodeSnapshot.RESOLVED
        }
        val currentEpisode = uiState.episode ?: return ExternalNextEpisodeSnapshot.UNRESOLVED
        // When the request has no season, it is taken from the listed video whose id matches
        // uiState.videoId.
        val currentSeason = uiState.season
            ?: videos.firstOrNull { it.id == uiState.videoId }?.season
        // `extra` is passed as the video id to exclude from the shuffle pick.
        val selected = selectEpisode(
            uiState.profileId, uiState.contentId,
            videos,
            currentSeason,
            currentEpisode, state, extra
        )
        // `selected` may be null, which leaves id, season and episode null. The trailing true is
        // set only on this shuffle path.
        return ExternalNextEpisodeSnapshot(true, selected?.id, selected?.season, selected?.episode, true)
    }

    fun selectEpisode(
        profileId: Int,
        contentId: String,
        videos: List<Video>,
        currentSeason: Int?,
        currentEpisode: Int,
        state: PlaybackShuffleState,
        excludedVideoId: String? = null
    ): Video? {
        val settings = state.settings
        if (!settings.enabled) {
            shuffle.clearSelection(profileId, contentId, ShuffleSurface.PLAYBACK)
            val nextVideo = SkipUtils.findNextEpisode(currentEpisode, currentSeason, videos)
            return nextVideo
        }
        val includeWatched = settings.includeWatched
        val watchedSet: Set<Pair<Int, Int>>
        // Cached completion is checked only when watched episodes are excluded and profileId is
        // the active profile. Otherwise nothing is added to the watched set.
        if (!includeWatched && profileManager.activeProfileId.value == profileId) {
            val completed = videos.filter { video ->
                val ep = video.episode ?: return@filter false
                (progressRepository as WatchProgressRepository2)
                    .progressForIfCached(video.id, ep) == true
            }
            // Videos with no season are dropped. The `!!` holds because the filter above already
            // rejected videos without an episode.
            watchedSet = completed.mapNotNull { video ->
                video.season?.let { it to video.episode!! }
            }.toSet()
        } else watchedSet = emptySet()
        // Preference-marked episodes and cache-completed episodes are merged. The current position
        // is passed as a pair only when the season is known.
        return shuffle.select(
            profileId, contentId, videos,
            settings.includeWatched, state.watched + watchedSet, state.progress,
            ShuffleSurface.PLAYBACK, currentSeason?.let { it to currentEpisode },
            excludedVideoId = excludedVideoId
        )
    }

    /**
     * Reads the settings once, without waiting on progress or watched data.
     */
    suspend fun isShuffleEnabled(uiState: AutoNextRequest): Boolean {
        return store.observeSettings(uiState.profileId).first()
            .resolveSettings(uiState.contentId, uiState.contentType).enabled
    }
}
