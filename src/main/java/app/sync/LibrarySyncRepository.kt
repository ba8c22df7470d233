/*
 * Exposes one library view that follows the active source: either the first tracking provider
 * whose library is connected, or the active profile's local store. `libraryMembership` works out
 * the current source mode from the Trakt setting and each provider's connected flag. The entry,
 * state, detail and membership flows switch to that mode's provider whenever it changes.
 * Membership edits either go to the providers or toggle the local store. Local edits start a
 * background `syncDirty` run, but only after the profile's first pull has finished and while the
 * user is signed in. List-management calls are checked again against the current source and
 * profile before they reach a provider's list service.
 */
package app.sync

import android.content.Context
import app.async.sourceGroup
import app.auth.AuthManager
import app.data.sync.LibraryEntryOps
import app.data.sync.StreamSource
import app.privavia.isServerItem
import app.profile.ProfileManager
import app.sync2.LibrarySyncService
import app.tracking.LibraryListProvider
import app.tracking.MembershipFailure
import app.tracking.SyncProvider
import app.tracking.TrackingMembershipApplyResult
import app.tracking.TrackingMembershipUpdateException
import app.tracking.TrackingProviderRegistry
import com.sysalin.tv.R
import com.sysalin.tv.data.local.LibraryMutationStore
import com.sysalin.tv.data.local.TraktSettingsDataStore
import com.sysalin.tv.domain.model.LibraryEntry
import com.sysalin.tv.domain.model.LibraryEntryInput
import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.domain.model.LibraryListPrivacy
import com.sysalin.tv.domain.model.LibrarySourceMode
import com.sysalin.tv.domain.model.ListMembershipChanges
import com.sysalin.tv.domain.model.ListMembershipSnapshot
import com.sysalin.tv.domain.model.SavedLibraryItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEmpty
import kotlinx.coroutines.flow.transformLatest
import kotlin.jvm.Volatile

class LibrarySyncRepository(
    private val appContext: Context,
    private val libraryPreferences: LibraryMutationStore,
    private val traktSettingsDataStore: TraktSettingsDataStore,
    private val librarySyncService: LibrarySyncService,
    private val authManager: AuthManager,
    metaRepository: StreamSource,
    private val trackingProviders: TrackingProviderRegistry,
    private val profileManager: ProfileManager,
) : LibraryEntryOps {
    /**
     * A `SupervisorJob` keeps one failed launch, such as the profile watcher or a sync run, from
     * cancelling the others in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob())
    private val pendingKeys = LinkedHashSet<String>()
    /**
     * True once the active profile's cloud library has been pulled: local changes are pushed only
     * after that, so the first pull applies the cloud's titles before this device's go up.
     */
    @Volatile private var active = false
    /**
     * Holds the most recent sync run so that `scheduleSync` can cancel it and chain the next run
     * after it.
     */
    private var syncJob: Job? = null
    private val _isSyncing = MutableStateFlow(false)
    val isSyncing: StateFlow<Boolean> get() = _isSyncing

    /**
     * `collectLatest` drops the previous profile's `pulledOnce` collection when the profile
     * changes, so `active` always reflects the current profile.
     */
    init {
        scope.launch {
            profileManager.activeProfileId.collectLatest { profileId ->
                libraryPreferences.pulledOnce(profileId).collect { active = it }
            }
        }
    }
    /**
     * Keeps providers in registry order and keeps only those whose library is connected. For
     * example, if A is connected and B is not, `activeGroups` is {A} and `primaryGroup` is A. With
     * no providers, `combine` of zero flows completes without emitting, so `onEmpty` supplies an
     * empty list.
     */
    val libraryMembership: Flow<LibrarySourceMode> = combine(
        traktSettingsDataStore.isEnabled,
        combine(trackingProviders.getAllProviders().map { provider -> provider.observeLibrary().map { active -> provider to active } }) { values ->
            values.filter { it.second }.map { it.first }
        }.onEmpty { emit(emptyList()) },
    ) { traktEnabled, activeProviders ->
        librarySourceMode(
            traktEnabled = traktEnabled,
            activeGroups = activeProviders.map { it.providerId }.toSet(),
            primaryGroup = activeProviders.firstOrNull()?.providerId,
        )
    }.distinctUntilChanged()
    /**
     * `transformLatest` drops the old provider's flow when the mode changes. It emits null when
     * the mode has no source group or the registry has no provider for it.
     */
    val listEntries: Flow<List<LibraryEntry>?> = libraryMembership.transformLatest { mode ->
        val group = mode.sourceGroup()
        val provider = group?.let(trackingProviders::getProvider)
        emitAll(provider?.observeEntries() ?: flowOf(null))
    }.distinctUntilChanged()
    val listStates: Flow<Map<String, Boolean>?> = libraryMembership.transformLatest { mode ->
        val group = mode.sourceGroup()
        val provider = group?.let(trackingProviders::getProvider)
        emitAll(provider?.observeStates() ?: flowOf(null))
    }.distinctUntilChanged()
    val listDetails: Flow<Map<String, LibraryListTab>?> = libraryMembership.transformLatest { mode ->
        val group = mode.sourceGroup()
        val provider = group?.let(trackingProviders::getProvider)
        emitAll(provider?.observeDetails() ?: flowOf(null))
    }.distinctUntilChanged()
    /**
     * The set of provider ids whose library is currently connected, with an empty set when the
     * registry has no providers.
     */
    val providerMembership: Flow<Set<SyncProvider>> = combine(
        trackingProviders.getAllProviders().map { provider -> provider.observeLibrary().transformLatest { active -> emit(provider.providerId to active) } },
    ) { values -> values.filter { it.second }.map { it.first }.toSet() }.onEmpty { emit(emptySet()) }.distinctUntilChanged()
    /**
     * Emits the matching entry's list keys together with the provider id. It emits null when no
     * provider applies or the item is not in the entries; the item id is matched through
     * `toLibraryKey` first.
     */
    fun observeMembership(itemId: String, itemType: String): Flow<LibraryItemMembership?> = libraryMembership.transformLatest { mode ->
        val provider = mode.sourceGroup()?.let(trackingProviders::getProvider)
        val entries = provider?.observeEntries() ?: flowOf(null)
        emitAll(entries.map { entries -> entries?.matchingEntry(itemId.toLibraryKey(), itemType)?.let { LibraryItemMembership(it.listKeys, provider?.providerId) } }.distinctUntilChanged())
    }.distinctUntilChanged()
    /**
     * Reads the source mode once, at call time, rather than observing it.
     */
    suspend fun updateMembership(
        input: LibraryEntryInput,
        providerMembership: Set<SyncProvider>,
    ): TrackingMembershipApplyResult {
        val source = libraryMembership.first()
        val provider = source.sourceGroup()?.let(trackingProviders::getProvider)
        if (provider != null) {
            // Server items cannot be stored with a tracking provider, so the call fails with a
            // localized message.
            if (input.isServerItem()) error(appContext.getString(R.string.library_server_title_unsupported))
            val snapshot = provider.upsertEntry(input)
            // The provider's current list membership for the item is passed on as the change set,
            // after `upsertEntry` has made sure the entry exists.
            val tracking = ListMembershipChanges(snapshot.listMembership)
            val dialog = provider.applyMembershipChanges(input, tracking)
            // A dialog from the provider stops the update and is returned to the caller, unless
            // IXRIVO is in the caller's provider set. In that case the dialog is ignored and the
            // update goes ahead.
            if (dialog != null && SyncProvider.IXRIVO !in providerMembership) return TrackingMembershipApplyResult(listOf(dialog))
            provider.updateMembership(input, tracking, provider.providerId in providerMembership)
            return TrackingMembershipApplyResult()
        }
        // Without a tracking provider the item is toggled in the local library.
        val profileId = profileManager.activeProfileId.value
        // Each call flips the item's local state: present means remove, absent means add.
        if (libraryPreferences.isInLibrary(input.itemId, input.itemType, profileId)) {
            // Removal runs in one edit (a transaction) of the profile's store.
            libraryPreferences.removeItem(input.itemId, input.itemType, profileId)
        } else {
            libraryPreferences.addItem(input.toSavedItem(), profileId)
        }
        // Pushes the local edit. `scheduleSync` does nothing until the profile has been pulled and
        // the user is signed in.
        scheduleSync(profileId)
        return TrackingMembershipApplyResult()
    }
    /**
     * Builds one map keyed by list. The "local" key holds the profile's library state, and each
     * connected provider adds its own list keys. A provider that reports the same key as an
     * earlier one overwrites it. Server items report only "local".
     */
    suspend fun getMembership(input: LibraryEntryInput): ListMembershipSnapshot {
        val profileId = profileManager.activeProfileId.value
        val local = libraryPreferences.isInLibrary(input.itemId, input.itemType, profileId)
        val membership = mutableMapOf("local" to local)
        if (input.isServerItem()) return ListMembershipSnapshot(listMembership = membership)
        trackingProviders.getAllProviders().forEach { provider ->
            if (provider.observeLibrary().first()) membership += provider.upsertEntry(input).listMembership
        }
        return ListMembershipSnapshot(listMembership = membership)
    }
    /**
     * Applies a desired map of list key to wanted state across the local store and every connected
     * provider. It runs in this order: collect dialogs, then change local, then update providers
     * in parallel.
     */
    suspend fun applyMembershipChanges(
        input: LibraryEntryInput,
        changes: ListMembershipChanges,
        providerMembership: Set<SyncProvider>,
    ): TrackingMembershipApplyResult {
        val desired = changes.desiredMembership
        // Each connected provider gets only the keys it owns, and providers with none are skipped.
        // For example, desired {"local": true, "w1": false} with a provider that owns "w1" gives
        // that provider {"w1": false}.
        val trackingProviders = this.trackingProviders.getAllProviders().mapNotNull { provider ->
            val active = provider.observeLibrary().first()
            if (active) desired.filterKeys(provider::hasList).takeIf { it.isNotEmpty() }?.let { provider to ListMembershipChanges(it) } else null
        }
        // Server items may only be removed from provider lists. Any wish to add one to a provider
        // list fails the whole call before anything changes.
        if (input.isServerItem() && trackingProviders.any { (_, value) -> value.desiredMembership.values.any { it } }) {
            error(appContext.getString(R.string.library_server_title_unsupported))
        }
        // For server items the provider changes are dropped, so only the local part is applied.
        val activeTrackingProviders = if (input.isServerItem()) emptyList() else trackingProviders
        // Dialogs are kept only when IXRIVO is not in the caller's provider set. Any dialog
        // returns early, before local or provider state is touched.
        val dialogs = activeTrackingProviders.mapNotNull { (provider, value) ->
            provider.applyMembershipChanges(input, value).takeIf { SyncProvider.IXRIVO !in providerMembership }
        }
        if (dialogs.isNotEmpty()) return TrackingMembershipApplyResult(dialogs)
        val profileId = profileManager.activeProfileId.value
        val local = desired["local"] == true
        val currentLocal = libraryPreferences.isInLibrary(input.itemId, input.itemType, profileId)
        // Sync is scheduled only when the local state actually changes.
        if (local != currentLocal) {
            if (local) libraryPreferences.addItem(input.toSavedItem(), profileId) else libraryPreferences.removeItem(input.itemId, input.itemType, profileId)
            scheduleSync(profileId)
        }
        // The supervisor scope and `runCatching` let every provider finish even if another one
        // fails. All failures are then reported together in a single exception.
        val failures = supervisorScope {
            activeTrackingProviders.map { (provider, value) ->
                async {
                    runCatching { provider.updateMembership(input, value, provider.providerId in providerMembership) }
                        .exceptionOrNull()?.let { MembershipFailure(provider.providerId, it) }
                }
            }.awaitAll().filterNotNull()
        }
        if (failures.isNotEmpty()) throw TrackingMembershipUpdateException(failures)
        return TrackingMembershipApplyResult()
    }
    suspend fun createList(name: String, description: String, privacy: LibraryListPrivacy, source: LibrarySourceMode) {
        // An empty id list means only the source and the connection are checked.
        resolveProvider(source, emptyList()).createList(name, description, privacy)
    }
    suspend fun updateList(id: String, name: String, description: String, privacy: LibraryListPrivacy, source: LibrarySourceMode) {
        resolveProvider(source, listOf(id)).updateList(id, name, description, privacy)
    }
    suspend fun deleteList(id: String, source: LibrarySourceMode) {
        resolveProvider(source, listOf(id)).deleteList(id)
    }
    suspend fun reorderLists(ids: ArrayList<String>, source: LibrarySourceMode) {
        resolveProvider(source, ids).reorderLists(ids)
    }
    /**
     * Asks the current source's provider to refresh. It does nothing when the mode has no source
     * group.
     */
    suspend fun syncFromSource() {
        val mode = libraryMembership.first()
        val group = mode.sourceGroup() ?: return
        trackingProviders.getProvider(group)?.refresh()
    }
    /**
     * Rejects the call if the library source differs from the one the caller saw, or if the
     * provider is not connected. It also rejects any list id the provider does not own. The
     * profile is read before and after these suspending checks, so a profile switch in between
     * also fails the call.
     */
    suspend fun resolveProvider(source: LibrarySourceMode, listIds: List<String>): LibraryListProvider {
        val profileId = profileManager.activeProfileId.value
        if (libraryMembership.first() != source) error("Library source changed")
        val group = source.sourceGroup()
        val provider = group?.let(trackingProviders::getProvider)
            ?: error("This library does not support list management")
        if (!provider.observeLibrary().first()) error("Connect the library account first")
        if (listIds.any { !provider.hasList(it) }) throw IllegalArgumentException("Invalid list for the library provider")
        if (profileManager.activeProfileId.value != profileId) error("Profile changed")
        return provider.listService ?: error("This provider does not support list management")
    }
    /** The provider's entries, or the profile's local library when the source is LOCAL. */
    override fun observeItems(): Flow<List<*>> = listEntries.transformLatest { entries ->
        emitAll(if (entries != null) flowOf(entries) else profileManager.activeProfileId.transformLatest { emitAll(libraryPreferences.items(it)) })
    }

    /** The library's tabs: the local library, then each active provider's. */
    suspend fun currentListKeys(): List<LibrarySourceMode> =
        listOf(LibrarySourceMode.LOCAL) + providerMembership.first().map { librarySourceMode(true, setOf(it), it) }

    /**
     * Public so that sync work outside this class can drive the same `isSyncing` flag.
     */
    fun setSyncing(value: Boolean) {
        _isSyncing.value = value
    }
    /**
     * Cancels the running sync but joins it before starting the next one, so `syncDirty` runs
     * never overlap for this repository. The `finally` block clears the flag even on cancellation
     * or failure.
     */
    private fun scheduleSync(profileId: Int) {
        if (!active || !authManager.isAuthenticated()) return
        val previousJob = syncJob
        previousJob?.cancel()
        syncJob = scope.launch {
            previousJob?.join()
            setSyncing(true)
            try {
                librarySyncService.syncDirty(profileId)
            } finally {
                setSyncing(false)
            }
        }
    }
    /**
     * Copies the input into the local store's saved-item shape, with `posterUrl` stored as
     * `poster`.
     */
    private fun LibraryEntryInput.toSavedItem(): SavedLibraryItem = SavedLibraryItem(
        id = itemId,
        type = itemType,
        name = name,
        poster = posterUrl,
        posterShape = posterShape,
        background = background,
        description = description,
        releaseInfo = releaseInfo,
        imdbRating = imdbRating,
        genres = genres,
        addonBaseUrl = addonBaseUrl,
        logo = logo,
    )
}
