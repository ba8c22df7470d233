/*
 * Builds the body of a detail list as a composable lambda. invoke takes a Composer and a change
 * mask. When composerImpl.U returns true, it layers a draw lambda, a key handler and a focus
 * restorer onto a base modifier, then passes that modifier, scrollState and a DetailListContent to
 * d7.a_2.H. Each helper object and the list content is kept between passes and rebuilt only when a
 * value checked for it changes, or when the object read back is g1.m_2.a. scrollState and
 * coroutineScope are shared by most of these objects, and the four focus index holders are split
 * among the focus tracker, DetailFocusNavigator and DetailListContent.
 */
package app.ui.detail

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import app.player.KeyEventLambda
import app.player.ListStateLambda
import app.ui.common.ScrollDrawLambda
import app.ui.focus.FocusLocals
import app.ui.focus.FocusModifiers
import app.ui.shared.StateUpdateLambda
import com.sysalin.tv.domain.model.EpisodeOptionsOverlayStyle
import com.sysalin.tv.domain.model.EpisodeShuffleSettings
import com.sysalin.tv.domain.model.PrivaViaRatings
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.MetaTrailer
import com.sysalin.tv.domain.model.NextToWatch
import com.sysalin.tv.domain.model.Video

import kotlinx.coroutines.CoroutineScope

/**
 * Holds every input of the list body as a read-only property fixed at construction, and invoke
 * only reads them. A value can act as a key that decides when a stored helper is rebuilt, as a
 * captured argument of a helper, or as both. Lambda properties are typed with star projections, so
 * nothing at this level checks their parameter or return types.
 */
class DetailScreenContent(
    val scrollState: f0.i0_2?,
    val animationState: State?,
    val selectedIndex: g1.o1_2?,
    val playbackController: DetailPlaybackController?,
    val coroutineScope: CoroutineScope?,
    val density: t3.c_2?,
    val heroFocusRequester: FocusRequester?,
    val actionsFocusRequester: FocusRequester?,
    val focusState: MutableState?,
    val seasons: List<*>?,
    val isMovie: Boolean,
    val posterFocusRequester: FocusRequester?,
    val isTablet: Boolean,
    val isWatched: Boolean,
    val isFavorite: Boolean,
    val nextToWatch: NextToWatch?,
    val ratingState: MutableState?,
    val showTitle: Boolean,
    val progress: Float?,
    val isLoading: Boolean,
    val title: String?,
    val trailerState: MutableState?,
    val trailerPlayingState: MutableState?,
    val trailerIndex: g1.o1_2?,
    val episodeCount: Int,
    val meta: Meta?,
    val video: Video?,
    val watchedState: MutableState?,
    val onPlayClick: Function0<*>?,
    val showTrailer: Boolean,
    val onTrailerClick: Function0<*>?,
    val onDismiss: Function0<*>?,
    val showOverlay: Boolean,
    val showDialog: Boolean,
    val onSettingsClick: Function0<*>?,
    val onShareClick: Function0<*>?,
    val isSeries: Boolean,
    val episodeShuffleSettings: EpisodeShuffleSettings?,
    val onShuffleChange: Function2<*, *, *>?,
    val hasRating: Boolean,
    val privaViaRatings: PrivaViaRatings?,
    val ratings: List<*>?,
    val showRatings: Boolean,
    val showCast: Boolean,
    val castFocusState: MutableState?,
    val castIndex: g1.o1_2?,
    val seasonIndex: g1.o1_2?,
    val seasonFocusState: MutableState?,
    val episodeFocusState: MutableState?,
    val episodeMenuState: MutableState?,
    val collectionFocusState: MutableState?,
    val moreLikeThisFocusState: MutableState?,
    val companyFocusState: MutableState?,
    val episodeIndex: g1.o1_2?,
    val reviewFocusState: MutableState?,
    val onLibraryClick: Function0<*>?,
    val onWatchedToggle: Function0<*>?,
    val libraryState: MutableState?,
    val listPickerState: MutableState?,
    val isAuthenticated: Boolean,
    val episodes: List<*>?,
    val sectionState: DetailSectionState?,
    val seasonNumber: Int,
    val onSeasonSelected: Function1<*, *>?,
    val seasonFocusRequester: FocusRequester?,
    val seasonOptions: List<*>?,
    val episodeLayout: DetailEpisodeLayout?,
    val onEpisodeClick: Function1<*, *>?,
    val episodeProgress: Map<*, *>?,
    val episodeMenuVisible: MutableState?,
    val selectedEpisode: Video?,
    val episodeWatchedMap: Map<*, *>?,
    val episodeRatings: Map<*, *>?,
    val watchedEpisodeIds: Set<*>?,
    val pendingEpisodeIds: Set<*>?,
    val showEpisodeThumbnails: Boolean,
    val episodeOptionsOverlayStyle: EpisodeOptionsOverlayStyle?,
    val columns: Int,
    val onEpisodeLongClick: Function1<*, *>?,
    val onMarkWatched: Function1<*, *>?,
    val onMarkUnwatched: Function1<*, *>?,
    val lifecycleOwner: androidx.lifecycle.x_2?,
    val onCastClick: Function1<*, *>?,
    val onCollectionClick: Function1<*, *>?,
    val onMoreLikeThisClick: Function1<*, *>?,
    val onCompanyClick: Function1<*, *>?,
    val onNetworkClick: Function1<*, *>?,
    val showCompanies: Boolean,
    val onReviewClick: Function1<*, *>?,
    val reviewsFocusRequester: FocusRequester?,
    val collectionItems: Map<*, *>?,
    val showCollection: Boolean,
    val showMoreLikeThis: Boolean,
    val cast: List<*>?,
    val showNetworks: Boolean,
    val moreLikeThis: List<*>?,
    val collectionName: String?,
    val showReviews: Boolean,
    val reviewsState: MutableState?,
    val reviews: List<*>?,
    val reviewsListState: f0.i0_2?,
    val companies: List<*>?,
    val onCompanyFocused: Function3<*, *, *, *>?,
    val companiesState: MutableState?,
    val networks: List<*>?,
    val networksListState: f0.i0_2?,
    val networksTitle: String?,
    val onNetworkFocused: Function3<*, *, *, *>?,
    val onTrailerSelected: Function1<*, *>?,
    val trailerGroups: Map<*, *>?,
    val trailerCount: Int,
    val trailer: MetaTrailer?,
    val trailersState: MutableState?,
    val trailersListState: f0.i0_2?,
    val onTrailersMore: Function0<*>?,
    val onTrailerFocused: Function1<*, *>?,
    val commentsState: MutableState?,
    val commentsListState: f0.i0_2?,
    val commentsTitle: String?,
    val showComments: Boolean,
    val imdbId: String?,
    val tmdbId: String?,
    val mediaType: String?,
    val commentIndex: g1.o1_2?,
    val layoutMode: DetailLayoutMode?,
    val currentVideo: Video?,
    val isCompact: Boolean,
    val showDescription: Boolean,
    val showDetails: Boolean,
    val description: String?,
    val detailsFocusRequester: FocusRequester?,
    val onExpandDescription: Function0<*>?,
    val onCollapseDescription: Function0<*>?,
    val onPersonClick: Function1<*, *>?,
    val onGenreClick: Function1<*, *>?,
    val onKeywordClick: Function1<*, *>?,
    val castListState: f0.i0_2?,
    val showCrew: Boolean,
    val crewState: MutableState?,
    val crewListState: f0.i0_2?,
    val onItemLongClick: Function4<*, *, *, *, *>?,
    val extrasState: MutableState?,
    val extrasListState: f0.i0_2?,
    val castFocusRequester: FocusRequester?,
    val crewFocusRequester: FocusRequester?,
    val companiesFocusRequester: FocusRequester?,
    val networksFocusRequester: FocusRequester?,
    val trailersFocusRequester: FocusRequester?,
    val collectionFocusRequester: FocusRequester?,
    val moreLikeThisFocusRequester: FocusRequester?,
    val commentsFocusRequester: FocusRequester?,
    val extrasFocusRequester: FocusRequester?,
    val episodesFocusRequester: FocusRequester?,
    val focusedSectionIndex: g1.o1_2?,
    val focusedSectionState: MutableState?,
    val lastFocusedIndex: g1.o1_2?,
    val restoreIndex: g1.o1_2?,
    val sectionConfig: DetailSectionConfig?,
    val shuffleFocusRequester: FocusRequester?,
    val seasonsExpandedState: MutableState?,
    val libraryFocusRequester: FocusRequester?,
    val companyRowFocusRequester: FocusRequester?,
    val trailerRowFocusRequester: FocusRequester?,
    val trailerMoreFocusRequester: FocusRequester?,
    val commentRowFocusRequester: FocusRequester?,
    val commentMoreFocusRequester: FocusRequester?,
    val layoutFocusRequester: FocusRequester?,
    val episodeRowFocusRequester: FocusRequester?,
) : Function2<Any?, Any?, Any?> {

    // Returns Unit on both branches, and the Any? return type only meets the Function2 signature.
    // Inside the branch the steps run in a fixed order: decode the mask; build or reuse the key
    // handler, navigator, focus tracker and restore action; wrap the modifier chain; build or
    // reuse the list content; and make one call to d7.a_2.H. None of these steps is guarded by its
    // own flag.
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The first argument must be a non-null Composer and the second a non-null Int. A null
        // throws NullPointerException and any other type throws ClassCastException before anything
        // is built.
        val composer = p1 as Composer
        val changed = p2 as Int
        // (changed and 3) keeps the two low bits, and only the value 2 counts as unchanged. For
        // example, changed = 6 gives 6 and 3 = 2, so parametersChanged is false. changed = 7 gives
        // 3 and changed = 0 gives 0, so both are true.
        val parametersChanged = (changed and 3) != 2
        // Only the lowest bit is passed beside parametersChanged: changed = 7 gives flags = 1, and
        // changed = 6 gives flags = 0.
        val flags = changed and 1
        // A Composer that is not a g1.k0_2 throws ClassCastException here, before any helper is
        // built.
        val composerImpl = composer as g1.k0_2
        // Runs the content only when inputs changed; otherwise skips the group
        if (composerImpl.U(flags, parametersChanged)) {
            // This is the innermost modifier of the chain. drawModifier, keyModifier and
            // listModifier are each built on the one before, so listModifier carries all four
            // layers in that order.
            val fillModifier = androidx.compose.foundation.layout.b_2.d(w1.n_2.b, 1.0f)
            val focusBehavior = FocusLocals.focusBehavior
            // ScrollDrawLambda is constructed fresh on every pass through this branch, with no
            // stored copy, so it always captures the current animationState and scrollState.
            val drawModifier = a2.j_2.e(fillModifier, ScrollDrawLambda(animationState, scrollState, 3))

            // Remembered key handler, recreated when its inputs change
            val keyHandlerChanged = composerImpl.f(selectedIndex) or composerImpl.h(playbackController) or
                // Kotlin's Boolean or is a function call that evaluates both operands, so every
                // check in the chain runs even after one has returned true. Rewriting it with ||
                // would stop at the first true and leave the later checks unrun. The five values
                // checked are exactly the five that KeyEventLambda captures, so the handler never
                // keeps an older value of any of them.
                composerImpl.h(coroutineScope) or composerImpl.f(scrollState) or composerImpl.f(density)
            var keyHandler = composerImpl.R()
            // Compared by identity with ===, so a stored object whose equals reports a match is
            // never mistaken for this marker.
            val empty = g1.m_2.a
            // Example: on a pass where density is a new object but the other four values are the
            // same, keyHandlerChanged is true and a new KeyEventLambda replaces the old one. If
            // nothing changed and R returns the earlier handler, that handler is reused as is.
            if (keyHandlerChanged || keyHandler === empty) {
                keyHandler = KeyEventLambda(playbackController, coroutineScope, selectedIndex, scrollState, density, 2)
                composerImpl.o0(keyHandler)
            }
            // The stored handler is cast to Function1, and an object that does not implement it
            // throws ClassCastException.
            val keyModifier = o2.d_2.e(drawModifier, keyHandler as Function1<*, *>)

            // Eight values decide when the navigator is rebuilt, but its constructor takes twenty
            // arguments. The per-section requesters such as castFocusRequester, and also
            // focusedSectionIndex and focusedSectionState, are not checked. A change to one of
            // them alone therefore leaves the earlier navigator, with its earlier references, in
            // use.
            val navigatorChanged = composerImpl.f(scrollState) or composerImpl.f(heroFocusRequester) or
                composerImpl.f(actionsFocusRequester) or composerImpl.f(focusState) or composerImpl.f(seasons) or
                composerImpl.g(isMovie) or composerImpl.f(posterFocusRequester) or composerImpl.h(coroutineScope)
            var navigator = composerImpl.R()
            if (navigatorChanged || navigator === empty) {
                // The constructor is positional and many arguments share the type FocusRequester?. Swapping
                // two requesters still compiles and silently routes focus to the wrong section.
                navigator = DetailFocusNavigator(
                    scrollState, coroutineScope, castFocusRequester, crewFocusRequester, heroFocusRequester,
                    actionsFocusRequester, companiesFocusRequester, networksFocusRequester, trailersFocusRequester,
                    collectionFocusRequester, moreLikeThisFocusRequester, seasons, commentsFocusRequester, isMovie,
                    posterFocusRequester, extrasFocusRequester, episodesFocusRequester, focusState,
                    focusedSectionIndex, focusedSectionState
                )
                composerImpl.o0(navigator)
            }

            // No values are checked for the focus tracker, so it is built only when the object
            // read back is the marker, and it is reused on every later pass. Later changes to the
            // four index holders it captures do not replace it.
            var focusTracker = composerImpl.R()
            if (focusTracker === empty) {
                // focusedSectionIndex and focusedSectionState also go to DetailFocusNavigator, and
                // lastFocusedIndex and restoreIndex go to DetailListContent, so these three
                // objects share the same holders.
                focusTracker = StateUpdateLambda(25, focusedSectionIndex, focusedSectionState, lastFocusedIndex, restoreIndex)
                composerImpl.o0(focusTracker)
            }

            // The restore action depends on scrollState alone, so scrollState is the only value
            // checked and the only one captured.
            val restoreChanged = composerImpl.f(scrollState)
            var restoreAction = composerImpl.R()
            if (restoreChanged || restoreAction === empty) {
                restoreAction = ListStateLambda(scrollState, 5)
                composerImpl.o0(restoreAction)
            }
            // This is the outermost layer of the modifier chain. The three stored objects are cast
            // back to the function types that focusRestorer receives: the navigator and focus
            // tracker as Function1, and the restore action as Function0. A stored object of
            // another shape throws ClassCastException here.
            val listModifier = FocusModifiers.focusRestorer(
                keyModifier, scrollState, navigator as Function1<*, *>, focusTracker as Function1<*, *>,
                restoreAction as Function0<*>, 240
            )

            // Every captured value is a key of the remembered list content
            val contentChanged = composerImpl.g(isTablet) or composerImpl.g(isWatched) or
                // The content is rebuilt when any value in this chain changes. sectionConfig,
                // seasonsExpandedState, lastFocusedIndex, restoreIndex, shuffleFocusRequester and
                // most per-section requesters, such as castFocusRequester or
                // commentsFocusRequester, go into the constructor below without being checked. A
                // change to one of them alone keeps the earlier content.
                composerImpl.g(isFavorite) or composerImpl.f(nextToWatch) or composerImpl.f(ratingState) or
                composerImpl.g(showTitle) or composerImpl.f(progress) or composerImpl.g(isLoading) or
                composerImpl.f(title) or composerImpl.f(trailerState) or composerImpl.f(trailerPlayingState) or
                // Int values are checked with d: episodeCount here, and later seasonNumber,
                // columns, trailerCount and two enum ordinals. Booleans are checked with g, and
                // references with f or h.
                composerImpl.f(trailerIndex) or composerImpl.d(episodeCount) or composerImpl.f(meta) or
                composerImpl.f(video) or composerImpl.f(watchedState) or composerImpl.f(onPlayClick) or
                composerImpl.g(showTrailer) or composerImpl.f(onTrailerClick) or composerImpl.f(onDismiss) or
                composerImpl.g(showOverlay) or composerImpl.g(showDialog) or composerImpl.f(onSettingsClick) or
                composerImpl.f(onShareClick) or composerImpl.g(isSeries) or
                composerImpl.f(episodeShuffleSettings) or composerImpl.h(coroutineScope) or
                composerImpl.h(onShuffleChange) or composerImpl.g(hasRating) or composerImpl.f(privaViaRatings) or
                composerImpl.f(ratings) or composerImpl.g(showRatings) or composerImpl.g(showCast) or
                composerImpl.f(scrollState) or composerImpl.f(castFocusState) or composerImpl.f(castIndex) or
                composerImpl.f(seasonIndex) or composerImpl.f(seasonFocusState) or
                composerImpl.f(episodeFocusState) or composerImpl.f(episodeMenuState) or
                composerImpl.f(collectionFocusState) or composerImpl.f(moreLikeThisFocusState) or
                composerImpl.f(companyFocusState) or composerImpl.f(episodeIndex) or
                composerImpl.f(reviewFocusState) or composerImpl.f(onLibraryClick) or
                composerImpl.f(onWatchedToggle) or composerImpl.f(libraryState) or
                composerImpl.f(listPickerState) or composerImpl.g(isAuthenticated) or composerImpl.f(episodes) or
                composerImpl.f(sectionState) or composerImpl.d(seasonNumber) or composerImpl.f(onSeasonSelected) or
                composerImpl.f(seasonFocusRequester) or composerImpl.f(heroFocusRequester) or
                composerImpl.f(seasonOptions) or composerImpl.f(episodeLayout) or composerImpl.f(onEpisodeClick) or
                composerImpl.f(episodeProgress) or composerImpl.f(episodeMenuVisible) or
                composerImpl.f(selectedEpisode) or composerImpl.f(episodeWatchedMap) or
                composerImpl.f(episodeRatings) or composerImpl.f(watchedEpisodeIds) or
                composerImpl.f(pendingEpisodeIds) or composerImpl.g(showEpisodeThumbnails) or
                // episodeOptionsOverlayStyle is read with !!, so a null throws
                // NullPointerException while the keys are checked, and no content is built. The
                // enum is keyed by its ordinal as an Int.
                composerImpl.d(episodeOptionsOverlayStyle!!.ordinal) or composerImpl.d(columns) or
                composerImpl.f(onEpisodeLongClick) or composerImpl.f(onMarkWatched) or
                composerImpl.f(onMarkUnwatched) or composerImpl.h(lifecycleOwner) or composerImpl.f(onCastClick) or
                composerImpl.f(onCollectionClick) or composerImpl.f(onMoreLikeThisClick) or
                composerImpl.f(onCompanyClick) or composerImpl.f(onNetworkClick) or
                composerImpl.g(showCompanies) or composerImpl.f(onReviewClick) or
                composerImpl.f(reviewsFocusRequester) or composerImpl.f(collectionItems) or
                composerImpl.f(selectedIndex) or composerImpl.g(showCollection) or
                composerImpl.g(showMoreLikeThis) or composerImpl.f(focusState) or composerImpl.f(cast) or
                composerImpl.g(showNetworks) or composerImpl.f(moreLikeThis) or composerImpl.f(collectionName) or
                composerImpl.g(isMovie) or composerImpl.f(posterFocusRequester) or composerImpl.g(showReviews) or
                composerImpl.f(reviewsState) or composerImpl.f(reviews) or composerImpl.f(reviewsListState) or
                composerImpl.f(companies) or composerImpl.f(onCompanyFocused) or composerImpl.f(companiesState) or
                composerImpl.f(networks) or composerImpl.f(networksListState) or composerImpl.f(networksTitle) or
                composerImpl.f(onNetworkFocused) or composerImpl.f(onTrailerSelected) or
                composerImpl.f(trailerGroups) or composerImpl.d(trailerCount) or composerImpl.f(trailer) or
                composerImpl.f(trailersState) or composerImpl.f(trailersListState) or
                composerImpl.f(onTrailersMore) or composerImpl.f(onTrailerFocused) or
                composerImpl.f(commentsState) or composerImpl.f(commentsListState) or
                composerImpl.f(commentsTitle) or composerImpl.g(showComments) or composerImpl.f(imdbId) or
                composerImpl.f(tmdbId) or composerImpl.f(mediaType) or composerImpl.f(commentIndex) or
                // layoutMode has the same !! read as episodeOptionsOverlayStyle and fails the same
                // way on null. seasons is checked here as well as for the navigator.
                composerImpl.f(seasons) or composerImpl.d(layoutMode!!.ordinal) or composerImpl.f(currentVideo) or
                composerImpl.g(isCompact) or composerImpl.g(showDescription) or composerImpl.g(showDetails) or
                composerImpl.f(description) or composerImpl.f(detailsFocusRequester) or
                composerImpl.f(onExpandDescription) or composerImpl.f(onCollapseDescription) or
                composerImpl.f(onPersonClick) or composerImpl.f(onGenreClick) or composerImpl.f(onKeywordClick) or
                composerImpl.f(castListState) or composerImpl.g(showCrew) or composerImpl.f(crewState) or
                composerImpl.f(crewListState) or composerImpl.f(onItemLongClick) or
                composerImpl.h(playbackController) or composerImpl.f(extrasState) or
                composerImpl.f(extrasListState)
            var content = composerImpl.R()
            if (contentChanged || content === empty) {
                // The arguments follow a different order from the checks above, and many share a
                // type such as Boolean, MutableState? or FocusRequester?. Pairing a value with its
                // parameter therefore cannot rely on the key chain's order.
                val listContent = DetailListContent(
                    isAuthenticated, episodes, meta, seasonNumber, showCollection, showMoreLikeThis, showNetworks,
                    moreLikeThis, showCompanies, showCrew, sectionConfig, isTablet, isWatched, isFavorite,
                    nextToWatch, ratingState, showTitle, progress, isLoading, title, episodeCount, video,
                    watchedState, onPlayClick, showTrailer, onTrailerClick, onDismiss, showOverlay, showDialog,
                    onSettingsClick, onShareClick, isSeries, episodeShuffleSettings, trailerState, coroutineScope,
                    onShuffleChange, shuffleFocusRequester, hasRating, privaViaRatings, ratings, showRatings,
                    showCast, castFocusRequester, scrollState, castFocusState, trailerPlayingState, castIndex,
                    seasonIndex, seasonFocusState, episodeFocusState, episodeMenuState, collectionFocusState,
                    moreLikeThisFocusState, companyFocusState, trailerIndex, episodeIndex, reviewFocusState,
                    onLibraryClick, onWatchedToggle, libraryState, listPickerState, sectionState, onSeasonSelected,
                    crewFocusRequester, seasonFocusRequester, heroFocusRequester, seasonsExpandedState,
                    seasonOptions, episodeLayout, onEpisodeClick, episodeProgress, selectedEpisode,
                    episodeWatchedMap, episodeRatings, watchedEpisodeIds, pendingEpisodeIds,
                    showEpisodeThumbnails, episodeOptionsOverlayStyle, columns, onEpisodeLongClick, onMarkWatched,
                    onMarkUnwatched, lifecycleOwner, onCastClick, onCollectionClick, onMoreLikeThisClick,
                    onCompanyClick, onNetworkClick, onReviewClick, reviewsFocusRequester, collectionItems,
                    selectedIndex, episodeMenuVisible, cast, moreLikeThisFocusRequester, focusState,
                    collectionName, libraryFocusRequester, isMovie, posterFocusRequester, showReviews, reviews,
                    reviewsListState, companies, companiesFocusRequester, reviewsState, onCompanyFocused,
                    companyRowFocusRequester, networks, networksListState, networksTitle, networksFocusRequester,
                    companiesState, onNetworkFocused, onTrailerSelected, trailerGroups, trailerRowFocusRequester,
                    collectionFocusRequester, trailerCount, trailer, trailersListState, trailersFocusRequester,
                    trailersState, onTrailersMore, onTrailerFocused, trailerMoreFocusRequester, commentsListState,
                    commentsState, commentsTitle, commentRowFocusRequester, showComments, imdbId,
                    commentMoreFocusRequester, lastFocusedIndex, restoreIndex, tmdbId, mediaType, seasons,
                    layoutMode, layoutFocusRequester, episodeRowFocusRequester, currentVideo, isCompact,
                    showDescription, showDetails, description, detailsFocusRequester, commentIndex,
                    onExpandDescription, onCollapseDescription, onPersonClick, onGenreClick, onKeywordClick,
                    castListState, commentsFocusRequester, crewListState, onItemLongClick, crewState,
                    playbackController, extrasFocusRequester, extrasListState, extrasState, episodesFocusRequester
                )
                composerImpl.o0(listContent)
                // On this pass content is set from listContent directly rather than read back
                // through R.
                content = listContent
            }
            // The same scrollState object reaches the draw lambda, key handler, navigator, restore
            // action, focus restorer, list content and this call, so all of them share one state.
            // content is cast to Function1, and any other object throws ClassCastException.
            d7.a_2.H(
                listModifier, scrollState, null, null, null, null, false, null, content as Function1<*, *>,
                composer, 0, 508
            )
        } else {
            // On this branch no property is read, so the !! reads of episodeOptionsOverlayStyle
            // and layoutMode do not run, and a null in either does not throw.
            composerImpl.X()
        }
        // Unit is the only value returned on either path.
        return Unit
    }
}
