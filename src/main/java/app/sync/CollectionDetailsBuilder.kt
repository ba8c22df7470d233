/*
 * Gathers suspend helpers that each act on collaborators passed in as parameters. They update list
 * memberships and user lists, remove watch progress, load and record player streams, drive
 * device-code and account sign-in, combine library sync inputs, resolve TMDB details, collection
 * parts and searches, and move focus or scroll in the UI. The class holds no state of its own:
 * every method reads and writes the flows, UI states or MutableState values of the view models and
 * stores it receives. Where try/catch is used, ordinary exceptions become an error field in a UI
 * state, while cancellation of the calling coroutine still propagates.
 */
package app.sync

import app.graphics.LogOutlines
import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.media3.exoplayer.ExoPlayer
import app.player.PlayerUiState
import app.player.PlayerViewModel
import app.player.applyStreamSettings
import app.player.buildMediaSource
import app.player.loadCollectionPart
import app.player.rememberStreamSelection
import app.ixrivo.NetworkMonitor
import app.subtitle.StreamInspection
import app.subtitle.StreamInspector
import com.sysalin.tv.R
import com.sysalin.tv.core.server.TmdbSourceSearchRequest
import com.sysalin.tv.core.server.TmdbSourceSearchResultInfo
import com.sysalin.tv.data.local.LibrarySettingsStore
import com.sysalin.tv.data.local.PlaybackLaunchMode
import com.sysalin.tv.data.remote.api.TmdbCollectionPart
import com.sysalin.tv.data.remote.dto.trakt.TraktCreateOrUpdateListRequestDto
import com.sysalin.tv.domain.model.LibraryEntryInput
import com.sysalin.tv.domain.model.LibraryListPrivacy
import com.sysalin.tv.domain.model.ListMembershipChanges
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.TmdbCollectionSourceType
import com.sysalin.tv.domain.model.TmdbSettings
import com.sysalin.tv.domain.model.Video
import playback.MediaLookupProvider
import playback.PlaybackContext
import app.dialogs.RepositoryChangeSet
import app.dialogs.RepositoryConfigViewModel
import app.profile.ProfileManager
import app.settings.AuthViewModel
import app.settings.LibrarySyncController
import app.settings.ProviderAuthUiState
import app.settings.SignInUiState
import app.settings.SignInViewModel
import app.settings.applySyncSnapshot
import app.settings.combineSyncInputs
import app.settings.combineSyncSnapshot
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import app.library.PosterOptionsViewModel
import app.metadata.TmdbDetailsSource
import app.metadata.TmdbMetadataRepository
import app.tracking.LibraryListTarget
import app.tracking.ListProvider
import app.tracking.SyncTrigger
import app.tracking.WatchProgressRepository
import app.catalog.TmdbSourceSearchHandler
import app.welvelix.PlaybackRequest
import app.privavia.AuthSession
import app.privavia.AuthSessionManager
import app.privavia.ListApiContext
import app.privavia.ListsLoader
import app.privavia.ListsSnapshot
import app.privavia.MissingListIdException
import app.privavia.PollApproved
import app.privavia.PollDenied
import app.privavia.PollExpired
import app.privavia.PollPending
import app.privavia.PollResult
import app.privavia.SyncState
import app.privavia.UserList
import app.privavia.asJsonObject
import app.privavia.longOrNull
import app.privavia.parseJson
import app.privavia.stringOrNull
import app.sync5.Account
import app.sync5.AccountProvider
import app.sync5.InFlightRequest
import app.sync5.SignInException
import app.sync5.SignInStatus
import app.sync5.SyncOptions
import app.sync5.SyncTarget
import app.ui.detail.ListMetrics
import app.ui.detail.requestFocusWithRetry
import app.home.HomeViewModel
import app.home.applyListMembershipChanges
import app.library2.PlaybackLaunchViewModel
import kotlin.coroutines.coroutineContext

class CollectionDetailsBuilder {

    /**
     * Sends the new name, description and privacy, as its apiValue, for list listId of user "me",
     * authorised by token, and returns the updateUserList response unchanged.
     */
    suspend fun updateTraktList(
        client: TraktListClient,
        listId: String,
        name: String,
        description: String,
        privacy: LibraryListPrivacy,
        token: String
    ) = client.api.updateUserList(token, "me", listId, TraktCreateOrUpdateListRequestDto(name, description, privacy.apiValue))

    /**
     * Hides the progress entry before attempting the delete, so it is hidden even when the delete
     * fails. The delete's outcome is returned to the caller, and a failure is first logged with
     * the repository's sync source display name.
     */
    suspend fun removeWatchProgress(
        repository: WatchProgressRepository,
        contentId: String,
        season: Int?,
        episode: Int?
    ): Result<Unit> {
        repository.hideProgress(season, episode, contentId)
        val result = runCatching {
            repository.deleteProgress(contentId, season, episode)
        }
        result.exceptionOrNull()?.let {
            Log.w("WatchProgressRepo", "Failed ${repository.syncSource().displayName} progress removal", it)
        }
        return result
    }

    /**
     * Records a played stream in the history store. It combines the caller's url, names and
     * headers with file details held on the view model (filename, video id, size, parent id,
     * title) and with the stream's info hash, file index, binge group, audio delay and addon
     * fields. When behaviorHints is null, the fields taken from it are saved as null.
     */
    suspend fun saveStreamHistory(
        viewModel: PlayerViewModel,
        streamUrl: String,
        contentName: String,
        episodeName: String,
        headers: Map<String, String>,
        stream: Stream
    ) {
        viewModel.streamHistoryStore.saveStream(
            streamUrl,
            contentName,
            episodeName,
            headers,
            viewModel.streamFilename,
            viewModel.streamVideoId,
            viewModel.streamVideoSize,
            stream.effectiveInfoHash,
            stream.effectiveFileIdx,
            bingeGroup = stream.behaviorHints?.bingeGroup,
            parentId = viewModel.streamParentId,
            title = viewModel.streamTitle,
            audioDelayMs = stream.behaviorHints?.audioDelayMs,
            audioDelayLanguage = stream.behaviorHints?.audioDelayLanguage,
            addonName = stream.addonName,
            addonLogo = stream.addonLogo,
            description = stream.description
        )
    }

    /**
     * Loads a stream in a fixed order: read the player settings once, apply them to the view model
     * for this url, build and set the media source, then start playback. The stream selection is
     * remembered only after prepare returns without throwing.
     */
    suspend fun runStreamLoad(
        viewModel: PlayerViewModel,
        url: String,
        headers: Map<String, String>,
        player: ExoPlayer,
        stream: Stream
    ) {
        try {
            // first() takes one snapshot of the settings flow, suspending until it emits, so later
            // settings changes do not affect this load.
            val settings = viewModel.settingsStore.playerSettings.first()
            applyStreamSettings(
                viewModel,
                url,
                headers,
                settings.streamingConfig,
                settings.streamingConfigEnabled,
                viewModel.userAgent,
                viewModel.playbackConfig.sourceMode
            )
            // The two nulls are positional arguments of buildMediaSource. The bound reference
            // viewModel.loadedBytes::get lets the source read that value when it needs it, instead
            // of receiving a value now.
            player.setMediaSource(
                buildMediaSource(
                    viewModel.mediaSourceFactory,
                    viewModel.appContext,
                    url,
                    headers,
                    null,
                    null,
                    viewModel.streamFilename,
                    viewModel.streamExtras,
                    viewModel.userAgent,
                    viewModel.loadedBytes::get,
                    viewModel.sourceOptions
                )
            )
            // playWhenReady is set before prepare, so playback starts as soon as the player is
            // ready.
            player.playWhenReady = true
            player.prepare()
            // A stream without an info hash is remembered by its url instead.
            rememberStreamSelection(viewModel, stream.behaviorHints?.bingeGroup, stream.effectiveInfoHash ?: url)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other failure while loading ends up as an error message, using the generic string when
            // the exception has none.
            viewModel.uiState.update {
                it.copy(
                    errorMessage = e.message
                        ?: viewModel.appContext.getString(R.string.player_error_play_stream_failed)
                )
            }
        }
    }

    /**
     * Does nothing unless a focus restore is pending. After a normal run it clears the pending
     * flag, so a repeated call returns at once.
     */
    suspend fun restoreFocusAfterDelay(
        focusRequester: FocusRequester,
        focusPending: MutableState<Boolean>,
        overlayVisible: MutableState<Boolean>,
        contentReady: MutableState<Boolean>,
        dialogVisible: MutableState<Boolean>
    ) {
        if (!focusPending.value) return
        // The call on focusRequester is wrapped in runCatching, so a throw there does not skip the
        // delayed step below.
        runCatching { focusRequester.a() }
        // After 200 ms the state is checked again. Focus is retried only when no overlay or dialog
        // is showing and the content is ready. For example, with the overlay still open the retry
        // is skipped, but the pending flag is still cleared.
        delay(200L)
        if (!overlayVisible.value && contentReady.value && !dialogVisible.value) {
            requestFocusWithRetry(0, focusRequester)
        }
        focusPending.value = false
    }

    suspend fun focusInitialControl(
        selectedId: String?,
        items: List<*>,
        state: PlayerUiState,
        primaryFocus: FocusRequester,
        fallbackFocus: FocusRequester
    ) {
        // An initial target is chosen only when nothing is selected yet.
        if (selectedId != null) return
        // Wait for the next frame so the focus targets are attached.
        g1.b1.a(coroutineContext).j { }
        // Content counts as present when any of items, audio tracks or subtitle tracks is
        // non-empty. For example, no items but one subtitle track still sends focus to
        // primaryFocus, while all three empty sends it to fallbackFocus.
        val hasContent = items.isNotEmpty() || state.audioTracks.isNotEmpty() || state.subtitleTracks.isNotEmpty()
        runCatching {
            if (hasContent) primaryFocus.a() else fallbackFocus.a()
        }
    }

    /**
     * Inspects a stream, taking its file name from pendingName when one is supplied and otherwise
     * from fallbackName.
     */
    suspend fun inspectStream(
        pendingName: Deferred<String?>?,
        url: String,
        headers: Map<String, String>,
        fallbackName: String?
    ): StreamInspection? {
        val resolvedName = if (pendingName == null) {
            null
        } else {
            try {
                pendingName.await()
            } catch (e: CancellationException) {
                coroutineContext.ensureActive()
                null
            }
        }
        // A supplied pendingName takes priority. If it resolves to null, no inspection runs and
        // null is returned even when fallbackName is set; fallbackName is used only when
        // pendingName itself is null.
        return if (pendingName != null) {
            if (resolvedName != null) StreamInspector.inspect(url, headers, resolvedName) else null
        } else {
            StreamInspector.inspect(url, headers, fileName = fallbackName)
        }
    }

    /**
     * Dispatches on content type and id format. Movies go to lookupMovie whatever the id, ids
     * prefixed mal: or kitsu: go to their own lookups, and everything else is read as a
     * tt-prefixed id. Null is returned whenever a required part is missing.
     */
    suspend fun lookupEpisodeData(
        context: PlaybackContext,
        provider: MediaLookupProvider,
        videoId: String
    ): List<*>? {
        val episode = context.episode
        val contentId = context.contentId
        if (context.type.equals("movie", ignoreCase = true)) {
            return provider.lookupService.lookupMovie(contentId, videoId)
        }
        if (videoId.startsWith("mal:")) {
            // For mal:123:5 the split gives id 123 and episode 5. With mal:123, or a non-numeric
            // third part, the context episode is used, and with neither the method returns null.
            // contentId is passed on as the tt id only when it has that prefix.
            val parts = videoId.split(":")
            val malId = parts.getOrNull(1) ?: return null
            val episodeNumber = parts.getOrNull(2)?.toIntOrNull() ?: episode ?: return null
            val imdbId = if (contentId.startsWith("tt")) contentId else null
            return provider.lookupService.lookupMal(malId, episodeNumber, imdbId, context.season, context.episode)
        }
        if (videoId.startsWith("kitsu:")) {
            val parts = videoId.split(":")
            val kitsuId = parts.getOrNull(1) ?: return null
            val episodeNumber = parts.getOrNull(2)?.toIntOrNull() ?: episode ?: return null
            val imdbId = if (contentId.startsWith("tt")) contentId else null
            return provider.lookupService.lookupKitsu(kitsuId, episodeNumber, imdbId, context.season, context.episode)
        }
        // The first colon-separated segment must start with tt. For tt1:2:4 the id is tt1, while
        // season and episode come from the context rather than from the id, and both must be
        // non-null.
        val imdbId = videoId.split(":").firstOrNull()?.takeIf { it.startsWith("tt") } ?: return null
        val season = context.season ?: return null
        val episodeNumber = episode ?: return null
        return provider.lookupService.lookupEpisode(season, episodeNumber, imdbId)
    }

    /**
     * Adds the new repository urls first, then removes those listed for removal. Any removed url
     * with no matching repository is skipped.
     */
    suspend fun applyRepositoryChanges(viewModel: RepositoryConfigViewModel, changes: RepositoryChangeSet) {
        for (url in changes.addedUrls) {
            viewModel.pluginManager.addRepository(url)
        }
        val repositories = viewModel.uiState.value.repositories
        for (url in changes.removedUrls) {
            // The first repository whose normalized url equals the normalized requested url is
            // removed, so differences that normalizeUrl strips do not prevent a match.
            val repository = repositories.firstOrNull {
                viewModel.normalizeUrl(it.url) == viewModel.normalizeUrl(url)
            }
            if (repository != null) {
                viewModel.pluginManager.removeRepository(repository.id)
            }
        }
        // The change is confirmed and the pending change cleared first. The server then stays up
        // for 2500 ms before it is stopped and its address and QR code are cleared. With no config
        // server, the safe calls are skipped but the UI state is still reset.
        viewModel.configServer?.confirmChange(changes.changeId)
        viewModel.uiState.update { it.copy(pendingChange = null) }
        delay(2500L)
        viewModel.configServer?.stop()
        viewModel.configServer = null
        viewModel.uiState.update { it.copy(serverActive = false, serverAddress = null, serverQrCode = null) }
    }

    /**
     * Runs a device-code sign-in for one profile. It starts the session, requests a new device
     * code when none is stored or the stored one has expired, then polls until the result is no
     * longer pending. Polling stops early when the scope is cancelled, the session stops being
     * current, or the active profile changes.
     */
    suspend fun runDeviceAuthorization(scope: CoroutineScope, viewModel: AuthViewModel, requestedSession: AuthSession) {
        var session = requestedSession
        val profileId = session.profileId
        val authClient = viewModel.authClient
        val profileManager = viewModel.profileManager
        val sessionManager = viewModel.sessionManager
        val uiState = viewModel.uiState
        try {
            sessionManager.beginSession(session)
            // Returns without touching the UI state if the active profile changed while the
            // session started. The finally block then changes nothing unless uiState already
            // refers to this session.
            if (profileId != profileManager.activeProfileId.value) return
            val deviceCode = sessionManager.state.value.deviceCode
            if (deviceCode == null || deviceCode.expiresAt <= System.currentTimeMillis()) {
                authClient.requestDeviceCode(session)
            }
            // The session is re-read after the code request and must still belong to the same,
            // still active profile.
            session = sessionManager.currentSession()
            if (session.profileId != profileId || session.profileId != profileManager.activeProfileId.value) return
            uiState.value = ProviderAuthUiState(session, isPolling = true)
            var result: PollResult
            do {
                if (!scope.isActive) return
                if (!sessionManager.isCurrent(session)) return
                if (session.profileId != profileManager.activeProfileId.value) return
                // The device code is re-read on every round, so a changed nextPollAt is honoured;
                // a missing code ends the method.
                val code = sessionManager.state.value.deviceCode ?: return
                // Each poll waits until the code's nextPollAt. For example, nextPollAt 3000 ms
                // ahead sleeps 3000 ms, while a time already passed gives a zero delay instead of
                // a negative one.
                delay((code.nextPollAt - System.currentTimeMillis()).coerceAtLeast(0L))
                // The profile is checked again after the wait, since it may have changed during
                // the sleep.
                if (session.profileId != profileManager.activeProfileId.value) return
                result = authClient.pollToken(session)
            } while (result == PollPending)
            when (result) {
                // On approval the UI shows the manager's current session and a full user-initiated
                // sync starts. Expired or denied results only have isPolling cleared in finally.
                PollApproved -> {
                    uiState.value = ProviderAuthUiState(sessionManager.currentSession())
                    viewModel.syncCoordinator.syncAll(SyncTrigger.USER_INITIATED)
                }
                PollExpired, PollDenied -> Unit
                else -> throw NoWhenBranchMatchedException()
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // An error is shown only while this session is still current, so a stale attempt
            // cannot overwrite a newer one.
            if (sessionManager.isCurrent(session)) {
                uiState.value = ProviderAuthUiState(session, errorMessage = viewModel.errorMessage(e))
            }
        } finally {
            // isPolling is cleared only when the UI state still holds this session, which leaves a
            // newer session's flag alone.
            val current = uiState.value
            if (current.session == session) {
                uiState.value = current.copy(isPolling = false)
            }
        }
    }

    /**
     * Signs in with the trimmed username; on success the UI state is reset before onSignedIn
     * receives the account.
     */
    suspend fun signIn(
        viewModel: SignInViewModel,
        provider: AccountProvider,
        address: String,
        username: String,
        password: String,
        onSignedIn: (Account) -> Unit
    ) {
        try {
            val account = viewModel.accountRepository.signIn(provider, address, username.trim(), password)
            viewModel.uiState.value = SignInUiState()
            onSignedIn(account)
        } catch (e: CancellationException) {
            viewModel.uiState.value = SignInUiState()
            throw e
        } catch (e: SignInException) {
            viewModel.uiState.value = SignInUiState(error = e.status)
        } catch (e: Exception) {
            viewModel.uiState.value = SignInUiState(error = SignInStatus.FAILED)
        }
    }

    /**
     * Settings, network status, session state and active profile are combined into one local
     * state, which is combined again with library lists, entries and watch-progress items. combine
     * emits only after every source has emitted once; after that, each emission from any source
     * rebuilds the snapshot and applies it. The method suspends in collect until cancelled or
     * until the combined flow completes.
     */
    suspend fun observeLibrarySync(
        settingsStore: LibrarySettingsStore,
        networkMonitor: NetworkMonitor,
        sessionManager: AuthSessionManager,
        profileManager: ProfileManager,
        controller: LibrarySyncController
    ) {
        val localState = combine(
            settingsStore.settings,
            networkMonitor.status,
            sessionManager.state,
            profileManager.activeProfileId,
            ::combineSyncInputs
        )
        val repository = controller.libraryRepository
        combine(repository.lists, repository.entries, localState, controller.watchProgress.items, ::combineSyncSnapshot)
            .collect { snapshot -> applySyncSnapshot(controller, sessionManager, profileManager, snapshot) }
    }

    /**
     * Every target in lists maps to ListProvider.IXRIVO, so the provider set has one element when
     * lists is non-empty and none when it is empty.
     */
    suspend fun updateListMembership(
        viewModel: PosterOptionsViewModel,
        input: LibraryEntryInput,
        changes: ListMembershipChanges,
        lists: List<LibraryListTarget>
    ) {
        val result = runCatching {
            viewModel.libraryRepository.updateListMembership(
                input,
                changes,
                lists.mapTo(LinkedHashSet()) { ListProvider.IXRIVO }
            )
        }
        // If the repository asks for confirmation, the affected lists become pending removals and
        // the busy flag is cleared; otherwise onListsUpdated handles success.
        result.onSuccess { membership ->
            if (membership.needsConfirmation()) {
                viewModel.uiState.update {
                    it.copy(isUpdatingLists = false, pendingListRemovals = membership.affectedLists)
                }
            } else {
                viewModel.onListsUpdated()
            }
        }
        // A failure clears the busy flag and pending removals and shows the exception message, or
        // the generic string when the message is null.
        result.exceptionOrNull()?.let { error ->
            viewModel.uiState.update {
                it.copy(
                    isUpdatingLists = false,
                    listsError = error.message
                        ?: viewModel.appContext.getString(R.string.poster_options_error_update_lists_failed),
                    pendingListRemovals = emptyList()
                )
            }
        }
    }

    /**
     * Returns null when no TMDB id resolves; otherwise it loads details in the configured
     * language.
     */
    suspend fun resolveTmdbId(source: TmdbDetailsSource, item: MetaPreview, settings: TmdbSettings): Any? {
        val resolver = source.idResolver
        val tmdbId = resolver.resolveTmdbId(item.id, item.apiType, null) ?: return null
        // The external-id step runs only for ids that parse as Int: "603" triggers it, a
        // non-numeric id skips it. The details request uses the original string either way.
        val numericId = tmdbId.toIntOrNull()
        if (numericId != null) {
            // The lookup result is not used; failures are ignored.
            runCatching { resolver.resolveExternalId(numericId, item.apiType) }
        }
        return source.metadataRepository.getDetails(tmdbId, item.type, settings.language)
    }

    /**
     * Starts one async load per part in the given scope, so the parts load concurrently. It waits
     * for all of them and keeps the non-null results in the order of parts; awaitAll fails as soon
     * as any load throws.
     */
    suspend fun fetchCollectionParts(
        scope: CoroutineScope,
        parts: List<TmdbCollectionPart>,
        cache: LinkedHashMap<*, *>,
        language: String,
        repository: TmdbMetadataRepository,
        region: String
    ): List<Any> =
        parts.map { part ->
            scope.async { loadCollectionPart(part, cache, language, repository, region) }
        }.awaitAll().filterNotNull()

    /**
     * Searches companies or collections by the query and maps each hit to id, display name and a
     * detail line. Any other source type, and any exception, yields an empty list.
     */
    suspend fun searchTmdbSource(
        type: TmdbCollectionSourceType,
        handler: TmdbSourceSearchHandler,
        request: TmdbSourceSearchRequest
    ): List<TmdbSourceSearchResultInfo> =
        runCatching {
            when (type) {
                // A company without a name gets the fallback string formatted with its id, and a
                // blank origin country becomes null.
                TmdbCollectionSourceType.COMPANY ->
                    handler.searchRepository.searchCompanies(request.query).map { result ->
                        TmdbSourceSearchResultInfo(
                            result.id,
                            result.name
                                ?: handler.context.getString(R.string.web_tmdb_company_fallback, result.id),
                            result.originCountry?.takeIf { it.isNotBlank() }
                        )
                    }
                // Collections follow the same rule, with a blank overview becoming null.
                TmdbCollectionSourceType.COLLECTION ->
                    handler.searchRepository.searchCollections(request.query).map { result ->
                        TmdbSourceSearchResultInfo(
                            result.id,
                            result.name
                                ?: handler.context.getString(R.string.web_tmdb_collection_fallback, result.id),
                            result.overview?.takeIf { it.isNotBlank() }
                        )
                    }
                else -> emptyList()
            }
        }.getOrElse { emptyList() }

    /**
     * Posts the new list and builds a local UserList from the response. A missing, zero or
     * negative id throws MissingListIdException, so nothing is added to the snapshot.
     */
    suspend fun addUserList(
        context: ListApiContext,
        requestBody: String,
        session: AuthSession,
        name: String,
        privacy: LibraryListPrivacy,
        snapshot: ListsSnapshot
    ): ListsSnapshot {
        val response = context.api.post("/lists/user/add", requestBody, session)
        val json = asJsonObject(parseJson(response.body))
        val id = longOrNull(json, "id")?.takeIf { it > 0L } ?: throw MissingListIdException()
        // The server's name is preferred, with the trimmed requested name used only when the
        // response has none. The private flag is true only for PRIVATE.
        val list = UserList(
            id,
            stringOrNull(json, "name") ?: name.trim(),
            privacy == LibraryListPrivacy.PRIVATE,
            null,
            null,
            null
        )
        // A list with the same id is dropped before the new one is appended, so a repeated id
        // replaces rather than duplicates. The new list gets an empty item list under its key.
        return snapshot.copy(
            lists = snapshot.lists.filterNot { it.id == id } + list,
            itemsByList = snapshot.itemsByList + (list.key() to emptyList())
        )
    }

    /**
     * Applies transform to the cached lists snapshot, loading it through ListsLoader first only
     * when the state has none. It returns the updated state paired with Unit.
     */
    suspend fun applyListsUpdate(
        context: ListApiContext,
        session: AuthSession,
        transform: suspend (ListsSnapshot) -> ListsSnapshot,
        state: SyncState
    ): Pair<SyncState, Unit> {
        val snapshot = state.listsSnapshot
            ?: ListsLoader(context.api, session).load(null, state.userId, context.clock(), false)
        return state.copy(listsSnapshot = transform(snapshot)) to Unit
    }

    /**
     * Settles request.result with the batch result, or marks the request failed and completes the
     * deferred exceptionally, so anyone awaiting it sees the same outcome. Cancellation is
     * recorded the same way before being rethrown.
     */
    suspend fun completeDeferredScope(
        request: InFlightRequest,
        target: SyncTarget,
        account: Account,
        options: SyncOptions,
        items: List<*>
    ) {
        try {
            val deferred = request.result
            // loadBatch runs inside coroutineScope, so a failure there reaches the catch below
            // instead of completing the deferred.
            deferred.complete(coroutineScope { loadBatch(items, target, account, options) })
        } catch (e: Throwable) {
            request.failed = true
            request.result.completeExceptionally(e)
            if (e is CancellationException) throw e
        }
    }

    /**
     * Scrolls to the selected video and then calls onScrolled. A null, blank or unmatched id
     * returns early without calling it.
     */
    suspend fun scrollToVideoIndex(
        selectedVideoId: String?,
        videos: List<Video>,
        density: t3.c_2,
        listState: f0.i0_2,
        onScrolled: () -> Unit,
        metrics: ListMetrics
    ) {
        if (selectedVideoId.isNullOrBlank()) return
        val index = videos.indexOfFirst { it.id == selectedVideoId }
        if (index < 0) return
        // The value is two thirds of the container height minus one item height: a 600 container
        // and 100 item give 300. This is passed through density.I, and the negated result goes to
        // listState.j together with the index.
        val offset = density.I(metrics.containerHeight * 2.0f / 3.0f - metrics.itemHeight)
        listState.j(index, -offset)
        onScrolled()
    }

    /**
     * Raises the busy flag before the repository call. Success without confirmation applies the
     * changes to the home view model directly.
     */
    suspend fun removePosterFromLists(
        viewModel: HomeViewModel,
        input: LibraryEntryInput,
        changes: ListMembershipChanges,
        lists: List<LibraryListTarget>
    ) {
        viewModel.uiState.update { it.copy(isUpdatingPosterLists = true) }
        val result = runCatching {
            viewModel.libraryRepository.updateListMembership(
                input,
                changes,
                lists.mapTo(LinkedHashSet()) { ListProvider.IXRIVO }
            )
        }
        result.onSuccess { membership ->
            if (membership.needsConfirmation()) {
                viewModel.uiState.update {
                    it.copy(isUpdatingPosterLists = false, pendingPosterListRemovals = membership.affectedLists)
                }
            } else {
                applyListMembershipChanges(viewModel, changes)
            }
        }
        // A failure is logged, then its message or the generic string is shown and pending
        // removals are cleared.
        result.exceptionOrNull()?.let { error ->
            LogOutlines.logFailure("Failed to confirm poster list removal: ", error.message, "HomeViewModel")
            viewModel.uiState.update {
                it.copy(
                    isUpdatingPosterLists = false,
                    posterListsError = error.message
                        ?: viewModel.appContext.getString(R.string.home_poster_lists_error_update_failed),
                    pendingPosterListRemovals = emptyList()
                )
            }
        }
    }

    /**
     * Internal mode calls onLaunch, external mode hands the request and context to the view model,
     * and ask mode only stores the request in pendingRequest and shows the chooser, without
     * launching anything yet.
     */
    suspend fun launchPlayback(
        viewModel: PlaybackLaunchViewModel,
        onLaunch: (PlaybackRequest) -> Unit,
        request: PlaybackRequest,
        context: Context,
        pendingRequest: MutableState<PlaybackRequest?>,
        showChooser: MutableState<Boolean>
    ) {
        when (viewModel.launchMode()) {
            PlaybackLaunchMode.INTERNAL -> onLaunch(request)
            PlaybackLaunchMode.EXTERNAL -> viewModel.launchExternally(request, context)
            PlaybackLaunchMode.ASK -> {
                pendingRequest.value = request
                showChooser.value = true
            }
        }
    }
}
