/*
 * Captures the detail-screen inputs (content, display flags, callbacks and composable slots) as
 * final fields and replays them into DetailHelper.DetailScreenContent each time it is invoked with
 * a composer. Field declarations, constructor parameters and invoke arguments all follow one
 * shared order, so adding, removing or moving an input means changing all three places in step.
 * The composer is the only per-call input; the two change words are fixed at construction and
 * adjusted on the way out.
 */
package app.ui.detail;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import com.sysalin.tv.domain.model.DetailImdbRatingsVisibility;
import com.sysalin.tv.domain.model.EpisodeOptionsOverlayStyle;
import com.sysalin.tv.domain.model.EpisodeShuffleSettings;
import com.sysalin.tv.domain.model.HomeImdbRatingsVisibility;
import com.sysalin.tv.domain.model.LibrarySourceMode;
import com.sysalin.tv.domain.model.PrivaViaRatings;
import com.sysalin.tv.domain.model.Meta;
import com.sysalin.tv.domain.model.MetaTrailer;
import com.sysalin.tv.domain.model.NextToWatch;
import com.sysalin.tv.domain.model.TraktCommentReview;
import com.sysalin.tv.domain.model.Video;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

/**
 * Called as a raw Function2 with a Composer and a Number. All state is final and set once, so
 * repeated calls pass identical values and only the composer differs between them.
 */
public final class DetailScreenContentInvoker implements Function2 {
    /**
     * modifier, itemId, meta, returnFocusRequest and onBack fill the first five arguments of
     * DetailScreenContent, in this order.
     */
    public final Modifier modifier;
    public final String itemId;
    public final Meta meta;
    public final DetailReturnEpisodeFocusRequest returnFocusRequest;
    public final Function0 onBack;
    /**
     * The season and episode inputs are handed over as given. Neither selectedSeason nor
     * selectedEpisodeIndex is checked here against seasons, episodes or episodesBySeason, so any
     * range rule, and what happens on an empty list, is left to DetailScreenContent.
     */
    public final Map episodesBySeason;
    public final int selectedSeason;
    public final List seasons;
    public final int selectedEpisodeIndex;
    public final List episodes;
    public final boolean isInLibrary;
    public final LibrarySourceMode librarySourceMode;
    public final NextToWatch nextToWatch;
    /**
     * episodeProgress, watchedEpisodeIds and pendingEpisodeIds keep the references passed in, not
     * copies, so whatever their owner later changes in those collections is what the next invoke
     * passes on.
     */
    public final Map episodeProgress;
    public final Set watchedEpisodeIds;
    public final Set pendingEpisodeIds;
    public final boolean isWatched;
    public final boolean isWatchedPending;
    public final EpisodeShuffleSettings episodeShuffleSettings;
    public final boolean showShuffle;
    /**
     * Stored as a raw Function2, as every callback here is stored raw, so the compiler cannot
     * catch a lambda with the wrong argument types.
     */
    public final Function2 onEpisodeOption;
    public final EpisodeOptionsOverlayStyle episodeOptionsOverlayStyle;
    /**
     * Adjacent booleans such as showEpisodeRatings and showCast share a type, so swapping them in
     * a constructor call still compiles and silently misroutes the flags; positions must be
     * matched by hand.
     */
    public final boolean showHomeRatings;
    public final HomeImdbRatingsVisibility homeImdbRatingsVisibility;
    public final DetailImdbRatingsVisibility detailImdbRatingsVisibility;
    public final boolean showEpisodeRatings;
    public final boolean showCast;
    public final List cast;
    public final SyncRepository syncRepository;
    /**
     * castIndex is a plain int carried alongside the cast list, and like the other indices here it
     * is not bounded.
     */
    public final int castIndex;
    public final List recommendations;
    public final String recommendationsTitle;
    public final Map episodeRatings;
    public final Map seasonRatings;
    public final boolean ratingsLoading;
    public final String imdbRating;
    public final PrivaViaRatings privaViaRatings;
    /**
     * The comment inputs travel as a group: the list, its loading and failure flags, commentsPage,
     * commentsTotal, hasMoreComments and commentsError. Nothing in this class derives one from
     * another or checks them against each other.
     */
    public final List comments;
    public final boolean commentsLoading;
    /**
     * A boxed Float, unlike the primitive fields around it, so it can carry null as well as a
     * number.
     */
    public final Float userRating;
    public final List collections;
    public final int commentsPage;
    public final int commentsTotal;
    public final boolean hasMoreComments;
    public final boolean commentsFailed;
    public final String commentsError;
    public final boolean traktConnected;
    public final CatalogSortField sortField;
    /**
     * selectedVideo and selectedComment are references that nothing here prevents from being null;
     * they are passed on without a check.
     */
    public final Video selectedVideo;
    public final TraktCommentReview selectedComment;
    /**
     * The Function1 callbacks from onSeasonSelected to onTrailerClick each take one argument. This
     * class never calls them itself; it only stores and forwards them.
     */
    public final Function1 onSeasonSelected;
    public final Function1 onEpisodeClick;
    public final Function1 onEpisodeLongClick;
    public final Function1 onCastClick;
    public final Function1 onRecommendationClick;
    public final Function1 onCommentClick;
    public final Function1 onTrailerClick;
    public final boolean showTrailerButton;
    /**
     * Zero-argument actions; as with every callback here, they are only stored and forwarded.
     */
    public final Function0 onPlayClick;
    public final Function0 onLibraryToggle;
    public final Function0 onWatchedToggle;
    public final Function0 onLoadMoreComments;
    /**
     * The five mark callbacks sit next to each other with the same Function1 type, so an order
     * slip between a watched and an unwatched callback compiles but inverts the action.
     */
    public final Function1 onMarkEpisodeWatched;
    public final Function1 onMarkEpisodeUnwatched;
    public final Function1 onMarkSeasonWatched;
    public final Function1 onMarkSeasonUnwatched;
    public final Function1 onMarkPreviousWatched;
    public final Function1 onSortFieldChanged;
    public final String logoUrl;
    public final String backdropUrl;
    /**
     * A run of nine booleans runs from isLoading to blurUnwatched. Their relative order is the
     * only thing that ties each one to its parameter in DetailScreenContent.
     */
    public final boolean isLoading;
    public final boolean hasError;
    public final boolean showLogo;
    public final boolean showBackdrop;
    public final boolean trailerPlaying;
    public final boolean trailerMuted;
    public final boolean autoPlayTrailer;
    public final boolean hideUnreleased;
    public final boolean blurUnwatched;
    public final String trailerTitle;
    public final String errorMessage;
    public final String releaseInfo;
    public final MetaTrailer trailer;
    /**
     * trailerState is an int and trailerPosition a long; both are passed through with no range
     * check.
     */
    public final int trailerState;
    public final long trailerPosition;
    /**
     * The only three-argument callback among the trailer inputs.
     */
    public final Function3 onTrailerProgress;
    public final Function2 onCollectionClick;
    public final Function0 onTrailerEnded;
    public final Function0 onTrailerError;
    public final Function1 onTrailerMuteChanged;
    public final Function0 onShuffleClick;
    /**
     * onDismissComment, onNextComment and onPreviousComment sit together. commentIndex, further
     * down, travels with them but is not checked against the comments list.
     */
    public final Function0 onDismissComment;
    public final Function0 onNextComment;
    public final Function0 onPreviousComment;
    public final Function1 onEpisodeFocused;
    public final Function1 onCastFocused;
    public final Function1 onRecommendationFocused;
    /**
     * onRetry, onRatingsRetry and onCommentsRetry are distinct Function0 actions that share a
     * type, so their order must be kept.
     */
    public final Function0 onRetry;
    public final Function0 onRatingsRetry;
    public final Function0 onCommentsRetry;
    /**
     * focusedRow and focusedColumn are ints fixed at construction, so a new focus position needs a
     * new instance.
     */
    public final int focusedRow;
    public final int focusedColumn;
    public final int commentIndex;
    public final Function0 onOpenSettings;
    /**
     * The composable content slots are two Function3 values around one Function4, so
     * episodeCardContent and castCardContent share a type and could be swapped without a compile
     * error.
     */
    public final Function3 episodeCardContent;
    public final Function4 seasonTabContent;
    public final Function3 castCardContent;
    public final Function1 onFocusChanged;
    /**
     * These are the two change words. invoke forces the low bit of changed on and passes changed1
     * as given, each through g1.h_2.J.
     */
    public final int changed;
    public final int changed1;

    /**
     * Parameters arrive in the exact order of the fields and of the DetailScreenContent arguments.
     * There are no defaults or checks, so every value must be supplied.
     */
    public DetailScreenContentInvoker(Modifier modifier, String itemId, Meta meta, DetailReturnEpisodeFocusRequest returnFocusRequest, Function0 onBack, Map episodesBySeason, int selectedSeason, List seasons, int selectedEpisodeIndex, List episodes, boolean isInLibrary, LibrarySourceMode librarySourceMode, NextToWatch nextToWatch, Map episodeProgress, Set watchedEpisodeIds, Set pendingEpisodeIds, boolean isWatched, boolean isWatchedPending, EpisodeShuffleSettings episodeShuffleSettings, boolean showShuffle, Function2 onEpisodeOption, EpisodeOptionsOverlayStyle episodeOptionsOverlayStyle, boolean showHomeRatings, HomeImdbRatingsVisibility homeImdbRatingsVisibility, DetailImdbRatingsVisibility detailImdbRatingsVisibility, boolean showEpisodeRatings, boolean showCast, List cast, SyncRepository syncRepository, int castIndex, List recommendations, String recommendationsTitle, Map episodeRatings, Map seasonRatings, boolean ratingsLoading, String imdbRating, PrivaViaRatings privaViaRatings, List comments, boolean commentsLoading, Float userRating, List collections, int commentsPage, int commentsTotal, boolean hasMoreComments, boolean commentsFailed, String commentsError, boolean traktConnected, CatalogSortField sortField, Video selectedVideo, TraktCommentReview selectedComment, Function1 onSeasonSelected, Function1 onEpisodeClick, Function1 onEpisodeLongClick, Function1 onCastClick, Function1 onRecommendationClick, Function1 onCommentClick, Function1 onTrailerClick, boolean showTrailerButton, Function0 onPlayClick, Function0 onLibraryToggle, Function0 onWatchedToggle, Function0 onLoadMoreComments, Function1 onMarkEpisodeWatched, Function1 onMarkEpisodeUnwatched, Function1 onMarkSeasonWatched, Function1 onMarkSeasonUnwatched, Function1 onMarkPreviousWatched, Function1 onSortFieldChanged, String logoUrl, String backdropUrl, boolean isLoading, boolean hasError, boolean showLogo, boolean showBackdrop, boolean trailerPlaying, boolean trailerMuted, boolean autoPlayTrailer, boolean hideUnreleased, boolean blurUnwatched, String trailerTitle, String errorMessage, String releaseInfo, MetaTrailer trailer, int trailerState, long trailerPosition, Function3 onTrailerProgress, Function2 onCollectionClick, Function0 onTrailerEnded, Function0 onTrailerError, Function1 onTrailerMuteChanged, Function0 onShuffleClick, Function0 onDismissComment, Function0 onNextComment, Function0 onPreviousComment, Function1 onEpisodeFocused, Function1 onCastFocused, Function1 onRecommendationFocused, Function0 onRetry, Function0 onRatingsRetry, Function0 onCommentsRetry, int focusedRow, int focusedColumn, int commentIndex, Function0 onOpenSettings, Function3 episodeCardContent, Function4 seasonTabContent, Function3 castCardContent, Function1 onFocusChanged, int changed, int changed1) {
        // Plain assignments in declaration order, with nothing copied, so collections and lambdas
        // stay shared with the caller.
        this.modifier = modifier;
        this.itemId = itemId;
        this.meta = meta;
        this.returnFocusRequest = returnFocusRequest;
        this.onBack = onBack;
        this.episodesBySeason = episodesBySeason;
        this.selectedSeason = selectedSeason;
        this.seasons = seasons;
        this.selectedEpisodeIndex = selectedEpisodeIndex;
        this.episodes = episodes;
        this.isInLibrary = isInLibrary;
        this.librarySourceMode = librarySourceMode;
        this.nextToWatch = nextToWatch;
        this.episodeProgress = episodeProgress;
        this.watchedEpisodeIds = watchedEpisodeIds;
        this.pendingEpisodeIds = pendingEpisodeIds;
        this.isWatched = isWatched;
        this.isWatchedPending = isWatchedPending;
        this.episodeShuffleSettings = episodeShuffleSettings;
        this.showShuffle = showShuffle;
        this.onEpisodeOption = onEpisodeOption;
        this.episodeOptionsOverlayStyle = episodeOptionsOverlayStyle;
        this.showHomeRatings = showHomeRatings;
        this.homeImdbRatingsVisibility = homeImdbRatingsVisibility;
        this.detailImdbRatingsVisibility = detailImdbRatingsVisibility;
        this.showEpisodeRatings = showEpisodeRatings;
        this.showCast = showCast;
        this.cast = cast;
        this.syncRepository = syncRepository;
        this.castIndex = castIndex;
        this.recommendations = recommendations;
        this.recommendationsTitle = recommendationsTitle;
        this.episodeRatings = episodeRatings;
        this.seasonRatings = seasonRatings;
        this.ratingsLoading = ratingsLoading;
        this.imdbRating = imdbRating;
        this.privaViaRatings = privaViaRatings;
        this.comments = comments;
        this.commentsLoading = commentsLoading;
        this.userRating = userRating;
        this.collections = collections;
        this.commentsPage = commentsPage;
        this.commentsTotal = commentsTotal;
        this.hasMoreComments = hasMoreComments;
        this.commentsFailed = commentsFailed;
        this.commentsError = commentsError;
        this.traktConnected = traktConnected;
        this.sortField = sortField;
        this.selectedVideo = selectedVideo;
        this.selectedComment = selectedComment;
        this.onSeasonSelected = onSeasonSelected;
        this.onEpisodeClick = onEpisodeClick;
        this.onEpisodeLongClick = onEpisodeLongClick;
        this.onCastClick = onCastClick;
        this.onRecommendationClick = onRecommendationClick;
        this.onCommentClick = onCommentClick;
        this.onTrailerClick = onTrailerClick;
        this.showTrailerButton = showTrailerButton;
        this.onPlayClick = onPlayClick;
        this.onLibraryToggle = onLibraryToggle;
        this.onWatchedToggle = onWatchedToggle;
        this.onLoadMoreComments = onLoadMoreComments;
        this.onMarkEpisodeWatched = onMarkEpisodeWatched;
        this.onMarkEpisodeUnwatched = onMarkEpisodeUnwatched;
        this.onMarkSeasonWatched = onMarkSeasonWatched;
        this.onMarkSeasonUnwatched = onMarkSeasonUnwatched;
        this.onMarkPreviousWatched = onMarkPreviousWatched;
        this.onSortFieldChanged = onSortFieldChanged;
        this.logoUrl = logoUrl;
        this.backdropUrl = backdropUrl;
        this.isLoading = isLoading;
        this.hasError = hasError;
        this.showLogo = showLogo;
        this.showBackdrop = showBackdrop;
        this.trailerPlaying = trailerPlaying;
        this.trailerMuted = trailerMuted;
        this.autoPlayTrailer = autoPlayTrailer;
        this.hideUnreleased = hideUnreleased;
        this.blurUnwatched = blurUnwatched;
        this.trailerTitle = trailerTitle;
        this.errorMessage = errorMessage;
        this.releaseInfo = releaseInfo;
        this.trailer = trailer;
        this.trailerState = trailerState;
        this.trailerPosition = trailerPosition;
        this.onTrailerProgress = onTrailerProgress;
        this.onCollectionClick = onCollectionClick;
        this.onTrailerEnded = onTrailerEnded;
        this.onTrailerError = onTrailerError;
        this.onTrailerMuteChanged = onTrailerMuteChanged;
        this.onShuffleClick = onShuffleClick;
        this.onDismissComment = onDismissComment;
        this.onNextComment = onNextComment;
        this.onPreviousComment = onPreviousComment;
        this.onEpisodeFocused = onEpisodeFocused;
        this.onCastFocused = onCastFocused;
        this.onRecommendationFocused = onRecommendationFocused;
        this.onRetry = onRetry;
        this.onRatingsRetry = onRatingsRetry;
        this.onCommentsRetry = onCommentsRetry;
        this.focusedRow = focusedRow;
        this.focusedColumn = focusedColumn;
        this.commentIndex = commentIndex;
        this.onOpenSettings = onOpenSettings;
        this.episodeCardContent = episodeCardContent;
        this.seasonTabContent = seasonTabContent;
        this.castCardContent = castCardContent;
        this.onFocusChanged = onFocusChanged;
        this.changed = changed;
        this.changed1 = changed1;
    }

    /**
     * Only the composer is taken from the call's arguments; every other value comes from the
     * fields set at construction.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Composer. The second must be a non-null Number, which is read
        // and then dropped.
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The composer follows onFocusChanged, and the two change words come last. changed has its
        // low bit set before going through g1.h_2.J, so a changed of 6 is passed as 7 and a
        // changed of 7 stays 7, while changed1 goes through unaltered.
        DetailHelper.DetailScreenContent(this.modifier, this.itemId, this.meta, this.returnFocusRequest, this.onBack, this.episodesBySeason, this.selectedSeason, this.seasons, this.selectedEpisodeIndex, this.episodes, this.isInLibrary, this.librarySourceMode, this.nextToWatch, this.episodeProgress, this.watchedEpisodeIds, this.pendingEpisodeIds, this.isWatched, this.isWatchedPending, this.episodeShuffleSettings, this.showShuffle, this.onEpisodeOption, this.episodeOptionsOverlayStyle, this.showHomeRatings, this.homeImdbRatingsVisibility, this.detailImdbRatingsVisibility, this.showEpisodeRatings, this.showCast, this.cast, this.syncRepository, this.castIndex, this.recommendations, this.recommendationsTitle, this.episodeRatings, this.seasonRatings, this.ratingsLoading, this.imdbRating, this.privaViaRatings, this.comments, this.commentsLoading, this.userRating, this.collections, this.commentsPage, this.commentsTotal, this.hasMoreComments, this.commentsFailed, this.commentsError, this.traktConnected, this.sortField, this.selectedVideo, this.selectedComment, this.onSeasonSelected, this.onEpisodeClick, this.onEpisodeLongClick, this.onCastClick, this.onRecommendationClick, this.onCommentClick, this.onTrailerClick, this.showTrailerButton, this.onPlayClick, this.onLibraryToggle, this.onWatchedToggle, this.onLoadMoreComments, this.onMarkEpisodeWatched, this.onMarkEpisodeUnwatched, this.onMarkSeasonWatched, this.onMarkSeasonUnwatched, this.onMarkPreviousWatched, this.onSortFieldChanged, this.logoUrl, this.backdropUrl, this.isLoading, this.hasError, this.showLogo, this.showBackdrop, this.trailerPlaying, this.trailerMuted, this.autoPlayTrailer, this.hideUnreleased, this.blurUnwatched, this.trailerTitle, this.errorMessage, this.releaseInfo, this.trailer, this.trailerState, this.trailerPosition, this.onTrailerProgress, this.onCollectionClick, this.onTrailerEnded, this.onTrailerError, this.onTrailerMuteChanged, this.onShuffleClick, this.onDismissComment, this.onNextComment, this.onPreviousComment, this.onEpisodeFocused, this.onCastFocused, this.onRecommendationFocused, this.onRetry, this.onRatingsRetry, this.onCommentsRetry, this.focusedRow, this.focusedColumn, this.commentIndex, this.onOpenSettings, this.episodeCardContent, this.seasonTabContent, this.castCardContent, this.onFocusChanged, composer, g1.h_2.J(this.changed | 1), g1.h_2.J(this.changed1));
        // Unit is returned regardless of what DetailScreenContent produces.
        return Unit.INSTANCE;
    }
}
