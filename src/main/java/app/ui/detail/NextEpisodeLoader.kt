/*
 * Moves the detail screen back to a previously selected episode. load finds that episode's video
 * in the meta, asks resolveNextEvent what to do, and hands the resulting SeasonEvent to
 * playNextEpisode. playNextEpisode acts on the event: it either waits and re-resolves with the
 * cache, reports a season through onError, or applies an episode change, bumps the shared counter
 * and scrolls the list. The MutableState holders are owned by the caller and are written through
 * here. The no-match and empty-list exits clear loadingState, while the autoAdvance and selection
 * checks return without touching any state.
 */
package app.ui.detail

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner2
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.NextToWatch
import com.sysalin.tv.domain.model.Video
import kotlinx.coroutines.delay

/**
 * All inputs are fixed at construction, but the MutableState fields are live holders, so writes
 * made during load appear in the caller's state.
 */
class NextEpisodeLoader(
    private val autoAdvance: Boolean,
    private val selection: DetailReturnEpisodeFocusRequest?,
    private val meta: Meta,
    private val episodes: List<Video>,
    private val season: Int,
    private val nextToWatchInfo: NextToWatch?,
    private val filteredEpisodes: List<Video>,
    private val loadingState: MutableState<Any?>,
    private val nextVideoIdState: MutableState<String?>,
    private val onError: (Int) -> Unit,
    private val playerState: LazyListState,
    private val errorState: MutableState<Any?>,
    private val lifecycleOwner: LifecycleOwner2,
    private val progressState: MutableState<Any?>,
    private val episodeListState: CounterState,
    private val watchedState: MutableState<Any?>,
    private val unwatchedState: MutableState<Any?>,
    private val episodeState: MutableState<Any?>,
    private val selectedState: MutableState<Any?>,
    private val seasonState: MutableState<Any?>,
    private val countState: MutableState<Any?>
) {

    /**
     * Returns with no effect when autoAdvance is false, or when the selection, its season or its
     * episode is null.
     */
    suspend fun load() {
        if (!autoAdvance) return
        val season = selection?.season ?: return
        val episode = selection?.episode ?: return
        
        // Looks only at videos that carry both numbers and takes the one whose season and episode
        // both equal the selection. If none matches, loading is cleared and nothing else happens.
        val video = meta.videos
            .filter { it.season != null && it.episode != null }
            .sortedWith(compareBy<Video> { it.season }.thenBy { it.episode })
            .firstOrNull { it.season == season && it.episode == episode } ?: run {
                clearState(loadingState)
                return
            }
            
        // An empty episodes list also ends loading, without resolving any event.
        if (episodes.isEmpty()) {
            clearState(loadingState)
            return
        }
        
        // This first resolution skips the cache (useCache = false); only the retry inside
        // playNextEpisode asks for it.
        val nextTarget = resolveNextEvent(
            currentSeason = video.season,
            currentEpisode = video.episode,
            selectedSeason = this.season,
            targetSeason = nextToWatchInfo?.nextSeason,
            previousFilteredEpisodes = filteredEpisodes,
            originalVideos = meta.videos,
            previousEpisodeId = video.id,
            currentFilteredEpisodes = episodes,
            nextVideoId = nextToWatchInfo?.nextVideoId,
            nextVideoIdState = nextVideoIdState.value,
            useCache = false
        )
        
        // The companion's parameter names are crossed against this class's fields:
        // filteredEpisodes goes in as episodes, and episodes as filteredEpisodes. This keeps each
        // list in the same resolveNextEvent role when the ClearSeasonEvent branch resolves again.
        playNextEpisode(
            video = video,
            season = this.season,
            nextToWatch = nextToWatchInfo,
            episodes = filteredEpisodes,
            meta = meta,
            filteredEpisodes = episodes,
            onError = onError,
            playerState = playerState,
            nextVideoIdState = nextVideoIdState,
            loadingState = loadingState,
            errorState = errorState,
            lifecycleOwner = lifecycleOwner,
            progressState = progressState,
            episodeListState = episodeListState,
            watchedState = watchedState,
            unwatchedState = unwatchedState,
            episodeState = episodeState,
            selectedState = selectedState,
            seasonState = seasonState,
            countState = countState,
            event = nextTarget
        )
    }

    companion object {
        /**
         * This is suspend because of the delay and scrollToItem calls it makes.
         */
        suspend fun playNextEpisode(
            video: Video,
            season: Int,
            nextToWatch: NextToWatch?,
            episodes: List<Video>,
            meta: Meta,
            filteredEpisodes: List<Video>,
            onError: (Int) -> Unit,
            playerState: LazyListState,
            nextVideoIdState: MutableState<String?>,
            loadingState: MutableState<Any?>,
            errorState: MutableState<Any?>,
            lifecycleOwner: LifecycleOwner2,
            progressState: MutableState<Any?>,
            episodeListState: CounterState,
            watchedState: MutableState<Any?>,
            unwatchedState: MutableState<Any?>,
            episodeState: MutableState<Any?>,
            selectedState: MutableState<Any?>,
            seasonState: MutableState<Any?>,
            countState: MutableState<Any?>,
            event: SeasonEvent
        ) {
            when (event) {
                ClearSeasonEvent -> {
                    // Each ClearSeasonEvent waits 400 ms, resolves again with useCache = true and
                    // recurses on the new event. Three ClearSeasonEvent results in a row therefore
                    // add about 1.2 s before another branch runs.
                    delay(400L)
                    val nextTarget = resolveNextEvent(
                        currentSeason = video.season,
                        currentEpisode = video.episode,
                        selectedSeason = season,
                        targetSeason = nextToWatch?.nextSeason,
                        previousFilteredEpisodes = episodes,
                        originalVideos = meta.videos,
                        previousEpisodeId = video.id,
                        currentFilteredEpisodes = filteredEpisodes,
                        nextVideoId = nextToWatch?.nextVideoId,
                        nextVideoIdState = nextVideoIdState.value,
                        useCache = true
                    )
                    playNextEpisode(
                        video = video,
                        season = season,
                        nextToWatch = nextToWatch,
                        episodes = episodes,
                        meta = meta,
                        filteredEpisodes = filteredEpisodes,
                        onError = onError,
                        playerState = playerState,
                        nextVideoIdState = nextVideoIdState,
                        loadingState = loadingState,
                        errorState = errorState,
                        lifecycleOwner = lifecycleOwner,
                        progressState = progressState,
                        episodeListState = episodeListState,
                        watchedState = watchedState,
                        unwatchedState = unwatchedState,
                        episodeState = episodeState,
                        selectedState = selectedState,
                        seasonState = seasonState,
                        countState = countState,
                        event = nextTarget
                    )
                }
                is SelectSeason -> onError(event.season)
                is RestoreEpisode -> {
                    // The restored id becomes the next video id first. Then loading ends and the
                    // event's consumeRequest is stored in errorState, before the shared episode
                    // states are updated.
                    nextVideoIdState.value = event.episodeId
                    clearState(loadingState)
                    errorState.value = event.consumeRequest
                    applyEpisodeChange(
                        lifecycleOwner = lifecycleOwner,
                        progressState = progressState,
                        episodeListState = episodeListState,
                        watchedState = watchedState,
                        unwatchedState = unwatchedState,
                        episodeState = episodeState,
                        selectedState = selectedState,
                        seasonState = seasonState,
                        countState = countState,
                        episodeId = event.episodeId,
                        shouldCache = false
                    )
                    // Bumps the shared counter by one, so 5 becomes 6. EpisodeListItemContent
                    // passes this count to CommentsSection as modeState.
                    advanceCounter(episodeListState.count() + 1, episodeListState)
                    if (episodes.isNotEmpty()) {
                        // Scrolls to index 1 with zero offset, but only when the episodes
                        // parameter (the loader's filteredEpisodes) is non-empty.
                        playerState.scrollToItem(1, 0)
                    }
                }
                // SyncStatus needs no action, so the call ends without writing any state.
                SyncStatus -> return
            }
        }
    }
}
