package app.ui.detail

import app.tracking.MembershipFailure
import com.sysalin.tv.domain.model.DetailImdbRatingsVisibility
import com.sysalin.tv.domain.model.EpisodeOptionsOverlayStyle
import com.sysalin.tv.domain.model.HomeImdbRatingsVisibility
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.MetaTrailer
import com.sysalin.tv.domain.model.NextToWatch
import com.sysalin.tv.domain.model.Video
import com.sysalin.tv.domain.model.WatchProgress
import details.MoreLikeThisProvider

/**
 * What the details screen shows: the meta once loaded, the load state, an error text and the tab;
 * whether the title is in the library ([isLibraryEntry]), with [isInLibrary] true only while a
 * library toggle runs and the removals a tracking provider asks to confirm; the last message; for a
 * series, the episode its play button starts ([nextToWatch]); for a movie, whether it is watched.
 */
data class MetaDetailsUiState(
    val meta: Meta? = null,
    val isLoading: Boolean = false,
    val error: String? = null,
    val selectedTab: SeasonTab? = null,
    val isLibraryEntry: Boolean = false,
    val isLibraryPending: Boolean = false,
    val isInLibrary: Boolean = false,
    val includeInCalendarDialog: List<MembershipFailure> = emptyList(),
    val message: String? = null,
    val isMessageError: Boolean = false,
    val nextToWatch: NextToWatch? = null,
    /** A movie watched to the end; its watched toggle is off while [isWatchedUpdating]. */
    val isMovieWatched: Boolean = false,
    val isWatchedUpdating: Boolean = false,
    /** The list menu: loading, its lists' membership of the title, shown, and its last error. */
    val isListMenuLoading: Boolean = false,
    val listMembership: Map<String, Boolean> = emptyMap(),
    val showListSheet: Boolean = false,
    val listActionError: String? = null,
    /** Saving the list menu: busy, its error, and the removals a provider asks to confirm. */
    val isUpdatingLists: Boolean = false,
    val listUpdateError: String? = null,
    val pendingListRemovals: List<MembershipFailure> = emptyList(),
    /** The settings PlaybackFlagUpdater mirrors: the trailers (the layout's trailer button switch) and the player's flags. */
    val showTrailer: Boolean = true,
    val blurUnwatchedEpisodes: Boolean = false,
    val showEpisodeRatings: Boolean = false,
    val autoPlayNextEpisode: Boolean = true,
    val useExternalPlayer: Boolean = false,
    /** The settings RatingsVisibilityUpdater mirrors: where IMDb ratings show, and the episode options' backdrop. */
    val detailImdbRatings: DetailImdbRatingsVisibility = DetailImdbRatingsVisibility.SHOW_ALL,
    val episodeOverlayStyle: EpisodeOptionsOverlayStyle = EpisodeOptionsOverlayStyle.BLUR,
    val homeImdbRatings: HomeImdbRatingsVisibility = HomeImdbRatingsVisibility.SHOW_ALL,
    /**
     * The series' stored progress by (season, episode); the episodes a batch mark is writing
     * (watched) and their video ids, shown as watched until the write ends.
     */
    val progressByEpisode: Map<Pair<Int, Int>, WatchProgress> = emptyMap(),
    val optimisticEpisodeProgress: Set<Pair<Int, Int>> = emptySet(),
    val optimisticWatchedVideoIds: Set<String> = emptySet(),
    /** A series' episode ratings by (season, episode), while they load, and why none show. */
    val episodeRatings: Map<Pair<Int, Int>, Double> = emptyMap(),
    val isLoadingEpisodeRatings: Boolean = false,
    val ratingsError: String? = null,
    /**
     * The trailer picked last and its lookup (MetaDetailsViewModel.loadTrailer): loading, its
     * video and audio addresses, or its error. The auto-play
     * (StartPlaybackSuspendLambda) waits for [trailerUrl] in trailer mode; nothing sets
     * [skipAutoPlay].
     */
    val trailer: MetaTrailer? = null,
    val isTrailerLoading: Boolean = false,
    val trailerUrl: String? = null,
    val trailerAudioUrl: String? = null,
    val trailerError: String? = null,
    val skipAutoPlay: Boolean = false,
    /** The titles like the meta shown, and the provider they came from (loadMetaDetails); null while there are none. */
    val moreLikeThis: List<MetaPreview> = emptyList(),
    val moreLikeThisProvider: MoreLikeThisProvider? = null,
) {
    /** The episodes of the meta shown. */
    val videos: List<Video> get() = meta?.videos.orEmpty()
}

/** The detail page's state under the name the auto-play reads it by. */
typealias DetailUiState = MetaDetailsUiState
