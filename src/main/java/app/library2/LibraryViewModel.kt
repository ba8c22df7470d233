/*
 * Backs the library screen with one LibraryUiState flow that many collectors feed. The init block
 * subscribes to library entries, list tabs, source mode, watched ids, the sort preference, poster
 * layout and cloud settings. Most of these updates pass the new state through applyFilters, so
 * visible items, type tabs and genre and year options are always recomputed from the raw inputs
 * rather than patched. Cloud items arrive through refreshLibrary and pass through
 * applyCloudFilters. List management runs through runLibraryAction, which proceeds only while
 * isListActionAllowed holds for currentSourceKey and no other action is in progress. Messages and
 * errors stay for three seconds, and each new one cancels the previous timer.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.library2

import android.content.Context
// A four-digit year from 1900 to 2099, standing alone (the year rule).
import app.library2.TitleNormalizer.yearRegex as YEAR_REGEX
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.AuthManager
import app.welvelix.WelveLixFile
import app.welvelix.WelveLixItem
import app.welvelix.WelveLixPlaybackInfo
import app.welvelix.WelveLixRepository
import app.welvelix.WelveLixUiState
import app.welvelix.CloudPlaybackSessionStore
import app.data.sync.LibraryEntryOps
import app.data.sync.StreamSource
import app.data.sync.WatchProgressOps
import app.events.IndexedEvent
import app.library.LibraryMetaSyncer
import app.sync.LibrarySyncRepository
import app.sync.WatchProgressRepository2
import app.async.toSourceGroupForMode
import app.welvelix.StreamSuccess
import playback.AutoNextRequest
import playback.ExternalPlaybackTracker
import app.poster.CatalogSourceType
import posters.PosterPatterns
import app.profile.ProfileManager
import app.tracking.TrackingProviderRegistry
import com.sysalin.tv.R
import com.sysalin.tv.data.local.BellebexRepository
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.LibraryMutationStore
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.local.WatchedSeriesStateHolder
import com.sysalin.tv.domain.model.LibraryEntry
import com.sysalin.tv.domain.model.SavedLibraryItem
import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.domain.model.LibrarySourceMode
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import app.privavia.MappingFlowCollector
import kotlinx.coroutines.launch

/**
 * Holds no data of its own beyond a few job handles, currentSourceKey and the pending sort choice.
 * Everything the screen shows lives in uiStateFlow and is rebuilt by the filter functions below.
 */
class LibraryViewModel(
    val libraryRepository: LibraryEntryOps,
    val welveLixRepository: WelveLixRepository,
    val cloudPlaybackSessionStore: CloudPlaybackSessionStore,
    val externalPlaybackTracker: ExternalPlaybackTracker,
    val playerSettingsDataStore: PlayerSettingsDataStore,
    val metaRepository: StreamSource,
    val bellebexSettingsDataStore: BellebexRepository,
    val layoutPreferenceDataStore: LayoutPreferenceDataStore,
    val libraryPreferences: LibraryMutationStore,
    val authManager: AuthManager,
    val trackingProviderRegistry: TrackingProviderRegistry,
    val watchProgressRepository: WatchProgressOps,
    val watchedSeriesStateHolder: WatchedSeriesStateHolder,
    val profileManager: ProfileManager,
    val posterOptions: LibraryMetaSyncer,
    val context: Context
) : ViewModel() {
    var loadJob: Job? = null
    /**
     * Compared with the key a list action was started for; while it is null, isListActionAllowed
     * is false and every list action and editor change is ignored.
     */
    var currentSourceKey: IndexedEvent<LibrarySourceMode>? = null
    /**
     * The three-second timer that clears the current message; kept so a newer message can cancel
     * it and get its full time on screen.
     */
    var messageJob: Job? = null
    var refreshJob: Job? = null
    /**
     * The sort option just chosen, paired with the profile it was chosen for. The profile
     * collector prefers it over the stored value, because the store write in setSortOption runs
     * asynchronously and may not have landed yet.
     */
    var pendingSortOption: Pair<Int, SortOption>? = null

    /**
     * Starts as the local library, still loading, with no items, the default sort, the ALL watched
     * filter, and the poster pattern enabled for every default catalog source.
     */
    val uiStateFlow = MutableStateFlow(
        LibraryUiState(
            sourceMode = LibrarySourceMode.LOCAL,
            allItems = emptyList(),
            visibleItems = emptyList(),
            welveLix = WelveLixUiState(),
            visibleCloudItems = emptyList(),
            availableCloudProviders = emptyList(),
            availableCloudTypes = emptyList(),
            selectedCloudProviderId = null,
            selectedCloudType = null,
            cloudSearchQuery = "",
            resolvingCloudFileKey = null,
            welveLixSettingsVersion = 0L,
            listTabs = emptyList(),
            availableTypeTabs = emptyList(),
            availableSortOptions = emptyList(),
            selectedListKey = null,
            selectedTypeTab = null,
            selectedSortOption = SortOption.DEFAULT,
            sortSelectionVersion = 0L,
            providerSortOrder = null,
            availableGenres = emptyList(),
            availableYears = emptyList(),
            selectedGenre = null,
            selectedYear = null,
            selectedWatchedFilter = LibraryWatchedFilter.ALL,
            watchedMovieIds = emptySet(),
            watchedSeriesIds = emptySet(),
            isSysalinAccount = false,
            isTrackingAuthenticated = false,
            posterCardWidthDp = 126,
            posterCardCornerRadiusDp = 12,
            isLoading = true,
            isSyncing = false,
            errorMessage = null,
            transientMessage = null,
            listManagement = null,
            showManageDialog = false,
            manageSelectedListKey = null,
            listEditorState = null,
            pendingOperation = false,
            customPosterUrlPattern = "",
            customPosterEnabledScreens = CatalogSourceType.defaultSources.map { it.key }.toSet()
        )
    )
    val uiState: StateFlow<LibraryUiState> = uiStateFlow.asStateFlow()
    /**
     * A set of ids that no method shown writes; it is exposed read-only through searchResults.
     */
    val searchResultsFlow = MutableStateFlow<Set<String>>(emptySet())
    val searchResults: StateFlow<Set<String>> = searchResultsFlow.asStateFlow()
    /**
     * Passed straight through from the holder, the same flow the init block folds into
     * watchedSeriesIds.
     */
    val watchedSeries: StateFlow<Set<String>> = watchedSeriesStateHolder.watchedSeries

    init {
        posterOptions.startObserving(viewModelScope)
        viewModelScope.launch {
            // Mirrors the store's active playback key into the state, so
            // resolveCloudFileShareReference can see a resolution in progress from uiStateFlow.
            cloudPlaybackSessionStore.activePlaybackKey.collect { playbackKey ->
                uiStateFlow.update { it.copy(activeCloudPlaybackKey = playbackKey) }
            }
        }
        // The cloud library follows its settings: each change of the switch or the accounts
        // (MappingFlowCollector's settings snapshot) resets its part of the state
        // (LibraryStateUpdateLambda), and with accounts loads it again.
        viewModelScope.launch {
            // distinctUntilChanged keeps an equal snapshot from resetting the cloud state again.
            // Only snapshots that actually differ reach the reset and the reload.
            flow<Any?> { bellebexSettingsDataStore.settings.collect(MappingFlowCollector(this, 11)) }.distinctUntilChanged().collect { snapshot ->
                snapshot as WelveLixSettingsSnapshot
                // The reset runs before the reload check, so a disabled switch or an empty account
                // list leaves the cloud state cleared and not refreshed.
                LibraryStateUpdateLambda(this@LibraryViewModel).invoke(snapshot)
                // refreshLibrary returns at once if a refresh is already marked as running, so
                // rapid settings changes do not stack loads.
                if (snapshot.enabled && snapshot.connectionKeys.isNotEmpty()) refreshLibrary()
            }
        }
        // Capabilities come out null when the mode has no source group (the local library) or when
        // its provider has no list service. A null here makes isListActionAllowed false and makes
        // moveListTab return early.
        viewModelScope.launch {
            // The library's source, and the list tools of its provider; none for the local library.
            (libraryRepository as LibrarySyncRepository).libraryMembership.map { mode ->
                mode to mode.toSourceGroupForMode()?.let(trackingProviderRegistry::getProvider)?.listService?.capabilities
            }.collect { (mode, capabilities) ->
                uiStateFlow.update { applyFilters(it.copy(sourceMode = mode, listManagement = capabilities)) }
            }
        }
        // Each new set of list details replaces the tabs, and applyFilters runs again because the
        // selected list decides which entries are shown.
        viewModelScope.launch {
            // The source's lists; the one shown stays while the source still has it, else the first shows.
            (libraryRepository as LibrarySyncRepository).listDetails.collect { details ->
                val tabs = details?.values?.toList().orEmpty()
                // For example, if "watchlist" is selected and the new tabs lack it, the first
                // tab's key is selected instead. With no tabs at all, the selection becomes null.
                uiStateFlow.update { state ->
                    val selected = state.selectedListKey?.takeIf { key -> tabs.any { it.key == key } } ?: tabs.firstOrNull()?.key
                    applyFilters(state.copy(listTabs = tabs, selectedListKey = selected))
                }
            }
        }
        // The repository switches to the entries of the new mode when the source mode changes, so
        // items from an old mode can't overwrite those of the new one.
        val libraryItems = libraryRepository.observeItems().map { items -> items.map(::libraryEntryOf) }
        // isLoading turns false on the first emission of entries, even when it is an empty list.
        viewModelScope.launch {
            libraryItems.collect { items ->
                uiStateFlow.update { applyFilters(it.copy(allItems = items, isLoading = false)) }
            }
        }
        // Watched movie ids feed the watched filter; only entries whose type is "movie" are
        // checked against them.
        viewModelScope.launch {
            (watchProgressRepository as WatchProgressRepository2).observeSet().collect { ids ->
                uiStateFlow.update { applyFilters(it.copy(watchedMovieIds = ids)) }
            }
        }
        // Ids for every other type are checked against the watched series set.
        viewModelScope.launch {
            watchedSeriesStateHolder.watchedSeries.collect { ids ->
                uiStateFlow.update { applyFilters(it.copy(watchedSeriesIds = ids)) }
            }
        }
        // Each profile switch loads that profile's sort option, so the sort follows the active
        // profile.
        viewModelScope.launch {
            profileManager.activeProfileId.collect { profileId ->
                val pending = pendingSortOption
                // Only a pending choice made under this same profile wins; a pending choice from
                // another profile is ignored and the store is read instead.
                val option = if (pending != null && pending.first == profileId) {
                    pending.second
                } else {
                    // Suspends until the store yields its first value for the profile, then uses
                    // only that value.
                    libraryPreferences.sortOption(profileId).first()
                }
                uiStateFlow.update { applyFilters(it.copy(selectedSortOption = option)) }
            }
        }
        // Poster card size (paired by IntPairSuspendLambda) and the screens the poster pattern applies to (stored by key).
        viewModelScope.launch {
            // combine emits only after both width and radius have a value, then again whenever
            // either one changes.
            combine(layoutPreferenceDataStore.posterCardWidthDp, layoutPreferenceDataStore.posterCardCornerRadiusDp, IntPairSuspendLambda())
                .collect { StateUpdateSuspendLambda(0, this@LibraryViewModel).invoke(it) }
        }
        viewModelScope.launch {
            // The scopes are reduced to their keys, so the check in applyFilters can test
            // membership with CatalogSourceType.LIBRARY.key.
            layoutPreferenceDataStore.posterApiScopes.map { scopes -> scopes.map { it.key }.toSet() }
                .collect { StateUpdateSuspendLambda(2, this@LibraryViewModel).invoke(it) }
        }
        // The poster pattern through the StateUpdateSuspendLambda kind 1 (refiltered only when it changes).
        viewModelScope.launch {
            layoutPreferenceDataStore.posterApiPattern.collect { StateUpdateSuspendLambda(1, this@LibraryViewModel).invoke(it) }
        }
        viewModelScope.launch {
            // Sign-in status becomes listsAvailable, one of the conditions isListActionAllowed
            // requires.
            authManager.isAuthenticated.collect { signedIn ->
                uiStateFlow.update { it.copy(listsAvailable = signedIn) }
            }
        }
    }

    val pendingKeys: ConcurrentHashMap.KeySetView<String, Boolean> = ConcurrentHashMap.newKeySet<String>()

    /**
     * Any error text is cleared, so a plain message never appears beside a stale error.
     */
    fun showMessage(message: String) {
        uiStateFlow.update { it.copy(error = null, message = message) }
        // Without the cancel, an older timer could clear this new message before its three seconds
        // are up.
        messageJob?.cancel()
        messageJob = viewModelScope.launch {
            delay(3_000)
            uiStateFlow.update { it.copy(message = null) }
        }
    }

    /**
     * Reads the current player preference once; it does not keep observing.
     */
    suspend fun getPlayerPreference() = playerSettingsDataStore.playerSettings.first().playerPreference

    // True only while the list manager is open for the same source, profile and mode as the stored key.
    fun isListActionAllowed(key: IndexedEvent<LibrarySourceMode>?): Boolean {
        // The key must be the stored one and must belong to the active profile (its index). A key
        // from another profile is refused even while it is stored.
        if (key != null && key == currentSourceKey && key.index == profileManager.activeProfileId.value) {
            val state = uiStateFlow.value
            // Also requires the same source mode as now, an open list manager, a signed-in
            // tracking account and known provider capabilities. If any one fails, the call returns
            // false.
            if (key.value == state.sourceMode &&
                state.isListManagerOpen &&
                state.listsAvailable &&
                state.trackingCapabilities != null
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Returns whether external playback started. Both a false result and an exception count as
     * failure and show the play-failed error.
     */
    suspend fun playCloudItem(playback: WelveLixPlaybackInfo, context: Context): Boolean {
        val item = playback.item
        val file = playback.file
        val title = playback.filename ?: file.name
        // videoId uses the same "itemKey:fileIdOrName" form as the playback key in
        // resolveCloudFileShareReference.
        val request = AutoNextRequest(
            id = item.key,
            type = "cloud",
            title = item.name,
            season = null,
            episode = null,
            displayTitle = null,
            videoId = "${item.key}:${file.idOrName}",
            sequenceIndex = 1,
            totalCount = playback.sequenceIndex + 1,
            filename = title,
            videoHash = null,
            profileId = profileManager.activeProfileId.value
        )
        // runCatching turns a thrown exception into false, so a failed start never escapes to the
        // caller.
        val started = runCatching {
            externalPlaybackTracker.startPlayback(
                request = request,
                url = playback.url,
                sourceName = title,
                headers = null,
                externalPlayerOriginalIntent = null,
                context = context
            )
        }.getOrDefault(false)
        if (!started) {
            // The message is read through the view model's own context, not the context passed in
            // for playback.
            showError(this.context.getString(R.string.cloud_library_play_failed))
        }
        return started
    }

    /**
     * Clearing currentSourceKey makes isListActionAllowed false, so any later list action or
     * editor change is ignored until a key is stored again.
     */
    fun closeListManager() {
        currentSourceKey = null
        uiStateFlow.update {
            it.copy(
                error = null,
                isListManagerOpen = false,
                listEditor = null,
                isListActionInProgress = false
            )
        }
    }

    /**
     * The state updates at once so the list re-sorts immediately, and the choice is remembered for
     * this profile before the store write finishes.
     */
    fun setSortOption(option: SortOption) {
        val profileId = profileManager.activeProfileId.value
        pendingSortOption = profileId to option
        uiStateFlow.update {
            applyFilters(
                it.copy(
                    selectedSortOption = option,
                    sortSelectionVersion = if (it.selectedSortOption != option) {
                        it.sortSelectionVersion + 1
                    } else {
                        it.sortSelectionVersion
                    }
                )
            )
        }
        // The write runs in its own coroutine, so setSortOption returns without waiting for
        // storage.
        viewModelScope.launch {
            libraryPreferences.setSort(profileId, option)
        }
    }

    /**
     * A second refresh is skipped while the cloud library reports one in progress. Filters are
     * reapplied so stale provider or type selections are pruned.
     */
    fun refreshLibrary() {
        // The in-progress flag is set before the coroutine starts, so a second call made before
        // loading finishes returns here.
        if (uiStateFlow.value.welveLix.isRefreshing) return
        uiStateFlow.update { it.copy(welveLix = it.welveLix.copy(isRefreshing = true)) }
        refreshJob = viewModelScope.launch {
            // The fetched cloud state replaces the whole welveLix part, including its refreshing
            // flag.
            val welveLix = welveLixRepository.getLibraryItems()
            uiStateFlow.update { applyCloudFilters(it.copy(welveLix = welveLix)) }
        }
    }

    /**
     * Moves the managed personal list one place up or down, and sends the new order of personal
     * lists only. It returns without action if reordering is unsupported, no personal list is
     * managed, or the move would leave the list bounds.
     */
    fun moveListTab(moveUp: Boolean) {
        val state = uiStateFlow.value
        val capabilities = state.trackingCapabilities
        if (capabilities == null || !capabilities.canReorderLists) return
        val personalTabs = state.availableListTabs.filter { it.type == LibraryListTab.Type.PERSONAL }
        val currentIndex = personalTabs.indexOfFirst { it.key == state.managedListKey }
        if (currentIndex < 0) return

        val targetIndex = if (moveUp) currentIndex - 1 else currentIndex + 1
        if (targetIndex < 0 || targetIndex >= personalTabs.size) return

        val reorderedTabs = personalTabs.toMutableList()
        // The tab is removed and then inserted at the target. For tabs [A, B, C] with B managed
        // and moveUp, the result is [B, A, C].
        reorderedTabs.add(targetIndex, reorderedTabs.removeAt(currentIndex))
        runLibraryAction(
            successMessage = R.string.library_list_order_updated,
            errorFallback = R.string.library_error_reorder_lists_failed
        ) { sourceKey ->
            (libraryRepository as LibrarySyncRepository).reorderLists(ArrayList(reorderedTabs.map { it.key }), sourceKey.value)
        }
    }

    /**
     * Resolves a cloud file to a stream URL and passes it to onResolved. The callback gets null
     * when the result is not a StreamSuccess.
     */
    fun resolveCloudFileShareReference(
        item: WelveLixItem,
        file: WelveLixFile,
        onResolved: (String?) -> Unit
    ) {
        val playbackKey = "${item.key}:${file.idOrName}"
        // Only one resolution runs at a time. While any key is marked, further calls return
        // without calling onResolved.
        if (uiStateFlow.value.activeCloudPlaybackKey != null) return

        viewModelScope.launch {
            // The file's key marks it as resolving until its link is known.
            cloudPlaybackSessionStore.activePlaybackKey.value = playbackKey
            val result = welveLixRepository.resolveLibraryItem(item, file)
            cloudPlaybackSessionStore.activePlaybackKey.value = null
            onResolved((result as? StreamSuccess)?.url)
        }
    }

    /**
     * Runs a list change for the key stored when the list manager opened. It shows successMessage
     * when the change succeeds, or the error's own text (falling back to errorFallback) when it
     * fails.
     */
    fun runLibraryAction(
        successMessage: Int,
        errorFallback: Int,
        action: suspend (IndexedEvent<LibrarySourceMode>) -> Unit
    ) {
        if (!isListActionAllowed(currentSourceKey)) return
        // The in-progress flag blocks a second action, and editor changes, until this one
        // finishes.
        if (uiStateFlow.value.isListActionInProgress) return
        // Cannot fail here, because isListActionAllowed has just returned true only for a non-null
        // key.
        val sourceKey = requireNotNull(currentSourceKey)
        uiStateFlow.update { it.copy(error = null, isListActionInProgress = true) }
        viewModelScope.launch {
            val result = runCatching { action(sourceKey) }
            // The flag is cleared before the message is shown, whatever the outcome.
            uiStateFlow.update { it.copy(isListActionInProgress = false) }
            result
                .onSuccess { showMessage(context.getString(successMessage)) }
                .onFailure { error -> showError(error.message ?: context.getString(errorFallback)) }
        }
    }

    /**
     * Returns the managed list only when it is a personal list; it returns null when nothing is
     * managed or the managed list is of another type.
     */
    fun selectedPersonalList(): LibraryListTab? {
        val state = uiStateFlow.value
        val listKey = state.managedListKey ?: return null
        return state.availableListTabs.firstOrNull {
            it.key == listKey && it.type == LibraryListTab.Type.PERSONAL
        }
    }

    /**
     * Sets the same text as both error and message. After three seconds both are cleared, unless a
     * newer message has cancelled this timer.
     */
    fun showError(message: String) {
        uiStateFlow.update { it.copy(error = message, message = message) }
        messageJob?.cancel()
        messageJob = viewModelScope.launch {
            delay(3_000)
            uiStateFlow.update { it.copy(error = null, message = null) }
        }
    }

    /**
     * Saves the list editor's list in [source] under [name]: a new list ([LibraryEditorMode.CREATE]),
     * or the one edited. The description is sent only when it is non-blank after trimming and the
     * tracking service supports descriptions; otherwise none is passed.
     */
    internal suspend fun updateListSelection(
        editor: LibraryEditorState,
        source: LibrarySourceMode,
        name: String,
    ) {
        // For example, "  My picks " becomes "My picks" when descriptions are supported. A blank
        // or unsupported description becomes null, and orEmpty then sends an empty string.
        val description = editor.description.trim().takeIf {
            it.isNotBlank() && uiStateFlow.value.listManagement?.supportsDescription == true
        }
        val repository = libraryRepository as LibrarySyncRepository
        when (editor.mode) {
            LibraryEditorMode.CREATE -> repository.createList(
                name = name,
                description = description.orEmpty(),
                privacy = editor.privacy,
                source = source,
            )

            // An edit with no listId fails in requireNotNull with an IllegalArgumentException
            // before the repository is called.
            LibraryEditorMode.EDIT -> repository.updateList(
                id = requireNotNull(editor.listId),
                name = name,
                description = description.orEmpty(),
                privacy = editor.privacy,
                source = source,
            )
        }
    }

    /**
     * Follows the same guards as runLibraryAction. A null editor stays null, because the transform
     * runs only on an existing one.
     */
    fun updateListEditor(transform: (ListEditorState) -> ListEditorState) {
        if (!isListActionAllowed(currentSourceKey)) return
        if (uiStateFlow.value.isListActionInProgress) return
        uiStateFlow.update { it.copy(listEditor = it.listEditor?.let(transform)) }
    }

    /**
     * Derives the visible cloud items and the provider and type options from welveLix, and drops a
     * selected provider or type that no longer matches anything.
     */
    fun applyCloudFilters(state: LibraryUiState): LibraryUiState {
        val selectedType = state.selectedCloudType
        // A provider id that no item carries any more is treated as no selection.
        val selectedProviderId = state.selectedCloudProviderId?.takeIf { id ->
            state.welveLix.providers.any { provider -> provider.items.any { it.providerId == id } }
        }

        val allCloudItems = ArrayList<WelveLixItem>()
        for (provider in state.welveLix.providers) {
            allCloudItems.addAll(provider.items)
        }
        val providerFiltered = if (selectedProviderId != null) {
            allCloudItems.filter { it.providerId == selectedProviderId }
        } else {
            allCloudItems
        }
        // A selected type is applied only if the provider-filtered items contain it; otherwise all
        // of them show.
        val typeFiltered = if (selectedType != null && providerFiltered.any { it.type == selectedType }) {
            providerFiltered.filter { it.type == selectedType }
        } else {
            providerFiltered
        }
        val query = state.cloudSearchQuery.trim()
        // Search text matches an item's name or any of its file names, ignoring case.
        val visibleCloudItems = if (query.isNotEmpty()) {
            typeFiltered.filter { item ->
                item.name.contains(query, ignoreCase = true) ||
                    item.files.any { it.name.contains(query, ignoreCase = true) }
            }
        } else {
            typeFiltered
        }

        // Providers are counted over all items, types only over the selected provider's items.
        val providerOptions = allCloudItems
            .groupBy { it.providerId to it.providerName }
            .map { (provider, items) -> LibraryFilterOption(provider.first, provider.second, items.size) }
            .sortedWith(compareBy { it.label.lowercase(Locale.ROOT) })
        // For example, with provider P1 holding three torrents and P2 two web items, selecting P1
        // offers only a torrents option with a count of 3, even if web was selected before.
        val typeOptions = providerFiltered
            .groupBy { it.type }
            .map { (type, items) ->
                val label = when (type.ordinal) {
                    0 -> context.getString(R.string.cloud_library_type_torrents)
                    1 -> context.getString(R.string.cloud_library_type_usenet)
                    2 -> context.getString(R.string.cloud_library_type_web)
                    3 -> context.getString(R.string.cloud_library_type_files)
                    else -> throw NoWhenBranchMatchedException()
                }
                LibraryFilterOption(type.name, label, items.size)
            }
            .sortedWith(compareBy { it.label.lowercase(Locale.ROOT) })

        val validProviderId = selectedProviderId?.takeIf { id -> providerOptions.any { it.key == id } }
        // With the example above, a web selection finds no web option among P1's items and becomes
        // null.
        val validType = selectedType?.takeIf { type -> typeOptions.any { it.key == type.name } }

        return state.copy(
            visibleCloudItems = visibleCloudItems,
            availableCloudProviders = providerOptions,
            availableCloudTypes = typeOptions,
            selectedCloudProviderId = validProviderId,
            selectedCloudType = validType
        )
    }

    /**
     * Rebuilds the library's visible items and its type, genre and year options from allItems and
     * the current selections. The steps are list, then type, then genre and year, then watched
     * status, then sort, then poster rewriting. Selections that no longer match are returned
     * cleared.
     */
    fun applyFilters(state: LibraryUiState): LibraryUiState {
        val sourceMode = state.sourceMode
        val sortOption = state.selectedSortOption
        val watchedSeriesIds = state.watchedSeriesIds
        val watchedMovieIds = state.watchedMovieIds
        val listKey = state.selectedListKey

        // A source with a group shows only the entries of the selected list. With no list
        // selected, only entries keyed with an empty list key match. The local library shows
        // everything.
        val sourceItems = if (sourceMode.toSourceGroupForMode() != null) {
            val key = listKey ?: ""
            state.allItems.filter { it.listKeys.contains(key) }
        } else {
            state.allItems
        }

        // The "__all__" tab turns type filtering off. Otherwise the trimmed, lowercased
        // mediaCategory, or type when that is null, must equal the tab key; a blank one counts as "unknown".
        val typeKey = state.selectedTypeTab?.key
        val typeFiltered = sourceItems.filter { entry ->
            if (typeKey != null && typeKey != "__all__") {
                (entry.mediaCategory ?: entry.type).trim().lowercase(Locale.ROOT).ifBlank { "unknown" } == typeKey
            } else {
                true
            }
        }
        // A year or genre that none of these titles has (after a refresh or a tab change) is dropped
        // before it filters, so the list doesn't come out empty under a selection that is gone.
        val selectedYear = state.selectedYear?.takeIf { year -> typeFiltered.any { releaseYear(it) == year } }
        val selectedGenre = state.selectedGenre?.takeIf { genre ->
            typeFiltered.any { entry -> (selectedYear == null || releaseYear(entry) == selectedYear) && entry.genres.any { it.equals(genre, ignoreCase = true) } }
        }

        var visible: List<LibraryEntry> = if (selectedGenre != null) {
            typeFiltered.filter { entry -> entry.genres.any { it.equals(selectedGenre, ignoreCase = true) } }
        } else {
            typeFiltered
        }
        if (selectedYear != null) {
            visible = visible.filter { releaseYear(it) == selectedYear }
        }
        // Ordinal 1 keeps only watched entries and ordinal 2 only unwatched ones. Movies are
        // checked against the watched movie ids, every other type against the watched series ids.
        visible = when (state.watchedFilter.ordinal) {
            0 -> visible
            1 -> visible.filter {
                if (it.type.equals("movie", ignoreCase = true)) {
                    watchedMovieIds.contains(it.id)
                } else {
                    watchedSeriesIds.contains(it.id)
                }
            }
            2 -> visible.filter {
                if (it.type.equals("movie", ignoreCase = true)) {
                    !watchedMovieIds.contains(it.id)
                } else {
                    !watchedSeriesIds.contains(it.id)
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }

        // Genre options respect the selected year, year options respect the selected genre.
        val yearScoped = if (selectedYear != null) {
            typeFiltered.filter { releaseYear(it) == selectedYear }
        } else {
            typeFiltered
        }
        val genreCounts = LinkedHashMap<String, Int>()
        for (entry in yearScoped) {
            for (genre in entry.genres) {
                // Genres are counted by their trimmed text with its case kept, so "Drama" and
                // "drama" become two options. Blank genres are skipped.
                val name = genre.trim()
                if (!name.isBlank()) {
                    genreCounts[name] = (genreCounts[name] ?: 0) + 1
                }
            }
        }
        // Sorted by count, highest first, with ties broken alphabetically regardless of case.
        val genreOptions = genreCounts.entries
            .sortedWith(compareByDescending<Map.Entry<String, Int>> { it.value }.thenBy { it.key.lowercase(Locale.ROOT) })
            .map { LibraryFilterOption(it.key, it.key, it.value) }

        val genreScoped = if (selectedGenre != null) {
            typeFiltered.filter { entry -> entry.genres.any { it.equals(selectedGenre, ignoreCase = true) } }
        } else {
            typeFiltered
        }
        val yearCounts = LinkedHashMap<String, Int>()
        for (entry in genreScoped) {
            // Entries with no recognizable year add no year option.
            val year = releaseYear(entry) ?: continue
            yearCounts[year] = (yearCounts[year] ?: 0) + 1
        }
        // Years are sorted as strings, newest first, which matches numeric order for four-digit
        // years.
        val yearOptions = yearCounts.entries
            .sortedWith(compareByDescending { it.key })
            .map { LibraryFilterOption(it.key, it.key, it.value) }

        // Items counted per type tab ignore the type selection but respect genre and year.
        val typeCountItems = sourceItems.filter { entry ->
            val matchesGenre = selectedGenre == null ||
                entry.genres.any { it.equals(selectedGenre, ignoreCase = true) }
            val matchesYear = selectedYear == null || releaseYear(entry) == selectedYear
            matchesGenre && matchesYear
        }

        // A provider's own order is used only if it was taken for this same source, list and sort
        // option. Entries it does not rank get Int.MAX_VALUE and so go last. Ordinals 1 to 4 use
        // it; 5 and 6 always sort by name.
        val snapshotComparator = state.providerSortOrder
            ?.takeIf { it.source == sourceMode && it.listKey == listKey && it.sortOption == sortOption }
            ?.let { snapshot ->
                compareBy<LibraryEntry> { entry ->
                    snapshot.ranks[entry.id] ?: Int.MAX_VALUE
                }
            }

        visible = when (sortOption.ordinal) {
            // Keeps the provider's order by each entry's position in allItems. This works because
            // sorting runs before the poster rewrite, so the entries are still equal to those in
            // allItems.
            0 -> if (sourceMode.toSourceGroupForMode() != null) {
                visible.sortedWith(
                    compareBy<LibraryEntry> { entry -> state.allItems.indexOf(entry) }
                        .thenBy(String.CASE_INSENSITIVE_ORDER) { it.name }
                        .thenBy { it.id }
                )
            } else {
                visible
            }
            1 -> visible.sortedWith(
                snapshotComparator ?: compareByDescending<LibraryEntry> { it.addedAt }
                    .thenBy(String.CASE_INSENSITIVE_ORDER) { it.name }
                    .thenBy { it.id }
            )
            2 -> visible.sortedWith(
                snapshotComparator ?: compareBy<LibraryEntry> { it.addedAt }
                    .thenBy(String.CASE_INSENSITIVE_ORDER) { it.name }
                    .thenBy { it.id }
            )
            // Newest year first. In a descending order a null year sorts after every real year, so
            // undated entries end up last.
            3 -> visible.sortedWith(
                snapshotComparator ?: compareByDescending<LibraryEntry> { releaseYear(it)?.toIntOrNull() }
                    .thenBy(String.CASE_INSENSITIVE_ORDER) { it.name }
                    .thenBy { it.id }
            )
            // Oldest year first; nullsLast puts undated entries at the end here too.
            4 -> visible.sortedWith(
                snapshotComparator ?: compareBy<LibraryEntry, Int?>(nullsLast(naturalOrder())) {
                    releaseYear(it)?.toIntOrNull()
                }
                    .thenBy(String.CASE_INSENSITIVE_ORDER) { it.name }
                    .thenBy { it.id }
            )
            // Ordinals 5 and 6 compare names ignoring case, in opposite directions, and break ties
            // by id in ascending order.
            5 -> visible.sortedWith(
                Comparator<LibraryEntry> { left, right -> left.name.compareTo(right.name, ignoreCase = true) }
                    .thenBy { it.id }
            )
            6 -> visible.sortedWith(
                Comparator<LibraryEntry> { left, right -> right.name.compareTo(left.name, ignoreCase = true) }
                    .thenBy { it.id }
            )
            else -> throw NoWhenBranchMatchedException()
        }

        val typeLabels = LinkedHashMap<String, String>()
        for (entry in sourceItems) {
            val category = (entry.mediaCategory ?: entry.type).trim()
            // For example, a mediaCategory of " anime_movie " gives the key "anime_movie" and the
            // label "Anime Movie".
            val typeKeyForEntry = (if (category.isBlank()) "unknown" else category).lowercase(Locale.ROOT)
            if (!typeLabels.containsKey(typeKeyForEntry)) {
                var label = typeKeyForEntry
                    .replace('_', ' ')
                    .replace('-', ' ')
                    .split(' ')
                    .filter { !it.isBlank() }
                    .joinToString(" ") { word -> word.replaceFirstChar { it.titlecase(Locale.ROOT) } }
                // A key made only of separators, such as "-", leaves no words, so it takes the
                // unknown-type string as its label.
                if (label.isBlank()) {
                    label = context.getString(R.string.type_unknown)
                }
                typeLabels[typeKeyForEntry] = label
            }
        }

        // Counts come from the genre- and year-filtered items, while the labels come from all
        // source items, so a tab can show a count of 0.
        val typeCounts = LinkedHashMap<String, Int>()
        for (entry in typeCountItems) {
            var category = (entry.mediaCategory ?: entry.type).trim()
            if (category.isBlank()) {
                category = "unknown"
            }
            val typeKeyForEntry = category.lowercase(Locale.ROOT)
            typeCounts[typeKeyForEntry] = (typeCounts[typeKeyForEntry] ?: 0) + 1
        }

        // Shows the all-types label followed by the total count in parentheses.
        val allTab = LibraryTypeTab(
            "__all__",
            context.getString(R.string.library_type_all) + " (" + typeCountItems.size + ")"
        )
        val preferredOrder = listOf("movie", "series", "tv", "show", "anime")
        // The known types come first in their listed order, then the rest alphabetically. For
        // example, {anime, documentary, movie} orders as movie, anime, documentary.
        val sortedTypeKeys = typeLabels.keys.sortedWith(
            compareBy<String>(
                { key -> preferredOrder.indexOf(key).let { if (it < 0) Int.MAX_VALUE else it } },
                { it }
            )
        )
        val typeTabs = listOf(allTab) + sortedTypeKeys.map { key ->
            LibraryTypeTab(key, "${typeLabels[key]} (${typeCounts[key] ?: 0})")
        }

        // Each selection is checked once more against the options just built, before it is
        // returned.
        val validGenre = selectedGenre?.takeIf { genre ->
            genreOptions.any { it.key.equals(genre, ignoreCase = true) }
        }
        val validYear = selectedYear?.takeIf { year -> yearOptions.any { it.key == year } }

        // The pattern applies only while the library is one of its screens.
        val posterPattern = state.customPosterUrlPattern
            .takeIf { CatalogSourceType.LIBRARY.key in state.customPosterEnabledScreens }.orEmpty()
        // With no pattern, or with the library excluded from the pattern's screens, entries keep
        // their own artwork.
        val displayedItems = if (posterPattern.isBlank()) {
            visible
        } else {
            visible.map { entry ->
                val posterKey = PosterPatterns.idsFor(entry.id, null)
                var type = entry.type
                // The pattern is resolved with "series" for "tv" entries.
                if (type.equals("tv", ignoreCase = true)) {
                    type = "series"
                }
                val hasLandscape = PosterPatterns.supportsLandscape(posterPattern)
                val posterUrl = PosterPatterns.resolve(posterPattern, posterKey, type, "poster")
                val landscapeUrl = if (hasLandscape) {
                    PosterPatterns.resolve(posterPattern, posterKey, type, "landscape")
                } else {
                    null
                }
                // rawPosterUrl keeps the original poster when an entry gets a pattern URL. An
                // entry for which the pattern yields no URL is returned unchanged.
                if (posterUrl != null || landscapeUrl != null) {
                    entry.copy(
                        poster = posterUrl ?: entry.poster,
                        rawPosterUrl = entry.rawPosterUrl ?: entry.poster,
                        landscapePoster = landscapeUrl ?: entry.landscapePoster
                    )
                } else {
                    entry
                }
            }
        }

        return state.copy(
            visibleItems = displayedItems,
            availableTypeTabs = typeTabs,
            availableGenres = genreOptions,
            availableYears = yearOptions,
            selectedGenre = validGenre,
            selectedYear = validYear
        )
    }

    /**
     * Shared helpers that need no view model state.
     */
    companion object {
        /** A provider's entry as it is, or a title saved in the local library as an entry. */
        fun libraryEntryOf(item: Any?): LibraryEntry = when (item) {
            is SavedLibraryItem -> LibraryEntry(
                id = item.id, type = item.type, name = item.name, poster = item.poster, posterShape = item.posterShape,
                background = item.background, logo = item.logo, description = item.description,
                releaseInfo = item.releaseInfo, imdbRating = item.imdbRating, genres = item.genres,
                addonBaseUrl = item.addonBaseUrl, addedAt = item.addedAt, backdrop = item.poster,
            )
            else -> item as LibraryEntry
        }

        /**
         * Returns the first year the regex finds in releaseInfo, for example "1999" for "1999".
         * With no releaseInfo or no match it returns null, and the entry then drops out of year
         * filtering and year options.
         */
        fun releaseYear(entry: LibraryEntry): String? {
            val releaseInfo = entry.releaseInfo ?: return null
            return YEAR_REGEX.find(releaseInfo)?.value
        }
    }
}

// The library state under the names this view model's lowered code reads and writes it by; each is the field
// beside it (the written LibraryUiState keeps its own names).
private val LibraryUiState.isListManagerOpen get() = showManageDialog
private val LibraryUiState.watchedFilter get() = selectedWatchedFilter
private val LibraryUiState.listsAvailable get() = isTrackingAuthenticated
private val LibraryUiState.trackingCapabilities get() = listManagement
private val LibraryUiState.availableListTabs get() = listTabs
private val LibraryUiState.managedListKey get() = manageSelectedListKey
/**
 * Set and cleared by runLibraryAction around each list change; while it is true, runLibraryAction
 * and updateListEditor return early.
 */
private val LibraryUiState.isListActionInProgress get() = pendingOperation
private val LibraryUiState.listEditor get() = listEditorState
/**
 * Filled from the playback session store by the init collector; a non-null value blocks another
 * resolution.
 */
private val LibraryUiState.activeCloudPlaybackKey get() = resolvingCloudFileKey
/**
 * When false, moveListTab returns without changing any order.
 */
private val app.tracking.TrackingCapabilities.canReorderLists get() = supportsReordering
/** copy under those names; a field left out keeps its value. */
private fun LibraryUiState.copy(
    activeCloudPlaybackKey: String? = resolvingCloudFileKey,
    listsAvailable: Boolean = isTrackingAuthenticated,
    error: String? = errorMessage,
    message: String? = transientMessage,
    isListManagerOpen: Boolean = showManageDialog,
    listEditor: LibraryEditorState? = listEditorState,
    isListActionInProgress: Boolean = pendingOperation,
) = copy(
    resolvingCloudFileKey = activeCloudPlaybackKey, isTrackingAuthenticated = listsAvailable, errorMessage = error, transientMessage = message,
    showManageDialog = isListManagerOpen, listEditorState = listEditor, pendingOperation = isListActionInProgress,
)
