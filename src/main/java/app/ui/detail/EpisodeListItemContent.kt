/*
 * Supplies the body of one lazy-list item. The constructor captures every value and callback the
 * item needs, and Compose runs invoke with the item scope, a composer and change flags. Before
 * forwarding everything to CommentsSection, invoke keeps only the videos in meta.videos that carry
 * both a season and an episode number, reads the current count of episodeListState, and remembers
 * a callback that bumps that counter. The remembered callback lives in this item's composer slot,
 * so it survives recompositions and is rebuilt only when a different episodeListState instance
 * arrives.
 */
package app.ui.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.ui.focus.FocusRequester
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.Video

class EpisodeListItemContent(
    val meta: Meta,
    val seasons: List<Any>,
    val episodeState: CatalogSortField,
    val isLoading: Boolean,
    val selectedEpisodeState: FocusRequester,
    val watchedState: FocusRequester,
    val currentVideo: Video,
    val selectedSeason: Int,
    val episodes: List<Video>,
    val showSpecials: Boolean,
    val showWatchedMarks: Boolean,
    val showProgress: Boolean,
    val videoId: String,
    val progressState: FocusRequester,
    val episodeListState: CounterState,
    val onEpisodeClick: () -> Unit,
    val onPlayClick: () -> Unit,
    val onSeasonSelect: (Any?) -> Unit,
    val onMarkWatched: (Any?) -> Unit,
    val onMarkUnwatched: (Any?) -> Unit,
    val focusState: LazyListState,
    val scrollState: FocusRequester
) : Function3<LazyItemScope, Composer, Int, Unit> {

    override fun invoke(item: LazyItemScope, composer: Composer, flags: Int) {
        // Skip the item when nothing it depends on has changed
        if (composer.shouldExecute((flags and 0x11) != 16, flags and 1)) {
            // Videos missing either number are dropped, so CommentsSection only receives episodes
            // it can place within a season. An empty meta.videos gives an empty list.
            val seasonNumbers: List<Video> = this.meta.videos.filter { video: Video ->
                video.season != null && video.episode != null
            }
            // This is read once per composition and passed on as modeState, so CommentsSection
            // sees the count as it was when this item last composed.
            val correctionAmount: Int = this.episodeListState.count()
            val mediaId: String = this.meta.id

            // Remembered per counter state
            val counterChanged = composer.changed(this.episodeListState)
            // Composer.Empty means nothing has been stored yet, which is the case on this item's
            // first composition.
            var onCounterAdvance: Any? = composer.rememberedValue()
            if (counterChanged || onCounterAdvance === Composer.Empty) {
                // The count is read when the callback fires, not when it is created. A count of 3
                // at that moment makes it call advanceCounter(4, episodeListState), even if the
                // item has not recomposed since.
                onCounterAdvance = {
                    advanceCounter(this.episodeListState.count() + 1, this.episodeListState)
                }
                composer.updateRememberedValue(onCounterAdvance)
            }

            @Suppress("UNCHECKED_CAST")
            CommentsSection(
                seasons = this.seasons,
                currentSeason = this.episodeState,
                isSeasonDataLoading = this.isLoading,
                seasonContentState = this.selectedEpisodeState,
                watchedState = this.watchedState,
                lastWatchedVideo = this.currentVideo,
                allEpisodes = seasonNumbers,
                selectedSeasonNumber = this.selectedSeason,
                seasonVideos = this.episodes,
                showSpecialsAdditional = this.showSpecials,
                showWatchedMarksTrigger = this.showWatchedMarks,
                showProgressRing = this.showProgress,
                activeVideoId = this.videoId,
                videoIdState = this.progressState,
                modeState = correctionAmount,
                onCounterAdvance = onCounterAdvance as () -> Unit,
                rowIndex = this.onEpisodeClick,
                isVisible = this.onPlayClick,
                descriptionUpdater = this.onSeasonSelect,
                onMarkWatched = this.onMarkWatched,
                onMarkUnwatched = this.onMarkUnwatched,
                scrollState = this.focusState,
                loadGenerator = this.scrollState,
                mediaId = mediaId,
                composer = composer,
                changed = 27648
            )
        } else {
            // A skip must still move the composer past this group so that the slot table stays
            // aligned for later items.
            composer.skipToGroupEnd()
        }
    }
}
