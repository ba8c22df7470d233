package app.ui.detail

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.sync.StreamSource
import app.data.sync.LibraryEntryOps
import app.match.AppHelpers
import app.metadata.TmdbMetadataService
import app.sync.CommentsRepository
import app.sync.LibrarySyncRepository
import app.sync.WatchProgressRepository2
import app.util2.applyLocaleOverride
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.NextToWatch
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.model.LibraryEntryInput
import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.domain.model.ListMembershipChanges
import app.tracking.SyncProvider
import app.profile.ProfileManager
import com.sysalin.tv.data.local.EpisodeShuffleRepository
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.TraktSettingsDataStore
import com.sysalin.tv.data.local.TmdbSettingsDataStore
import com.sysalin.tv.data.local.StreamBadgeSettingsDataStore
import app.catalog.prefetch.loadMetaDetails
import app.ixrivo.IxrivoAuthRepository
import app.ixrivo.IxrivoRelatedService
import app.sync.TraktRelatedRepository
import com.sysalin.tv.data.local.AuthDataStore
import com.sysalin.tv.data.local.MoreLikeThisSource
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.collectLatest
import com.sysalin.tv.data.local.WatchedItemsPreferences
import com.sysalin.tv.domain.model.EpisodeOptionsOverlayStyle
import com.sysalin.tv.domain.model.Video
import com.sysalin.tv.domain.model.WatchedItem
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.Meta
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import playback.EpisodeShuffleResolver
import com.sysalin.tv.domain.model.MetaTrailer
import app.content.TrailerService
import playback.PlaybackShuffleState

/**
 * The details screen's view model: the meta shown, whether it is loading, the error to show and
 * the selected season tab, all in [uiStateFlow]. [load] fetches the meta through the addon meta
 * source (the graph's StreamSource, a MetaRepository), whose states sync.AutoSyncHelper (case 12)
 * applies; the titles like it come from the chosen source (loadMetaDetails: Ixrivo, Trakt or TMDB). A series
 * also gets its episode shuffle state ([shuffleState], from the active profile's shuffle store,
 * watched episodes and progress), and its episodes' watched marks ([watchedEpisodes]), which the
 * episode options set. Its library button adds the title to the active profile's library or takes
 * it out (LibraryToggleCoroutine over the graph's library repository).
 */
class MetaDetailsViewModel(
    private val streamSource: StreamSource,
    internal val tmdbMetadataService: TmdbMetadataService,
    private val shuffleResolver: EpisodeShuffleResolver,
    private val shuffleStore: EpisodeShuffleRepository,
    private val profileManager: ProfileManager,
    private val watchedItems: WatchedItemsPreferences,
    internal val layoutPreferences: LayoutPreferenceDataStore,
    internal val libraryRepository: LibrarySyncRepository,
    val context: Context,
    private val watchProgress: WatchProgressRepository2,
    private val trailerService: TrailerService,
    private val commentsRepository: CommentsRepository,
    private val traktSettings: TraktSettingsDataStore,
    internal val tmdbSettings: TmdbSettingsDataStore,
    private val catalogPrefs: StreamBadgeSettingsDataStore,
    /** The episode ratings' lookups: TMDB ids, and the ratings by episode (the graph's, whose caches outlive the page). */
    internal val tmdbService: app.metadata.TmdbService = app.metadata.TmdbService(tmdbMetadataService.api),
    internal val mappingService: app.sync.IdMapper = app.sync.IdMapper(tmdbMetadataService.api),
    /** The "more like this" sources besides TMDB (loadMetaDetails), and the Trakt sign-in that lets Trakt's be used. */
    internal val traktRelatedRepository: TraktRelatedRepository,
    internal val ixrivoRelatedService: IxrivoRelatedService,
    internal val ixrivoAuthRepository: IxrivoAuthRepository,
    private val traktAuthDataStore: AuthDataStore,
) : ViewModel() {
    /** The library the title is added to or taken out of. */
    val libraryEntryOps: LibraryEntryOps get() = libraryRepository

    /** The entry of a library toggle that waits for the removals a tracking provider asked to confirm. */
    var pendingLibraryInput: LibraryEntryInput? = null

    val uiStateFlow = MutableStateFlow(MetaDetailsUiState())

    /** The same state under the name the detail actions (DetailActionLambda) use. */
    internal val _uiState: MutableStateFlow<MetaDetailsUiState> get() = uiStateFlow
    val uiState: MutableStateFlow<MetaDetailsUiState> get() = uiStateFlow

    /** Whether the stream picked last is remembered (PlaybackFlagUpdater 1). */
    var rememberLastSource = false

    init {
        // The layout settings' trailer button switch shows or hides the page's trailers.
        viewModelScope.launch {
            catalogPrefs.detailPageTrailerButtonEnabled.distinctUntilChanged().collect { PlaybackFlagUpdater(0, this@MetaDetailsViewModel).invoke(it) }
        }
        // Where IMDb ratings show, and how the episode options draw their backdrop (RatingsVisibilityUpdater 0, 1).
        viewModelScope.launch {
            catalogPrefs.detailImdbRatingsVisibility.distinctUntilChanged().collect { RatingsVisibilityUpdater(0, it, this@MetaDetailsViewModel).update() }
        }
        viewModelScope.launch {
            layoutPreferences.episodeOptionsOverlayStyle.distinctUntilChanged().collect { RatingsVisibilityUpdater(1, it, this@MetaDetailsViewModel).update() }
        }
    }

    /** The id of the title the route asked for. */
    val contentId = MutableStateFlow("")

    /** The active profile's watch progress, which the detail actions mark a movie watched or unwatched in. */
    val watchProgressRepository: app.data.sync.WatchProgressOps get() = watchProgress

    /** The chosen "more like this" source, which LibraryStateLambda case 2 keeps as the setting changes. */
    var moreLikeThisSource = MoreLikeThisSource.TMDB

    init {
        // The chosen "more like this" source (LibraryStateLambda case 2), every value as it comes; started after
        // the field's start value is set, which would else overwrite a value the flow hands at once.
        viewModelScope.launch {
            traktSettings.moreLikeThisSource.collectLatest(LibraryStateLambda(2, this@MetaDetailsViewModel))
        }
    }

    /** The same source under the name loadMetaDetails reads it by. */
    var preferredMoreLikeThisSource: MoreLikeThisSource
        get() = moreLikeThisSource
        set(value) { moreLikeThisSource = value }

    /** The settings loadMetaDetails reads as they stand when a meta is shown: the Trakt sign-in, and "hide unreleased". */
    var isTraktAuthenticated = false
    var hideUnreleasedContent = false

    /** The season whose episodes show; null shows the first season. */
    val selectedSeason = MutableStateFlow<Int?>(null)

    private var loadJob: Job? = null
    private var ratingsJob: Job? = null

    /** The route's item type and id, which the episode ratings fall back on. */
    var mediaType: String = ""
    val mediaId: String get() = contentId.value

    /** The addon the page's item was last loaded from, which a retry loads it from again. */
    private var addonBaseUrl: String? = null


    fun contentType(item: Meta): ContentType = item.type

    /** The IMDb id that content [id] carries ("tt123", or "tt123:1:2" for an episode); null without one. */
    fun resolveCachedId(id: String): String? = AppHelpers.parseContentIds(id).imdb

    /**
     * The shuffle state of the series shown, while shuffle is switched on in the layout settings;
     * null for a movie, before it loads and while shuffle is off.
     */
    val shuffleState = MutableStateFlow<PlaybackShuffleState?>(null)

    private var shuffleJob: Job? = null

    /** The (season, episode) pairs of the series shown that the active profile marked watched. */
    val watchedEpisodes = MutableStateFlow<Set<Pair<Int, Int>>>(emptySet())

    private var watchedJob: Job? = null

    /** The active profile's progress of the series' episodes, by (season, episode). */
    val episodeProgress = MutableStateFlow<Map<Pair<Int, Int>, WatchProgress>>(emptyMap())

    /** The comments section of the meta shown. */
    val commentsState = MutableStateFlow(TraktCommentsState())

    private var commentsJob: Job? = null
    private var commentsLoad: Job? = null
    private var commentsMetaId: String? = null

    /** Loads the meta of [itemType]/[itemId] from [addonBaseUrl] (or a cached one of any addon). */
    fun load(itemType: String, itemId: String, addonBaseUrl: String?) {
        contentId.value = itemId
        mediaType = itemType
        this.addonBaseUrl = addonBaseUrl
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // The meta source's states go to the handler (AutoSyncHelper case 12).
            (streamSource as app.sync.MetaRepository).streams(itemType, itemId, addonBaseUrl?.takeIf { it.isNotBlank() })
                .collect(sync.AutoSyncHelper(this@MetaDetailsViewModel, itemId, 12))
        }
    }

    /** Shows a loaded meta; it ends the loading state and clears an earlier error. */
    fun applyMeta(meta: Meta) {
        uiStateFlow.update { it.copy(meta = meta, isLoading = false, error = null) }
        viewModelScope.launch { runCatching { loadFromTmdb(meta) } }
        // The titles like it, from the chosen source (loadMetaDetails).
        viewModelScope.launch {
            isTraktAuthenticated = traktAuthDataStore.state.first().hasTokens
            hideUnreleasedContent = catalogPrefs.hideUnreleasedContent.first()
            runCatching { loadMetaDetails(meta) }
        }
        observeShuffle(meta)
        observeComments(meta)
        // A series' episode ratings (MetaDetailsTask), while the IMDb ratings setting shows episodes'.
        ratingsJob?.cancel()
        val ratings = uiStateFlow.value.detailImdbRatings
        if (meta.type != ContentType.MOVIE && ratings.showEpisodeRating(true)) {
            ratingsJob = viewModelScope.launch { app.sync.MetaDetailsTask().loadEpisodeRatings(this@MetaDetailsViewModel, meta) }
        }
        viewModelScope.launch { runCatching { refreshLibraryEntry(meta) } }
        watchedJob?.cancel()
        watchedJob = viewModelScope.launch {
            val profileId = profileManager.activeProfileId.value
            combine(watchedItems.getWatchedEpisodes(profileId, meta.id), watchProgress.observeProgress(profileId, meta.id, null)) { watched, progress ->
                watched to progress
            }.collect { (watched, progress) ->
                watchedEpisodes.value = watched
                episodeProgress.value = progress.values.filter { it.season != null && it.episode != null }
                    .groupBy { it.season!! to it.episode!! }.mapValues { (_, entries) -> entries.maxBy { it.lastWatched } }
                uiStateFlow.update { it.copy(progressByEpisode = episodeProgress.value, optimisticEpisodeProgress = optimisticWatched.toSet()) }
                val next = if (meta.type == ContentType.MOVIE) null else nextToWatch(meta, progress.values, watched)
                // A movie counts as watched once an entry of it is watched to the end.
                val movieWatched = meta.type == ContentType.MOVIE && progress.values.any { it.isCompleted() }
                uiStateFlow.update { if (it.meta?.id == meta.id) it.copy(nextToWatch = next, isMovieWatched = movieWatched) else it }
            }
        }
    }

    /**
     * Marks [episodes] of the series shown watched ([watched]) or unwatched in the active profile:
     * their watched marks, and through the watch progress their stored progress (finished, or
     * dropped) and the trackers' history; episodes without a season and number are skipped.
     */
    fun setEpisodesWatched(episodes: List<Video>, watched: Boolean) {
        val meta = uiStateFlow.value.meta ?: return
        val numbered = episodes.filter { it.season != null && it.episode != null }
        if (numbered.isEmpty()) return
        val profileId = profileManager.activeProfileId.value
        viewModelScope.launch {
            if (watched) {
                val now = System.currentTimeMillis()
                watchedItems.addWatchedItems(numbered.map { WatchedItem(meta.id, meta.apiType, meta.name, it.season, it.episode, now, meta.poster) }, profileId)
                watchProgress.markWatchedBatch(numbered.map { savedEntryFor(meta, it) })
            } else {
                val keys = numbered.map { it.season!! to it.episode!! }
                watchedItems.removeWatchedEpisodes(meta.id, keys, profileId)
                watchProgress.markUnwatched(meta.id, meta.imdbId, keys)
            }
        }
    }

    /** The watch progress under the name the batch marks ([BatchWatchedLambda]) use. */
    val watchProgressOps: app.data.sync.WatchProgressOps get() = watchProgress

    /** Episodes a batch mark is marking watched, or unwatched, until [refreshWatchedState] keeps their marks. */
    val optimisticWatched: MutableSet<Pair<Int, Int>> = java.util.Collections.synchronizedSet(LinkedHashSet())
    val optimisticUnwatched: MutableSet<Pair<Int, Int>> = java.util.Collections.synchronizedSet(LinkedHashSet())

    /** A season's episodes, or those of the seasons before it, marked at once ([BatchWatchedLambda] kind [variant]). */
    private fun markBatch(variant: Int, season: Int) {
        val meta = uiStateFlow.value.meta ?: return
        viewModelScope.launch { BatchWatchedLambda(variant, season, meta, this@MetaDetailsViewModel).invoke() }
    }

    /** The finished progress entry a watched mark stores for [video] of [meta]. */
    fun savedEntryFor(meta: Meta, video: Video): WatchProgress = WatchProgress(
        contentId = meta.id,
        contentType = meta.apiType,
        name = meta.name,
        poster = meta.poster,
        backdrop = meta.backdropUrl,
        logo = meta.logo,
        videoId = video.id,
        season = video.season,
        episode = video.episode,
        episodeTitle = video.title,
        position = 1L,
        duration = 1L,
        lastWatched = System.currentTimeMillis(),
        progressPercent = 100f,
    )

    /**
     * After a batch write: the episodes it marked keep their watched marks (or lose them), the
     * optimistic sets empty, and the stored progress of the series is read again.
     */
    suspend fun refreshWatchedState() {
        val meta = uiStateFlow.value.meta ?: return
        val profileId = profileManager.activeProfileId.value
        val watched = synchronized(optimisticWatched) { optimisticWatched.toList().also { optimisticWatched.clear() } }
        val unwatched = synchronized(optimisticUnwatched) { optimisticUnwatched.toList().also { optimisticUnwatched.clear() } }
        val now = System.currentTimeMillis()
        if (watched.isNotEmpty()) watchedItems.addWatchedItems(watched.map { WatchedItem(meta.id, meta.apiType, meta.name, it.first, it.second, now, meta.poster) }, profileId)
        if (unwatched.isNotEmpty()) watchedItems.removeWatchedEpisodes(meta.id, unwatched, profileId)
        val progress = watchProgress.observeProgress(profileId, meta.id, null).first().values
            .filter { it.season != null && it.episode != null }
            .groupBy { it.season!! to it.episode!! }.mapValues { (_, entries) -> entries.maxBy { it.lastWatched } }
        episodeProgress.value = progress
        uiStateFlow.update { if (it.meta?.id == meta.id) it.copy(progressByEpisode = progress, optimisticEpisodeProgress = emptySet()) else it }
    }

    private fun observeShuffle(meta: Meta) {
        shuffleJob?.cancel()
        shuffleState.value = null
        if (meta.type == ContentType.MOVIE) return
        val profileId = profileManager.activeProfileId.value
        shuffleJob = viewModelScope.launch {
            combine(shuffleStore.observeSettings(profileId), shuffleResolver.observeShuffleState(profileId, meta.id, meta.apiType)) { profile, state ->
                state.takeIf { profile.globalEnabled }
            }.collect { shuffleState.value = it }
        }
    }

    /**
     * Shows the comments of a newly shown meta that Trakt knows while the setting is on, loading
     * their first page when they first show; a meta shown again keeps its comments.
     */
    private fun observeComments(meta: Meta) {
        if (commentsMetaId == meta.id) return
        commentsMetaId = meta.id
        commentsJob?.cancel()
        commentsLoad?.cancel()
        commentsState.value = TraktCommentsState()
        if (commentsRepository.traktIdOf(meta) == null) return
        commentsJob = viewModelScope.launch {
            traktSettings.showMetaComments.distinctUntilChanged().collect { show ->
                commentsState.update { it.copy(visible = show) }
                if (show && commentsState.value.page == 0 && !commentsState.value.isLoading) loadComments(reset = true)
            }
        }
    }

    /**
     * Loads the first page of the comments shown ([reset]), or the next one while more follow. A
     * failed first page shows the error (with a retry); a failed next page ends the paging.
     */
    fun loadComments(reset: Boolean) {
        val meta = uiStateFlow.value.meta ?: return
        val current = commentsState.value
        if (!reset && (!current.hasMore || current.isLoading || current.isLoadingMore)) return
        val page = if (reset) 1 else current.page + 1
        commentsState.update {
            if (reset) it.copy(comments = emptyList(), page = 0, hasMore = false, isLoading = true, isLoadingMore = false, error = null, selected = null) else it.copy(isLoadingMore = true)
        }
        commentsLoad?.cancel()
        commentsLoad = viewModelScope.launch {
            val result = runCatching { commentsRepository.loadComments(meta, current.video.takeIf { current.mode == CatalogSortField.EPISODE }, page) }
            commentsState.update { state ->
                result.fold(
                    // Items are keyed by id, so a comment that moved to the next page shows once.
                    { (comments, more) -> state.copy(comments = (state.comments + comments).distinctBy { it.id }, page = page, hasMore = more, isLoading = false, isLoadingMore = false) },
                    { state.copy(isLoading = false, isLoadingMore = false, hasMore = false, error = if (reset) context.getString(R.string.error_unknown) else state.error) },
                )
            }
        }
    }

    /**
     * The page's events: a season tab ([SeasonSelectedEvent]); a season's episodes marked watched
     * or unwatched ([OnMarkSeasonWatched], [OnMarkSeasonUnwatched]), or those of the seasons before
     * it ([MarkPreviousSeasonsWatched]; specials are no earlier season); and the comments: a mode
     * chip ([OnCommentsModeSelected]), an episode picked ([CommentsEpisodeSelected]), a comment
     * opened ([CommentSelected]), and the open comment moved by
     * [AdvanceCommentOverlayEvent.direction] through those loaded, or closed ([ClearSeasonMark]);
     * and the page's retry ([RetryLoadEvent]).
     */
    fun onEvent(event: DetailEvent) {
        val videos = uiStateFlow.value.meta?.videos.orEmpty()
        when (event) {
            is SeasonSelectedEvent -> selectSeason(event.season)
            is OnMarkSeasonWatched -> markBatch(2, event.season)
            is OnMarkSeasonUnwatched -> markBatch(1, event.season)
            is MarkPreviousSeasonsWatched -> markBatch(0, event.season)
            is OnCommentsModeSelected -> selectComments(event.mode, null)
            is CommentsEpisodeSelected -> selectComments(CatalogSortField.EPISODE, event.video)
            is CommentSelected -> commentsState.update { it.copy(selected = event.review) }
            ClearSeasonMark -> closeComment()
            RetryLoadEvent -> load(mediaType, contentId.value, addonBaseUrl)
            is OnPickerMembershipToggled -> toggleListMembership(event.listKey)
            is AdvanceCommentOverlayEvent -> commentsState.update { state ->
                val index = state.comments.indexOfFirst { it.id == state.selected?.id }
                state.comments.getOrNull(index + event.direction)?.takeIf { index >= 0 }?.let { state.copy(selected = it) } ?: state
            }
        }
    }

    /** The hero's events: the episodes before [OnMarkPreviousEpisodesWatched.video] in its season marked watched. */
    fun onEvent(event: MetaDetailsHeroContract) {
        when (event) {
            is OnMarkPreviousEpisodesWatched -> {
                val episode = event.video.episode ?: return
                val earlier = uiStateFlow.value.meta?.videos.orEmpty().filter { it.season == event.video.season && (it.episode ?: return@filter false) < episode }
                setEpisodesWatched(earlier, true)
            }
        }
    }

    /** Closes the comment open over the page. */
    fun closeComment() {
        commentsState.update { it.copy(selected = null) }
    }

    /** Shows the title's comments ([CatalogSortField.TITLE]) or those of [video]'s episode. */
    private fun selectComments(mode: CatalogSortField, video: Video?) {
        commentsState.update { it.copy(mode = mode, video = video.takeIf { mode == CatalogSortField.EPISODE }) }
        loadComments(reset = true)
    }

    /**
     * The episode a series' play button starts: the one last watched when it was left unfinished
     * (resumed), else the first episode after the last one finished that is not watched yet (in
     * season order, specials last), else the first one not watched; with every episode watched,
     * the first. Null without numbered episodes.
     */
    private fun nextToWatch(meta: Meta, progress: Collection<WatchProgress>, watched: Set<Pair<Int, Int>>): NextToWatch? {
        val episodes = meta.videos.filter { it.season != null && it.episode != null }
            .sortedWith(compareBy({ it.season == 0 }, { it.season }, { it.episode }))
        if (episodes.isEmpty()) return null
        val last = progress.filter { it.season != null && it.episode != null }.maxByOrNull { it.lastWatched }
        if (last != null && last.isInProgress()) {
            return NextToWatch(last, true, last.videoId, last.season, last.episode, context.getString(R.string.detail_btn_resume_episode, last.season, last.episode))
        }
        val finished = progress.filter { it.isCompleted() }.mapNotNull { p -> p.season?.let { s -> p.episode?.let { s to it } } }.toSet()
        val isWatched = { video: Video -> (video.season!! to video.episode!!).let { it in watched || it in finished } }
        val after = last?.let { p -> episodes.indexOfFirst { it.season == p.season && it.episode == p.episode } } ?: -1
        val video = episodes.drop(after + 1).firstOrNull { !isWatched(it) } ?: episodes.firstOrNull { !isWatched(it) } ?: episodes.first()
        return NextToWatch(null, false, video.id, video.season, video.episode, context.getString(R.string.detail_btn_play_episode, video.season, video.episode))
    }

    /**
     * The playable address of [trailer]: its YouTube video looked up through
     * [loadTrailer] (the trailer service); null (and the trailer error shown) when it has no video
     * or none resolves.
     */
    suspend fun resolveTrailer(trailer: MetaTrailer): String? {
        val youtubeId = trailer.ytId?.trim()?.takeIf { it.isNotEmpty() }
        if (youtubeId == null) {
            showMessage(applyLocaleOverride(context).getString(R.string.detail_trailer_error), true)
            return null
        }
        uiStateFlow.update { it.copy(trailer = trailer, isTrailerLoading = true, trailerError = null) }
        loadTrailer(youtubeId, trailer)
        val state = uiStateFlow.value
        if (state.trailer?.ytId != trailer.ytId) return null
        state.trailerError?.let { showMessage(it, true) }
        return state.trailerUrl?.takeIf { state.trailerError == null }
    }

    private suspend fun loadTrailer(
        youtubeId: String,
        trailer: MetaTrailer,
    ) {
        val meta = uiStateFlow.value.meta
        // Takes the first standalone year from 1900 to 2099 in the release text, e.g. "2014–2019"
        // gives "2014". Null or blank text, or no such year, passes a null year.
        val cleanYear = meta?.releaseInfo
            ?.takeIf { it.isNotBlank() }
            ?.let { Regex("\\b(19|20)\\d{2}\\b").find(it)?.value }
        val result = trailerService.lookupUrl("https://www.youtube.com/watch?v=$youtubeId", meta?.name, cleanYear)
        uiStateFlow.update {
            // Apply the result only if the state still holds the trailer this fetch was for; if
            // another trailer was picked meanwhile, the late result is dropped and the state is
            // left unchanged.
            if (it.trailer?.ytId == trailer.ytId) {
                it.copy(
                    showTrailer = true,
                    isTrailerLoading = false,
                    trailerUrl = result?.videoUrl,
                    trailerAudioUrl = result?.audioUrl,
                    trailerError = if (result == null) {
                        applyLocaleOverride(context).getString(R.string.detail_trailer_error)
                    } else {
                        null
                    },
                )
            } else {
                it
            }
        }
    }

    /** Adds the title shown to the library, or takes it out when it is in. */
    fun toggleLibrary() {
        val meta = uiStateFlow.value.meta ?: return
        viewModelScope.launch {
            LibraryToggleCoroutine(this@MetaDetailsViewModel, meta).run()
            runCatching { refreshLibraryEntry(meta) }
        }
    }

    private suspend fun refreshLibraryEntry(meta: Meta) {
        val member = libraryRepository.getMembership(buildLibraryEntryInput(this, meta)).listMembership["local"] == true
        uiStateFlow.update { if (it.meta?.id == meta.id) it.copy(isLibraryEntry = member) else it }
    }

    /** Shows [message] on the page, as an error when [isError]. */
    fun showMessage(message: String, isError: Boolean) {
        uiStateFlow.update { it.copy(message = message, isMessageError = isError) }
    }

    /** Keeps the shown series' choice of including watched episodes in its shuffle. */
    suspend fun saveShuffleSettings(includeWatched: Boolean) {
        val meta = uiStateFlow.value.meta ?: return
        val settings = shuffleState.value?.settings ?: return
        shuffleStore.saveSettings(meta.id, settings.copy(includeWatched = includeWatched), profileManager.activeProfileId.value)
    }

    /**
     * TMDB's part of the page, as the TMDB settings allow: the cast, networks, production
     * companies and trailers, where the addon's meta has none.
     * The TMDB id is the meta's own ("tmdb:123") or the one TMDB finds for its IMDb id; with
     * neither, nothing is added.
     */
    private suspend fun loadFromTmdb(meta: Meta) {
        // The TMDB settings: while TMDB is off it adds nothing; each part has its own switch and
        // comes in the settings' language.
        val settings = tmdbSettings.settings.first()
        if (!settings.enabled) return
        val tmdbId = tmdbService.findId(meta.id, meta.apiType, meta.imdbId) ?: return
        val language = settings.language
        val cast = settings.useCredits && meta.castMembers.isEmpty()
        val networks = settings.useNetworks && meta.networks.isEmpty()
        val productions = settings.useProductions && meta.productionCompanies.isEmpty()
        val trailers = settings.useTrailers && meta.trailers.isEmpty()
        if (cast || networks || productions || trailers) {
            val enrichment = tmdbMetadataService.fetchEnrichment(tmdbId, meta.type, language)
            // Only while the same meta still shows; what the addon's meta has stays.
            uiStateFlow.update { state ->
                val shown = state.meta?.takeIf { it.id == meta.id } ?: return@update state
                state.copy(meta = shown.copy(
                    castMembers = if (cast) enrichment?.castMembers.orEmpty() else shown.castMembers,
                    networks = if (networks) enrichment?.networks.orEmpty() else shown.networks,
                    productionCompanies = if (productions) enrichment?.productionCompanies.orEmpty() else shown.productionCompanies,
                    trailers = if (trailers) enrichment?.trailers.orEmpty() else shown.trailers,
                ))
            }
        }
    }

    /** Marks the movie shown watched, or unwatched when it is (DetailActionLambda 1), and tells which it did. */
    fun toggleMovieWatched() {
        val meta = uiStateFlow.value.meta ?: return
        if (uiStateFlow.value.isWatchedUpdating) return
        viewModelScope.launch { DetailActionLambda(this@MetaDetailsViewModel, meta, 1).invoke(this) }
    }

    /**
     * Saves the list menu's choices for [meta] (the local library and the current source's lists);
     * removals a provider asks to confirm wait in [MetaDetailsUiState.pendingListRemovals]. [targets]
     * are the providers whose removals were confirmed.
     */
    suspend fun saveListMembership(
        meta: Meta,
        targets: List<Any?>,
    ) {
        uiStateFlow.update { it.copy(isUpdatingLists = true) }
        runCatching {
            libraryRepository.applyMembershipChanges(
                buildLibraryEntryInput(this, meta),
                ListMembershipChanges(uiStateFlow.value.listMembership),
                targets.mapTo(LinkedHashSet<SyncProvider>()) { SyncProvider.IXRIVO },
            )
        }
            .onSuccess { result ->
                if (result.hasRequiredRemovals) {
                    // Removals that need confirmation end the busy state and hold the
                    // confirmations for the UI. The save is not treated as finished until they are
                    // answered.
                    uiStateFlow.update {
                        it.copy(
                            isUpdatingLists = false,
                            pendingListRemovals = result.requiredRemovalConfirmations,
                        )
                    }
                } else {
                    onListMembershipSaved()
                }
            }
            .onFailure { error ->
                uiStateFlow.update {
                    it.copy(
                        isUpdatingLists = false,
                        listUpdateError = error.message
                            ?: context.getString(R.string.detail_error_update_lists_failed),
                        pendingListRemovals = emptyList(),
                    )
                }
            }
    }

    /** Opens the list menu of the meta shown, with its lists' membership of it (DetailActionLambda 0). */
    fun openListMenu() {
        val meta = uiStateFlow.value.meta ?: return
        viewModelScope.launch { DetailActionLambda(this@MetaDetailsViewModel, meta, 0).invoke(this) }
    }

    /** The current source's own lists (none for the local library), by key. */
    val listTabs: StateFlow<Map<String, LibraryListTab>?> = libraryRepository.listDetails.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    private fun toggleListMembership(key: String) {
        uiStateFlow.update { state ->
            val map = app.async.AppHelpers.toggleMembership(key, listTabs.value?.values.orEmpty().toList(), state.meta?.apiType, state.listMembership)
            // A null result means nothing changed, so the state is kept as is.
            if (map != null) state.copy(listMembership = map, listUpdateError = null) else state
        }
    }

    fun closeListMenu() {
        uiStateFlow.update { it.copy(showListSheet = false, listUpdateError = null, pendingListRemovals = emptyList()) }
    }

    /** Saved: the menu closes and the library button reads the title's membership again. */
    private suspend fun onListMembershipSaved() {
        closeListMenu()
        uiStateFlow.update { it.copy(isUpdatingLists = false) }
        uiStateFlow.value.meta?.let { runCatching { refreshLibraryEntry(it) } }
    }

    fun selectTab(tab: SeasonTab) {
        uiStateFlow.update { it.copy(selectedTab = tab) }
    }

    fun selectSeason(season: Int) {
        selectedSeason.value = season
    }

    companion object {
        /** The library entry of [meta]: its ids (parsed from its id), poster and text, for the local library. */
        @JvmStatic
        fun buildLibraryEntryInput(owner: MetaDetailsViewModel, meta: Meta): LibraryEntryInput {
            val ids = AppHelpers.parseContentIds(meta.id)
            return LibraryEntryInput(
                listKey = "local",
                itemId = meta.id,
                itemType = meta.apiType,
                name = meta.name,
                year = meta.releaseInfo?.let { Regex("""(\d{4})""").find(it)?.value?.toIntOrNull() },
                traktIds = ids.trakt,
                ixrivoIds = ids.ixrivo,
                imdbId = ids.imdb ?: meta.imdbId,
                tmdbId = ids.tmdb,
                posterUrl = meta.poster,
                posterShape = meta.posterShape,
                background = meta.background,
                logo = meta.logo,
                description = meta.description,
                releaseInfo = meta.releaseInfo,
                imdbRating = meta.imdbRating,
                genres = meta.genres,
            )
        }

        /** The id an episode's optimistic watched mark is kept under. */
        @JvmStatic
        fun videoIdOf(video: Video): String = video.id

        /** The video a movie's progress is kept under: its own video, or the meta itself. */
        @JvmStatic
        fun resolveVideoId(viewModel: MetaDetailsViewModel): String =
            viewModel.uiStateFlow.value.meta?.let { meta -> meta.videos.firstOrNull()?.id ?: meta.id } ?: viewModel.contentId.value

        /**
         * A failed reload over a meta already shown keeps that meta up and only ends the loading
         * state; with no meta shown there is nothing to fall back on and the error must show.
         */
        @JvmStatic
        fun tryRecoverFromError(viewModel: MetaDetailsViewModel): Boolean {
            if (viewModel.uiStateFlow.value.meta == null) return false
            viewModel.uiStateFlow.update { it.copy(isLoading = false) }
            return true
        }
    }
}
