/*
 * Builds the vertical list of sections for a title's details screen. It is a function object: when
 * invoked with an i_2 receiver, it calls that receiver's o method once per section, each time with
 * two string labels and a t_2 that wraps one section content object. The class only holds the
 * state, focus requesters, list states and callbacks handed in by its creator, and it routes
 * overlapping subsets of them to each section. Many of the same focus and state holders go to
 * several sections, so those sections share them. The hero section is always added; every other
 * section is gated by flags or by checks for empty lists.
 */
package app.ui.detail

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.lifecycle.x_2
import app.ui.common.CastMoreLikeTabsItem
import com.sysalin.tv.domain.model.EpisodeOptionsOverlayStyle
import com.sysalin.tv.domain.model.EpisodeShuffleSettings
import com.sysalin.tv.domain.model.PrivaViaRatings
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.MetaTrailer
import com.sysalin.tv.domain.model.NextToWatch
import com.sysalin.tv.domain.model.Video
import app.list.items.i0_2
import app.list.items.i_2
import g1.o1_2
import kotlinx.coroutines.CoroutineScope
import q1.t_2

/**
 * Every constructor value is stored as a read-only property and read again on each invoke. The
 * flags and lists are therefore fixed for one instance, and only the MutableState holders and the
 * objects they refer to can change between invocations. The lists, maps and sets are untyped
 * (List<*>, Map<*, *>, Set<*>) and are passed through unchecked to the section objects. Properties
 * such as focusRequesterA, seasonFocus, castFocusA and detailsListState appear in the argument
 * lists of several sections, which is how those sections reach the same holders.
 */
class DetailsScreenContent(
    val isSeries: Boolean,
    val seasons: List<*>,
    val meta: Meta,
    val selectedSeason: Int,
    val showCastOrMoreLike: Boolean,
    val showCastMoreLikeTabs: Boolean,
    val showCollection: Boolean,
    val collectionItems: List<*>,
    val showTraktComments: Boolean,
    val showNetworksFirst: Boolean,
    val trailerState: HeroSectionState,
    val isWatched: Boolean,
    val isInWatchlist: Boolean,
    val isInLibrary: Boolean,
    val nextToWatch: NextToWatch?,
    val resumeState: MutableState,
    val isMetaLoaded: Boolean,
    val rating: Float?,
    val hasRating: Boolean,
    val logoUrl: String?,
    val progressPercent: Int,
    val currentVideo: Video?,
    val seasonState: MutableState,
    val onPlayClick: () -> Unit,
    val isPlayEnabled: Boolean,
    val onToggleWatched: () -> Unit,
    val onToggleLibrary: () -> Unit,
    val isFavoriteEnabled: Boolean,
    val showDescription: Boolean,
    val onShare: () -> Unit,
    val onInfo: () -> Unit,
    val showEpisodeShuffle: Boolean,
    val episodeShuffleSettings: EpisodeShuffleSettings,
    val shuffleState: MutableState,
    val scope: CoroutineScope,
    val onEpisodeSelected: (Any?, Any?) -> Unit,
    val heroFocus: FocusRequester,
    val showRatings: Boolean,
    val ratings: PrivaViaRatings?,
    val castList: List<*>,
    val showCast: Boolean,
    val showMoreLikeTabs: Boolean,
    val focusState: FocusRequester,
    val detailsListState: i0_2,
    val heroFocusState: MutableState,
    val seasonFocus: MutableState,
    val focusRequesterA: o1_2,
    val focusRequesterB: o1_2,
    val episodeFocusA: MutableState,
    val episodeFocusB: MutableState,
    val episodeFocusC: MutableState,
    val castFocusA: MutableState,
    val castFocusB: MutableState,
    val castFocusC: MutableState,
    val castRequesterA: o1_2,
    val castRequesterB: o1_2,
    val castFocusState: MutableState,
    val onSeasonClick: () -> Unit,
    val onEpisodeClick: () -> Unit,
    val posterFocusA: MutableState,
    val posterFocusB: MutableState,
    val seasonTabsState: SeasonTabsState,
    val onSeasonSelected: (Any?) -> Unit,
    val seasonTabsFocus: FocusRequester,
    val episodesFocus: FocusRequester,
    val rowsFocus: FocusRequester,
    val seasonTabsScrollState: MutableState,
    val episodes: List<*>,
    val episodeListState: EpisodeListState,
    val onEpisodeItemClick: (Any?) -> Unit,
    val episodeProgressMap: Map<*, *>,
    val episodeInProgress: Video?,
    val episodesWatched: Map<*, *>,
    val episodeSelection: Map<*, *>,
    val watchedIds: Set<*>,
    val downloadedIds: Set<*>,
    val showEpisodeOverlay: Boolean,
    val episodeOverlayStyle: EpisodeOptionsOverlayStyle?,
    val focusedEpisodeIndex: Int,
    val onBulkMarkWatched: (Any?) -> Unit,
    val onToggleEpisodeSelection: (Any?) -> Unit,
    val onClearEpisodeSelection: (Any?) -> Unit,
    val lifecycleOwner: x_2,
    val onEpisodeMarkWatched: (Any?) -> Unit,
    val onEpisodeMarkUnwatched: (Any?) -> Unit,
    val onEpisodeDownload: (Any?) -> Unit,
    val onEpisodeCancelDownload: (Any?) -> Unit,
    val onEpisodeRemoveDownload: (Any?) -> Unit,
    val onFocusedEpisodeChanged: (Any?) -> Unit,
    val episodeOverlayFocus: FocusRequester,
    val episodeDownloadStates: Map<*, *>,
    val episodeOverlayState: o1_2,
    val episodeListFocus: MutableState,
    val relatedList: List<*>,
    val episodeAdjacentFocus: FocusRequester,
    val moreLikeFocus: MutableState,
    val relatedFocus: String?,
    val moreLikeAdjacentFocus: FocusRequester,
    val showCastImages: Boolean,
    val castAdjacentFocus: FocusRequester,
    val showCastNames: Boolean,
    val castMembers: List<*>,
    val castListState: i0_2,
    val crewMembers: List<*>,
    val peopleRowFocus: FocusRequester,
    val castRowState: MutableState,
    val onPersonClick: (Any?, Any?, Any?) -> Unit,
    val crewFocus: FocusRequester,
    val creatorMembers: List<*>,
    val crewListState: i0_2,
    val crewTitle: String?,
    val collectionRowFocus: FocusRequester,
    val crewRowState: MutableState,
    val onContentClick: (Any?, Any?, Any?) -> Unit,
    val onContentFocused: (Any?) -> Unit,
    val watchProgress: Map<*, *>,
    val trailerFocus: FocusRequester,
    val moreLikeRowFocus: FocusRequester,
    val trailerIndex: Int,
    val trailer: MetaTrailer?,
    val trailerListState: i0_2,
    val moreLikeItemFocus: FocusRequester,
    val trailerRowState: MutableState,
    val onMoreLikeThisClick: () -> Unit,
    val onTrailerFocused: (Any?) -> Unit,
    val trailerItemFocus: FocusRequester,
    val collectionListState: i0_2,
    val collectionRowState: MutableState,
    val moreLikeTitle: String?,
    val moreLikeTabFocus: FocusRequester,
    val showRelatedRow: Boolean,
    val trailerTitle: String?,
    val moreLikeEndFocus: FocusRequester,
    val lastFocusedRow: o1_2,
    val lastFocusedItem: o1_2,
    val collectionTitle: String?,
    val collectionSubtitle: String?,
    val comments: List<*>,
    val commentsState: TraktCommentsState,
    val commentsFocus: FocusRequester,
    val commentsHeaderFocus: FocusRequester,
    val commentsVideo: Video?,
    val isLoadingComments: Boolean,
    val hasMoreComments: Boolean,
    val isCommentsError: Boolean,
    val commentsMessage: String?,
    val commentsEndFocus: FocusRequester,
    val commentsScrollState: o1_2,
    val onLoadMoreComments: () -> Unit,
    val onRetryComments: () -> Unit,
    val onCommentClick: (Any?) -> Unit,
    val onCommentFocused: (Any?) -> Unit,
    val onCommentAction: (Any?) -> Unit,
    val commentsListState: i0_2,
    val commentsBottomFocus: FocusRequester,
    val networksListState: i0_2,
    val onCompanyClick: (Any?, Any?, Any?, Any?) -> Unit,
    val networksRowState: MutableState,
    val companyRowConfig: CompanyRowConfig,
    val networksFocus: FocusRequester,
    val productionListState: i0_2,
    val productionRowState: MutableState,
    val productionFocus: FocusRequester,
) : Function1<i_2, Unit> {
    // Sections are passed to o in a fixed sequence: hero, season tabs, episodes, cast/more-like
    // tabs, people section, collection, comments, then networks and production in an order chosen
    // by showNetworksFirst. A section whose condition fails is skipped rather than replaced, so
    // the later ones keep their relative order. Example: a non-series title with
    // showCastOrMoreLike, showCollection and showTraktComments all false gets the hero plus at
    // most the two company rows.
    override fun invoke(LazyColumn: i_2) {
        // The hero section has no condition, so it is added on every invocation and always comes
        // first. It receives the playback, watched, watchlist, library, rating, shuffle and
        // sharing values, together with many of the focus holders that the later sections also
        // receive.
        LazyColumn.o(
            "hero",
            "hero",
            t_2(
                -861686575,
                MetaItemContent(
                    trailerState,
                    isWatched,
                    isInWatchlist,
                    isInLibrary,
                    nextToWatch,
                    resumeState,
                    isMetaLoaded,
                    rating,
                    hasRating,
                    logoUrl,
                    progressPercent,
                    meta,
                    currentVideo,
                    seasonState,
                    onPlayClick,
                    isPlayEnabled,
                    onToggleWatched,
                    onToggleLibrary,
                    isFavoriteEnabled,
                    showDescription,
                    onShare,
                    onInfo,
                    showEpisodeShuffle,
                    episodeShuffleSettings,
                    shuffleState,
                    scope,
                    onEpisodeSelected,
                    heroFocus,
                    showRatings,
                    ratings,
                    castList,
                    showCast,
                    showMoreLikeTabs,
                    focusState,
                    detailsListState,
                    heroFocusState,
                    seasonFocus,
                    focusRequesterA,
                    focusRequesterB,
                    episodeFocusA,
                    episodeFocusB,
                    episodeFocusC,
                    castFocusA,
                    castFocusB,
                    castFocusC,
                    castRequesterA,
                    castRequesterB,
                    castFocusState,
                    onSeasonClick,
                    onEpisodeClick,
                    posterFocusA,
                    posterFocusB,
                ),
                true,
            ),
        )
        // A single season of an "other" type title gets no season tabs.
        val showSeasonTabs = isSeries && seasons.isNotEmpty() &&
            (seasons.size != 1 || !meta.apiType.equals("other", ignoreCase = true))
        // Episodes need only a series with at least one season, so they can appear when
        // showSeasonTabs is false. Traced: with isSeries true, one season and apiType "OTHER", the
        // case-insensitive equals makes showSeasonTabs false while showEpisodes stays true. With
        // two seasons, both are true. With an empty seasons list, or with isSeries false, neither
        // section is added.
        val showEpisodes = isSeries && seasons.isNotEmpty()
        // Season tabs receive seasons, selectedSeason and the onSeasonSelected callback. They also
        // receive seasonTabsFocus, episodesFocus and rowsFocus, which are passed to the episode
        // list and the lower rows as well.
        if (showSeasonTabs) {
            // The season tabs use the constant first label "season_tabs", unlike the episode list,
            // whose first label changes with the season.
            LazyColumn.o(
                "season_tabs",
                "season_tabs",
                t_2(
                    1193135254,
                    EpisodeItemContent(
                        seasonTabsState,
                        seasons,
                        selectedSeason,
                        onSeasonSelected,
                        seasonTabsFocus,
                        episodesFocus,
                        rowsFocus,
                        seasonTabsScrollState,
                        seasonFocus,
                    ),
                    true,
                ),
            )
        }
        // The episode list is given showSeasonTabs itself, so it is told whether the tab row above
        // it was added. When the tabs are skipped for a single "other" season, it still receives
        // seasonTabsFocus, but alongside showSeasonTabs false.
        if (showEpisodes) {
            // The first label embeds selectedSeason, so season 3 yields "episodes_3". Switching
            // seasons therefore gives this entry a different first label, while the second label
            // stays "episodes".
            LazyColumn.o(
                "episodes_$selectedSeason",
                "episodes",
                t_2(
                    1024081855,
                    EpisodeListContent(
                        episodes,
                        nextToWatch,
                        episodeListState,
                        seasonFocus,
                        episodeFocusB,
                        onEpisodeItemClick,
                        selectedSeason,
                        showSeasonTabs,
                        seasonTabsFocus,
                        episodesFocus,
                        focusState,
                        episodeProgressMap,
                        episodeInProgress,
                        meta,
                        episodesWatched,
                        episodeSelection,
                        watchedIds,
                        downloadedIds,
                        showEpisodeOverlay,
                        episodeOverlayStyle,
                        focusedEpisodeIndex,
                        onBulkMarkWatched,
                        onToggleEpisodeSelection,
                        onClearEpisodeSelection,
                        castFocusState,
                        lifecycleOwner,
                        castRequesterA,
                        episodeFocusC,
                        castFocusA,
                        castFocusB,
                        castFocusC,
                        onEpisodeMarkWatched,
                        onEpisodeMarkUnwatched,
                        isInLibrary,
                        onEpisodeDownload,
                        onEpisodeCancelDownload,
                        onEpisodeRemoveDownload,
                        showTraktComments,
                        onFocusedEpisodeChanged,
                        episodeOverlayFocus,
                        episodeDownloadStates,
                        focusRequesterA,
                        focusRequesterB,
                        episodeFocusA,
                        castRequesterB,
                        onSeasonClick,
                        episodeOverlayState,
                        detailsListState,
                        scope,
                        episodeListFocus,
                    ),
                    true,
                ),
            )
        }
        // The whole cast/more-like area is gated by showCastOrMoreLike. Inside it, the tab strip
        // is optional, but the people section is added whenever this outer flag is true.
        if (showCastOrMoreLike) {
            // When showCastMoreLikeTabs is false, only the tab strip is skipped. The people
            // section below still goes in with the same "horizontal_row" second label that every
            // later row uses.
            if (showCastMoreLikeTabs) {
                // The tab strip receives relatedList, showCollection and moreLikeFocus, the same
                // values that PeopleSectionItem receives. It also gets rowsFocus, episodesFocus,
                // episodeAdjacentFocus and seasonFocus.
                LazyColumn.o(
                    "cast_more_like_tabs",
                    "horizontal_row",
                    t_2(
                        -1807525533,
                        CastMoreLikeTabsItem(
                            relatedList,
                            rowsFocus,
                            episodesFocus,
                            episodeAdjacentFocus,
                            seasonFocus,
                            showCollection,
                            moreLikeFocus,
                        ),
                        true,
                    ),
                )
            }
            // PeopleSectionItem is given showCastMoreLikeTabs, so it is told whether the tab strip
            // was added above it. It also carries the cast, crew, creator, trailer, related and
            // collection data with their list and row states, which makes it the widest section.
            // It receives showCollection and collectionItems even though the collection has its
            // own entry further down.
            LazyColumn.o(
                "cast_or_more_like",
                "horizontal_row",
                t_2(
                    -1335901922,
                    PeopleSectionItem(
                        relatedList,
                        showCastMoreLikeTabs,
                        meta,
                        showCollection,
                        collectionItems,
                        moreLikeFocus,
                        relatedFocus,
                        moreLikeAdjacentFocus,
                        rowsFocus,
                        episodesFocus,
                        showTraktComments,
                        showCastImages,
                        castAdjacentFocus,
                        showCastNames,
                        castMembers,
                        castListState,
                        crewMembers,
                        peopleRowFocus,
                        castRowState,
                        focusRequesterA,
                        focusRequesterB,
                        episodeFocusA,
                        seasonFocus,
                        episodeFocusB,
                        episodeFocusC,
                        castFocusA,
                        castFocusB,
                        castFocusC,
                        castRequesterA,
                        castRequesterB,
                        castFocusState,
                        onSeasonClick,
                        detailsListState,
                        scope,
                        lifecycleOwner,
                        onPersonClick,
                        focusedEpisodeIndex,
                        crewFocus,
                        creatorMembers,
                        crewListState,
                        crewTitle,
                        collectionRowFocus,
                        crewRowState,
                        onContentClick,
                        onContentFocused,
                        watchProgress,
                        trailerFocus,
                        moreLikeRowFocus,
                        trailerIndex,
                        trailer,
                        trailerListState,
                        moreLikeItemFocus,
                        trailerRowState,
                        onMoreLikeThisClick,
                        onTrailerFocused,
                        trailerItemFocus,
                        collectionListState,
                        collectionRowState,
                        moreLikeTitle,
                        moreLikeTabFocus,
                        episodeSelection,
                        showRelatedRow,
                        trailerTitle,
                        episodeAdjacentFocus,
                        moreLikeEndFocus,
                        lastFocusedRow,
                        lastFocusedItem,
                    ),
                    true,
                ),
            )
        }
        // The people section gets showCollection alone, but this entry also requires
        // collectionItems to be non-empty. With showCollection true and an empty list, nothing is
        // added here.
        if (showCollection && collectionItems.isNotEmpty()) {
            // CatalogSectionItem receives showCastOrMoreLike along with peopleRowFocus, the focus
            // holder the people section also gets. It therefore has both the flag for whether that
            // section was added and that section's focus holder, plus lastFocusedRow and
            // lastFocusedItem, which the people section and the company rows share.
            LazyColumn.o(
                "collection_section",
                "horizontal_row",
                t_2(
                    599081597,
                    CatalogSectionItem(
                        collectionTitle,
                        collectionSubtitle,
                        focusedEpisodeIndex,
                        showCastOrMoreLike,
                        peopleRowFocus,
                        collectionRowFocus,
                        moreLikeItemFocus,
                        episodeAdjacentFocus,
                        rowsFocus,
                        episodesFocus,
                        showCastNames,
                        meta,
                        collectionItems,
                        collectionListState,
                        moreLikeRowFocus,
                        collectionRowState,
                        focusRequesterA,
                        focusRequesterB,
                        episodeFocusA,
                        seasonFocus,
                        episodeFocusB,
                        episodeFocusC,
                        castFocusA,
                        castFocusB,
                        castFocusC,
                        castRequesterA,
                        castRequesterB,
                        castFocusState,
                        onSeasonClick,
                        detailsListState,
                        scope,
                        lifecycleOwner,
                        onContentClick,
                        onContentFocused,
                        watchProgress,
                        moreLikeFocus,
                        lastFocusedRow,
                        lastFocusedItem,
                    ),
                    true,
                ),
            )
        }
        // Comments depend only on showTraktComments. The comments list is not checked for
        // emptiness here, and the loading, has-more, error and message values travel with it.
        if (showTraktComments) {
            // The comments item receives selectedSeason, seasons and commentsVideo in addition to
            // meta. It also gets callbacks for loading more, retrying, clicking, focusing and
            // acting on a comment.
            LazyColumn.o(
                "trakt_comments",
                "horizontal_row",
                t_2(
                    -1760902180,
                    TraktCommentsItem(
                        meta,
                        comments,
                        commentsState,
                        showCastImages,
                        commentsFocus,
                        commentsHeaderFocus,
                        commentsVideo,
                        selectedSeason,
                        seasons,
                        isLoadingComments,
                        hasMoreComments,
                        isCommentsError,
                        commentsMessage,
                        commentsEndFocus,
                        commentsScrollState,
                        onLoadMoreComments,
                        onRetryComments,
                        onCommentClick,
                        onCommentFocused,
                        onCommentAction,
                        commentsListState,
                        commentsBottomFocus,
                    ),
                    true,
                ),
            )
        }
        // The order of the networks and production rows depends on showNetworksFirst.
        if (showNetworksFirst) {
            // Each company row is added only when its list on meta is non-empty, so either row can
            // be absent independently of the other.
            if (meta.networks.isNotEmpty()) {
                // In this branch the networks row is built with variant 1 and the production row
                // after it with variant 2. The else branch uses variant 3 for production and 0 for
                // networks.
                LazyColumn.o(
                    "networks",
                    "horizontal_row",
                    t_2(-297542272, networksRow(1), true),
                )
            }
            if (meta.productionCompanies.isNotEmpty()) {
                // This production entry comes second only because its call follows the networks
                // call above.
                LazyColumn.o(
                    "production",
                    "horizontal_row",
                    t_2(1897388841, productionRow(2), true),
                )
            }
        } else {
            // This branch keeps the same two emptiness checks; only the sequence of the calls and
            // the variant numbers differ. The first labels stay "networks" and "production" in
            // both branches. Example: with showNetworksFirst false and empty networks, only the
            // production row is added, built with variant 3.
            if (meta.productionCompanies.isNotEmpty()) {
                LazyColumn.o(
                    "production",
                    "horizontal_row",
                    t_2(-986168297, productionRow(3), true),
                )
            }
            if (meta.networks.isNotEmpty()) {
                // This networks entry follows the production one and is built with variant 0,
                // which differs from the variant 1 it gets when it is added first.
                LazyColumn.o(
                    "networks",
                    "horizontal_row",
                    t_2(-653158400, networksRow(0), true),
                )
            }
        }
    }

    // Builds a new networks row object on each call. It passes the same arguments in the same
    // positions as productionRow except three: here they are networksListState, networksRowState
    // and networksFocus. The variant value is forwarded unchanged as the last argument.
    private fun networksRow(variant: Int): DetailCompaniesItem = DetailCompaniesItem(
        meta,
        showCastNames,
        showTraktComments,
        commentsBottomFocus,
        commentsEndFocus,
        networksListState,
        focusRequesterA,
        detailsListState,
        focusRequesterB,
        castFocusState,
        lifecycleOwner,
        seasonFocus,
        episodeFocusB,
        episodeFocusC,
        castFocusA,
        castFocusB,
        castFocusC,
        onCompanyClick,
        networksRowState,
        episodeFocusA,
        castRequesterA,
        castRequesterB,
        onSeasonClick,
        companyRowConfig,
        scope,
        networksFocus,
        lastFocusedRow,
        lastFocusedItem,
        variant,
    )

    // The counterpart of networksRow, using productionListState, productionRowState and
    // productionFocus. Every other argument is the same, including companyRowConfig,
    // onCompanyClick, lastFocusedRow and lastFocusedItem. Both company rows therefore share one
    // click callback, one config and one pair of last-focused holders.
    private fun productionRow(variant: Int): DetailCompaniesItem = DetailCompaniesItem(
        meta,
        showCastNames,
        showTraktComments,
        commentsBottomFocus,
        commentsEndFocus,
        productionListState,
        focusRequesterA,
        detailsListState,
        focusRequesterB,
        castFocusState,
        lifecycleOwner,
        seasonFocus,
        episodeFocusB,
        episodeFocusC,
        castFocusA,
        castFocusB,
        castFocusC,
        onCompanyClick,
        productionRowState,
        episodeFocusA,
        castRequesterA,
        castRequesterB,
        onSeasonClick,
        companyRowConfig,
        scope,
        productionFocus,
        lastFocusedRow,
        lastFocusedItem,
        variant,
    )
}
