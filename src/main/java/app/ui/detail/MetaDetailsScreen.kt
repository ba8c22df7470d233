package app.ui.detail

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.foundation.lazy.rememberLazyListState
import kotlinx.coroutines.launch
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.runtime.currentComposer
import androidx.tv.material3.Button
import androidx.tv.material3.Text
import app.home.renderListsSheet
import androidx.compose.animation.AnimatedVisibility
import com.sysalin.tv.domain.model.NextToWatch
import app.library.PosterOptionsViewModel
import posteroptions.PosterOptionsHost
import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.domain.model.DetailImdbRatingsVisibility
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.MetaCastMember
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.Video

/**
 * The details screen (route detail/...): the title's name, its meta line (year, runtime, genres, the
 * IMDb rating unless the ratings setting hides all),
 * description and play action; for a series its seasons and their episodes, each one playable.
 * Below them its cast, then a show's creators and a movie's directors and writers (one with a TMDB
 * id opens their page through [onPersonClick]: id, name, and whether crew credits come first), its
 * networks and production companies (each opens its page through [onCompanyClick]) and the
 * titles like it (each opens its own details through [onRelatedClick]: id, type, no addon; its poster options on a long
 * press). While shuffle is on in the
 * layout settings, a series offers a random episode (the shuffle dialog), played through [onPlay].
 * A long press on an episode opens its options: play (from the start through [onStartFromBeginning]
 * when it was left unfinished; from a stream picked in the list, autoplay or not, through
 * [onPlayManually]), and marking it, its season or the episodes before it watched or
 * unwatched. The library button adds the title to the library or takes it out,
 * and the page tells which it did; its lists menu puts it in the local library or the current source's
 * lists, or takes it out; a movie is marked watched or unwatched the same way. A series' play button starts its next episode to watch (or
 * resumes the one left unfinished). Its comments section shows the title's Trakt comments, or an
 * episode's; a comment opens in full over the page (a spoiler revealed on select). Its trailers (while
 * the layout settings' trailer button is on) play, resolved to a playable address, through
 * [onPlayTrailer]. With [playOnLoad] the page starts playing once, as soon as it knows what: a
 * movie itself, a series its next episode to watch. With [returnFocus] (the route's
 * returnFocusSeason and returnFocusEpisode) the page opens at that season, the episode focused, then
 * [onReturnFocusHandled] runs.
 * [onPlay] gets the meta and the video chosen (null for a movie's own play).
 */
@Composable
fun MetaDetailsScreen(
    itemId: String,
    itemType: String,
    addonBaseUrl: String?,
    onBack: () -> Unit,
    onPlay: (Meta, Video?) -> Unit,
    onPersonClick: (Any?, Any?, Any?) -> Unit = { _, _, _ -> },
    onRelatedClick: (Any?, Any?, Any?) -> Unit = { _, _, _ -> },
    onCompanyClick: (kind: String, tmdbId: Int, name: String, sourceType: String) -> Unit = { _, _, _, _ -> },
    onPlayTrailer: (url: String, title: String) -> Unit = { _, _ -> },
    playOnLoad: Boolean = false,
    onStartFromBeginning: (Meta, Video) -> Unit = onPlay,
    onPlayManually: (Meta, Video) -> Unit = onPlay,
    returnFocus: DetailReturnEpisodeFocusRequest? = null,
    onReturnFocusHandled: () -> Unit = {},
    viewModel: MetaDetailsViewModel = hiltViewModel(),
    posterOptionsViewModel: PosterOptionsViewModel = hiltViewModel(),
) {
    LaunchedEffect(itemId, itemType, addonBaseUrl) { viewModel.load(itemType, itemId, addonBaseUrl) }
    // Play goes through the PlayClickHandler over the shell's stream availability
    // (LocalProgressProvider): with no enabled addon, scraper or server giving streams for it, a
    // toast says so and nothing plays.
    val availability = app.ui2.LocalProgressProvider.current
    val context = androidx.compose.ui.platform.LocalContext.current
    val checkedPlay: (Meta, Video?) -> Unit = { meta, video ->
        val launch = object : kotlin.jvm.functions.Function14<String, String, String, String, String?, String?, String?, Int?, Int?, String?, Any?, Any?, Int?, String?, Unit> {
            override fun invoke(p1: String, p2: String, p3: String, p4: String, p5: String?, p6: String?, p7: String?, p8: Int?, p9: Int?, p10: String?, p11: Any?, p12: Any?, p13: Int?, p14: String?) = onPlay(meta, video)
        }
        PlayClickHandler(availability, meta, context, launch).invoke(video ?: Video(id = meta.id))
    }
    BackHandler(onBack = onBack)
    val state by viewModel.uiStateFlow.collectAsState()
    val selectedSeason by viewModel.selectedSeason.collectAsState()
    val related = state.moreLikeThis
    val shuffle by viewModel.shuffleState.collectAsState()
    var showShuffle by remember { mutableStateOf(false) }
    val watched by viewModel.watchedEpisodes.collectAsState()
    val episodeProgress by viewModel.episodeProgress.collectAsState()
    val optionsEpisodeState = remember { mutableStateOf<Video?>(null) }
    var optionsEpisode by optionsEpisodeState
    val comments by viewModel.commentsState.collectAsState()
    // playOnLoad: once the meta (and for a series the episode to watch) and the stream
    // availability are known, the auto-play starts it once (StartPlaybackSuspendLambda).
    val autoPlayed = remember { mutableStateOf(false) }
    val autoPlaySkipped = remember { mutableStateOf(false) }
    val autoPlayStarted = remember { mutableStateOf(false) }
    val currentState = androidx.compose.runtime.rememberUpdatedState(state)
    LaunchedEffect(playOnLoad, state.meta, state.nextToWatch, availability) {
        val loaded = state.meta ?: return@LaunchedEffect
        val series = loaded.type != com.sysalin.tv.domain.model.ContentType.MOVIE
        val video = if (!series) loaded.videos.firstOrNull()
            else state.nextToWatch?.let { n -> loaded.videos.firstOrNull { it.id == n.videoId } } ?: return@LaunchedEffect
        val play = { v: Video? -> onPlay(loaded, v) }
        StartPlaybackSuspendLambda(
            playOnLoad, autoPlayed, false, availability, autoPlaySkipped, loaded, video, context, autoPlayStarted, series,
            play, play, { play(null) }, { play(null) }, currentState,
        ).invoke(this)
    }
    // The route's episode to return to (a party's episode, say): its season opens once the meta
    // has it, then the episode takes the focus.
    val returnEpisodeFocus = remember { FocusRequester() }
    var returnHandled by remember { mutableStateOf(false) }
    LaunchedEffect(state.meta, returnFocus) {
        val season = returnFocus?.season ?: return@LaunchedEffect
        if (returnHandled || state.meta?.videos?.any { it.season == season } != true) return@LaunchedEffect
        returnHandled = true
        viewModel.onEvent(SeasonSelectedEvent(season))
    }
    LaunchedEffect(returnHandled, selectedSeason) {
        if (returnHandled && selectedSeason == returnFocus?.season) {
            runCatching { returnEpisodeFocus.requestFocus() }
            // The return point is spent once its episode has the focus.
            onReturnFocusHandled()
        }
    }
    // The page's return point, which the ItemActionHandler keeps before a cast member's
    // or a related title's page opens (the page's scroll point, the section and the item it names), and
    // ResumeLifecycleObserver brings back when the page resumes.
    val pageState = rememberLazyListState()
    val returnPoint = rememberDetailReturnPoint()
    val lifecycleOwner = androidx.compose.ui.platform.LocalLifecycleOwner.current
    val pageScope = rememberCoroutineScope()
    androidx.compose.runtime.DisposableEffect(lifecycleOwner) {
        val observer = with(returnPoint) {
            ResumeLifecycleObserver(focused, true, pageScope, leftResumed, focused, rowCounter, savedIndex, pageState, rowCounter, savedOffset)
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    val openPerson = remember(lifecycleOwner, onPersonClick) { returnPoint.handler(onPersonClick, lifecycleOwner, pageState, 2) }
    val openRelated = remember(lifecycleOwner, onRelatedClick) { returnPoint.handler(onRelatedClick, lifecycleOwner, pageState, 3) }
    val meta = state.meta
    Box(modifier = Modifier.fillMaxSize().background(Color(0xFF0E0E10)).padding(48.dp)) {
        when {
            meta != null -> androidx.compose.foundation.lazy.LazyColumn(state = pageState) { item { Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                // The hero is HeroSectionContent: play (the series' next episode to watch, or the movie),
                // the library button, a movie's watched toggle (off while it saves), the trailer button while the layout's
                // trailer-button switch is on (the title's first trailer), the random episode, then the description and the
                // title's header. The page keeps no focused section, so the buttons' focus callbacks do nothing here.
                val hero = heroSection(meta, state, shuffle, showShuffle, { showShuffle = true }, checkedPlay, viewModel) { trailer ->
                    pageScope.launch { viewModel.resolveTrailer(trailer)?.let { onPlayTrailer(it, trailer.name ?: meta.name) } }
                }
                MetaDetailsBody(meta, state.detailImdbRatings != DetailImdbRatingsVisibility.HIDE_ALL, selectedSeason, { viewModel.onEvent(SeasonSelectedEvent(it)) }, checkedPlay, returnFocus?.episode, returnEpisodeFocus,
                    watched, episodeProgress, optionsEpisodeState) { AnimatedVisibility(visible = true) { hero.invoke(this, currentComposer, 0) } }
                DetailButton(stringResource(R.string.home_poster_dialog_manage_lists), onClick = viewModel::openListMenu)
                state.message?.let { message ->
                    Text(text = message, color = if (state.isMessageError) Color(0xFFFF6B6B) else Color(0xFFB0B0B0), fontSize = 15.sp)
                }
                // A series' episode ratings by season (the row), while the IMDb ratings
                // setting shows episodes' (unwatched ones left unrated under HIDE_UNWATCHED_EPISODES).
                if (meta.type != com.sysalin.tv.domain.model.ContentType.MOVIE && state.detailImdbRatings.showEpisodeRating(true)) {
                    SeasonRatingsSection(
                        episodes = meta.videos,
                        ratings = state.episodeRatings.filterKeys { state.detailImdbRatings.showEpisodeRating(it in watched) },
                        loading = state.isLoadingEpisodeRatings,
                        error = state.ratingsError,
                        modifier = Modifier,
                        subtitle = "",
                        titleFocusRequester = remember { FocusRequester() },
                        subtitleFocusRequester = remember { FocusRequester() },
                        firstChipFocusRequester = null,
                        seasonsFocusRequester = null,
                    )
                }
                val cast = meta.castMembers.filter { it.tmdbId != null }
                if (cast.isNotEmpty()) Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    cast.forEach { member -> AddonRepository.castMemberCard(member, Modifier, 160f, 64f, MemberClickAction(openPerson, member, 0)::invoke, {}, currentComposer, 0) }
                }
                // A show's networks, then the production companies; one with a TMDB id opens its page
                // ("network" or "company", for the title's type).
                listOf("network" to meta.networks, "company" to meta.productionCompanies).forEach { (kind, companies) ->
                    CompanySection(
                        title = stringResource(if (kind == "network") R.string.detail_section_network else R.string.detail_section_production),
                        companies = companies,
                        listState = rememberLazyListState(),
                        onFocused = {},
                        selectedCompanyId = null,
                        focusRequestToken = 0,
                        focusedCompanyId = null,
                        onCompanyFocused = {},
                        onLoadMore = {},
                        onCompanyClick = { company -> company.tmdbId?.let { onCompanyClick(kind, it, company.name, meta.apiType) } },
                        topFocusRequester = null,
                        bottomFocusRequester = null,
                        onInteraction = {},
                        sectionKey = "$kind:${meta.id}",
                        composer = currentComposer,
                        changed = 0,
                    )
                }
                if (state.showTrailer && meta.trailers.isNotEmpty()) {
                    val scope = rememberCoroutineScope()
                    trailerSection(
                        trailers = meta.trailers,
                        listState = rememberLazyListState(),
                        portraitPosterWidth = 146.dp,
                        topRowFocusRequester = null,
                        sectionsFocusRequester = null,
                        similarFocusRequester = null,
                        restoreFocusItemId = null,
                        restoreFocusToken = 0,
                        focusedItemId = null,
                        onItemFocused = null,
                        onNavigateUp = null,
                        onTrailerClick = { trailer ->
                            scope.launch { viewModel.resolveTrailer(trailer)?.let { onPlayTrailer(it, trailer.name ?: meta.name) } }
                        },
                        restoredItemId = "trailers:${meta.id}",
                    )
                }
                if (related.isNotEmpty()) {
                    Text(text = stringResource(R.string.tmdb_more_like_this_title), color = Color(0xFFB0B0B0), fontSize = 16.sp)
                    // The more-like-this row: a poster per title, opened on a press, its
                    // poster options on a long press.
                    val relatedFocus = remember { FocusRequester() }
                    MetaPreviewGrid(
                        related, rememberLazyListState(), null, 8f, relatedFocus, relatedFocus, null, null, 0, false, null,
                        onItemFocused = {}, onLeadingItemClick = {},
                        onItemLongClick = { preview -> posterOptionsViewModel.controller.selectItem(preview, preview.apiType) },
                        onItemClick = openRelated, onItemInfoClick = {}, onItemPlayClick = {}, selectedItemId = null,
                    )
                }
                if (comments.visible) {
                    val episodes = meta.videos.filter { it.season != null && it.episode != null }
                    SeasonEpisodesSection(
                        comments = comments.comments,
                        commentsMode = comments.mode,
                        isTvLayout = true,
                        titleFocusRequester = null,
                        episodeFocusRequester = null,
                        video = comments.video,
                        allEpisodes = episodes,
                        currentSeason = selectedSeason ?: episodes.firstOrNull()?.season,
                        availableSeasons = episodes.mapNotNull { it.season }.distinct(),
                        isLoading = comments.isLoading,
                        isLoadingMore = comments.isLoadingMore,
                        hasMore = comments.hasMore,
                        error = comments.error,
                        upFocusRequester = null,
                        focusRequestKey = 0,
                        onFocusRequestHandled = null,
                        onRetry = { viewModel.loadComments(reset = true) },
                        onLoadMore = { viewModel.loadComments(reset = false) },
                        onCommentsModeSelected = { mode -> viewModel.onEvent(OnCommentsModeSelected(mode)) },
                        onEpisodeSelected = { video -> viewModel.onEvent(CommentsEpisodeSelected(video)) },
                        onCommentClick = { review -> viewModel.onEvent(CommentSelected(review)) },
                        listState = rememberLazyListState(),
                        downFocusRequester = null,
                        restoreKeyPrefix = "comments:${meta.id}",
                        composer = currentComposer,
                        changed = 0,
                    )
                }
            } } }
            state.error != null -> Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                Text(text = state.error.orEmpty(), color = Color(0xFFFF6B6B), fontSize = 18.sp)
                // The retry: SettingsNavigationAction kind 10 loads the page's item again; its label is
                // ContentLambda.retryLoadButton.
                Button(onClick = { SettingsNavigationAction(viewModel, 10).invoke() }) { app.ui.collections.ContentLambda.retryLoadButton.invoke(this) }
            }
            else -> Text(text = stringResource(R.string.detail_loading), color = Color.White, fontSize = 18.sp)
        }
        val options = optionsEpisode
        if (options != null && meta != null) {
            val seasonEpisodes = meta.videos.filter { it.season == options.season && it.episode != null }
            val previous = seasonEpisodes.filter { it.episode!! < (options.episode ?: 0) }
            val isWatched = (options.season to options.episode) in watched
            showEpisodeOptions(
                episode = options,
                isWatched = isWatched,
                hasArtwork = !options.thumbnail.isNullOrBlank(),
                style = state.episodeOverlayStyle,
                canMarkWatched = options.season != null && options.episode != null,
                isSeasonWatched = seasonEpisodes.isNotEmpty() && seasonEpisodes.all { (it.season to it.episode) in watched },
                hasPrevious = previous.isNotEmpty(),
                onDismiss = { optionsEpisode = null },
                onPlay = { checkedPlay(meta, options) },
                isResumable = episodeProgress[options.season to options.episode]?.isInProgress() == true,
                onStartFromBeginning = { onStartFromBeginning(meta, options) },
                // The episode's own comments, in the comments section.
                onOpenComments = { viewModel.onEvent(CommentsEpisodeSelected(options)) },
                hasComments = comments.visible,
                // The stream list to pick from, whatever the autoplay setting.
                onPlayManually = { onPlayManually(meta, options) },
                canPlayManually = true,
                onToggleWatched = { viewModel.setEpisodesWatched(listOf(options), !isWatched) },
                onMarkSeasonWatched = { options.season?.let { viewModel.onEvent(OnMarkSeasonWatched(it)) } },
                onMarkSeasonUnwatched = { options.season?.let { viewModel.onEvent(OnMarkSeasonUnwatched(it)) } },
                onMarkPreviousWatched = { viewModel.onEvent(OnMarkPreviousEpisodesWatched(options)) },
                // Any action closes the options.
                onSelect = { optionsEpisode = null },
            )
        }
        // The list menu: the local library, then the current source's lists; save applies the choices.
        // The save runs in the page's scope: the sheet's own would be cancelled when the save closes it.
        val scope = rememberCoroutineScope()
        if (state.showListSheet && meta != null) {
            val listTabs by viewModel.listTabs.collectAsState()
            val localTab = LibraryListTab("local", stringResource(R.string.trakt_library_source_sysalin), LibraryListTab.Type.WATCHLIST)
            renderListsSheet(
                meta.name,
                listOf(localTab) + listTabs?.values.orEmpty(),
                state.listMembership,
                state.isUpdatingLists,
                state.listUpdateError,
                { tab -> viewModel.onEvent(OnPickerMembershipToggled(tab.key)) },
                { scope.launch { viewModel.saveListMembership(meta, emptyList()) } },
                viewModel::closeListMenu,
            )
        }
        // A comment opens over the page; left and right go through the comments loaded, back closes it
        // (the SeasonActionInvoker kinds 0, 1 and 2, which keep the last step taken).
        val commentStep = remember { g1.o1_2(0) }
        comments.selected?.let { review ->
            val index = comments.comments.indexOfFirst { it.id == review.id }
            CommentReviewOverlay(
                review = review,
                video = comments.video,
                isExpanded = true,
                canGoPrevious = index > 0,
                canGoNext = index in 0 until comments.comments.lastIndex,
                position = index,
                onDismiss = { SeasonActionInvoker(viewModel, commentStep, 2).invoke() },
                onPrevious = { SeasonActionInvoker(viewModel, commentStep, 0).invoke() },
                onNext = { SeasonActionInvoker(viewModel, commentStep, 1).invoke() },
            )
        }
        // A title like this one opens its poster options on a long press.
        val posterOptionsState by posterOptionsViewModel.controller.state.collectAsState()
        PosterOptionsHost(posterOptionsState, posterOptionsViewModel.controller) { id, _, _ -> related.firstOrNull { it.id == id }?.let { onRelatedClick(it.id, it.apiType, null) } }
        val shuffleState = shuffle
        if (showShuffle && meta != null && shuffleState != null) {
            // The shuffle store keeps watched episodes by (season, episode); the dialog takes video ids.
            val watchedIds = meta.videos.filter { (it.season ?: -1) to (it.episode ?: -1) in shuffleState.watched }.map { it.id }.toSet()
            val progress = shuffleState.progress.values.filter { it.season != null && it.episode != null }.associateBy { it.season!! to it.episode!! }
            ShuffleSettingsDialog(
                meta = meta,
                shuffleSettings = shuffleState.settings,
                onSaveSettings = viewModel::saveShuffleSettings,
                watchedEpisodes = watchedIds,
                episodeProgress = progress,
                onDismiss = { showShuffle = false },
                onPlay = { video ->
                    showShuffle = false
                    checkedPlay(meta, video)
                },
                canPlayWatched = true,
                isCompactLayout = false,
                onPlayManually = null,
                // An unfinished pick's restart.
                onStartFromBeginning = { video ->
                    showShuffle = false
                    onStartFromBeginning(meta, video)
                },
            )
        }
    }
}

/**
 * The hero block ([HeroSectionContent]) for [meta]: play starts the series' next episode to watch (or
 * the movie, under the Play label), the library button adds or removes the title, a movie's watched button toggles
 * it, the trailer button plays the first trailer ([onTrailer]) while the layout's trailer-button switch is on, and the
 * random-episode button opens the shuffle dialog ([onShuffle]) while shuffle is on.
 */
@Composable
private fun heroSection(
    meta: Meta,
    state: MetaDetailsUiState,
    shuffle: playback.PlaybackShuffleState?,
    shuffleShown: Boolean,
    onShuffle: () -> Unit,
    onPlay: (Meta, Video?) -> Unit,
    viewModel: MetaDetailsViewModel,
    onTrailer: (com.sysalin.tv.domain.model.MetaTrailer) -> Unit,
): HeroSectionContent {
    val isMovie = meta.type == com.sysalin.tv.domain.model.ContentType.MOVIE
    val next = if (isMovie) {
        meta.videos.firstOrNull().let { NextToWatch(null, false, it?.id, null, null, stringResource(R.string.detail_btn_play)) }
    } else state.nextToWatch
    val nextVideo = next?.let { n ->
        meta.videos.firstOrNull { it.id == n.videoId } ?: meta.videos.firstOrNull { it.season == n.season && it.episode == n.episode }
    }
    val nothing = {}
    return HeroSectionContent(
        title = null, ratings = null, ratingsOrder = emptyList<Any>(), meta = meta, isTablet = false, isCompact = false, logoWidth = null,
        hasNextToWatch = next != null && (isMovie || nextVideo != null), nextToWatch = next,
        onPlay = { onPlay(meta, nextVideo) }, onInfo = nothing, focusRequester = remember { FocusRequester() }, index = 0,
        onPlayPause = nothing, onToggleLibrary = nothing, inLibrary = state.isLibraryEntry, backdropPainter = null,
        onAddToLibrary = viewModel::toggleLibrary, onToggleWatched = nothing, isWatched = state.isMovieWatched,
        onMarkWatched = viewModel::toggleMovieWatched, watchDisabled = state.isWatchedUpdating,
        hasTrailer = state.showTrailer && meta.trailers.isNotEmpty(), trailerPainter = null, onPlayTrailer = { onTrailer(meta.trailers.first()) },
        hasShuffle = shuffle != null && meta.videos.any { it.season != null && it.episode != null },
        shuffleSettings = shuffle?.settings ?: com.sysalin.tv.domain.model.EpisodeShuffleSettings(), isShuffleActive = shuffleShown,
        onShuffle = onShuffle, shuffleFocusRequester = remember { FocusRequester() }, onDescriptionClick = nothing, onLinkClick = {},
    )
}

@Composable
private fun MetaDetailsBody(
    meta: Meta,
    showImdbRating: Boolean,
    selectedSeason: Int?,
    onSelectSeason: (Int) -> Unit,
    onPlay: (Meta, Video?) -> Unit,
    returnEpisode: Int?,
    returnEpisodeFocus: FocusRequester,
    watched: Set<Pair<Int, Int>>,
    episodeProgress: Map<Pair<Int, Int>, com.sysalin.tv.domain.model.WatchProgress>,
    optionsEpisode: MutableState<Video?>,
    hero: @Composable () -> Unit,
) {
    // Episodes grouped by season, specials (season 0) last; a movie has none.
    val seasons = meta.videos.mapNotNull { it.season }.distinct().sortedWith(compareBy({ it == 0 }, { it }))
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        hero()
        // The IMDb rating shows unless the ratings setting hides them all.
        val rating = meta.imdbRating?.takeIf { showImdbRating }?.let { "${stringResource(R.string.cd_imdb)} $it" }
        val line = listOfNotNull(meta.releaseInfo, meta.runtime, meta.genres.takeIf { it.isNotEmpty() }?.joinToString(", "), rating)
        if (line.isNotEmpty()) Text(text = line.joinToString(" · "), color = Color(0xFFB0B0B0), fontSize = 16.sp)
        if (seasons.isNotEmpty()) {
            val season = selectedSeason?.takeIf { it in seasons } ?: seasons.first()
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each tab is the season card (SeasonCardContent): season 0 reads as the
                // specials, the focused tab's label takes the warning colour, the selected one's the outline.
                seasons.forEach { number ->
                    val focused = remember(number) { mutableStateOf(false) }
                    Column(
                        modifier = Modifier
                            .background(if (number == season) Color(0x55FFFFFF) else Color(0x1FFFFFFF), RoundedCornerShape(10.dp))
                            .onFocusChanged { focused.value = it.isFocused }
                            .combinedClickable(onClick = { onSelectSeason(number) }),
                    ) {
                        with(SeasonCardContent(number, number == season, Color.White, TextStyle(fontSize = 16.sp), focused)) { invoke() }
                    }
                }
            }
            // Each episode is the episode card (EpisodeCardItem -> EpisodeCard): a
            // press plays it, a long press makes it the options' episode; the route's return episode
            // is focused through its own requester.
            val episodes = meta.videos.filter { it.season == season }.sortedBy { it.episode ?: 0 }
            val edges = remember { FocusRequester() to FocusRequester() }
            val requesters = remember(season) { mutableMapOf<String, FocusRequester>() }
            episodes.firstOrNull { it.episode != null && it.episode == returnEpisode }?.let { requesters[it.id] = returnEpisodeFocus }
            episodes.indices.forEach { index ->
                EpisodeCardItem(
                    index, episodes, episodeProgress, emptyMap(), watched, { video -> onPlay(meta, video) }, null, {},
                    index == 0, index == episodes.lastIndex, EPISODE_CARD_METRICS, edges.first, edges.second, requesters, optionsEpisode, {},
                )
            }
        }
    }
}

@Composable
private fun DetailButton(text: String, selected: Boolean = false, onLongClick: (() -> Unit)? = null, focusRequester: FocusRequester? = null, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .background(if (selected) Color(0x55FFFFFF) else Color(0x1FFFFFFF), RoundedCornerShape(10.dp))
            .combinedClickable(onLongClick = onLongClick, onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 10.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = text, color = Color.White, fontSize = 16.sp)
    }
}

/** The detail page's episode card sizes (dp, text sizes in sp). */
private val EPISODE_CARD_METRICS = EpisodeCardMetrics(
    0f, 4f, 8f, 640f, 120f, 10f, 12f, 12f, 8f, 4f, 6f, textSp(0.5f), textSp(20f), textSp(18f), 3,
    16f, 32f, 16f, 4f, 22f, 14f, 8f,
)

/** A packed sp text size, as [EpisodeCardMetrics] keeps its text sizes. */
private fun textSp(value: Float): Long = 0x1_0000_0000L or (java.lang.Float.floatToRawIntBits(value).toLong() and 0xFFFF_FFFFL)

/**
 * The detail page's return point, in the slots that the ItemActionHandler and
 * ResumeLifecycleObserver share: the page's scroll point, whether the page was left while resumed,
 * the section's row counter, the section, and its values (TMDB id, cast id, related id, collection
 * title, API type). Each slot is saved with the page's entry, so it outlives the page's composition
 * while another page is open.
 */
private class DetailReturnPoint(
    val savedIndex: androidx.compose.runtime.MutableIntState,
    val savedOffset: androidx.compose.runtime.MutableIntState,
    val leftResumed: androidx.compose.runtime.MutableState<Any?>,
    val focused: androidx.compose.runtime.MutableState<Boolean>,
    val rowCounter: androidx.compose.runtime.MutableIntState,
    val section: androidx.compose.runtime.MutableState<Any?>,
    val tmdbId: androidx.compose.runtime.MutableState<Any?>,
    val castId: androidx.compose.runtime.MutableState<Any?>,
    val relatedId: androidx.compose.runtime.MutableState<Any?>,
    val collectionItem: androidx.compose.runtime.MutableState<Any?>,
    val apiType: androidx.compose.runtime.MutableState<Any?>,
) {
    /** The click handler of [kind] (2 a cast member, 3 a related title) over these slots. */
    fun handler(onItemSelected: (Any?, Any?, Any?) -> Unit, owner: androidx.lifecycle.LifecycleOwner, page: androidx.compose.foundation.lazy.LazyListState, kind: Int) =
        ItemActionHandler(onItemSelected, owner, page, savedIndex, savedOffset, leftResumed, rowCounter, section, tmdbId, castId, relatedId, collectionItem, apiType, kind)
}

@Composable
private fun rememberDetailReturnPoint(): DetailReturnPoint {
    @Composable fun slot() = androidx.compose.runtime.saveable.rememberSaveable { mutableStateOf<Any?>(null) }
    @Composable fun counter() = androidx.compose.runtime.saveable.rememberSaveable { androidx.compose.runtime.mutableIntStateOf(0) }
    return DetailReturnPoint(
        counter(), counter(), androidx.compose.runtime.saveable.rememberSaveable { mutableStateOf<Any?>(false) },
        androidx.compose.runtime.saveable.rememberSaveable { mutableStateOf(false) }, counter(), slot(), slot(), slot(), slot(), slot(), slot(),
    )
}
