/*
 * Exposes a LibraryMembershipManager and a PrivaViaProvider as a TrackingLibraryService for the
 * PRIVAVIA provider. Its state flows are the manager's and provider's own flows assigned directly,
 * while entry writes, membership changes and refreshes delegate to the manager.
 */
package app.privavia

import app.ixrivo.ProviderStore
import app.tracking.AddonRefreshRequest
import app.tracking.SyncProvider
import app.tracking.TrackingLibraryService
import app.util2.isPrivaviaListKey
import com.sysalin.tv.domain.model.LibraryEntryInput
import com.sysalin.tv.domain.model.ListMembershipChanges
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged

internal class PrivaviaListRepository(
    val service: LibraryMembershipManager,
    tracking: PrivaViaProvider,
) : TrackingLibraryService {
    override val providerId: SyncProvider = SyncProvider.PRIVAVIA
    override val config = service.writerAlias
    override val syncStatus = service.stateStore
    override val library: StateFlow<Any?> = tracking.state
    override val lists: Flow<Any?> = service.changeState
    override val status: Flow<Any?> = service.startedState
    override val history: Flow<Any?> = service.startedSyncState

    override fun toProviderKeys(currentMembership: Map<String, Any?>): Map<String, Any?> {
        // Only a stored Boolean true counts as on the watchlist; a missing key, null or any other
        // value counts as off.
        val watchlist = currentMembership["privavia:watchlist"] == true
        // Works on a copy and flips the watchlist key, e.g. {privavia:watchlist=true} becomes
        // false and an empty map gains privavia:watchlist=true.
        return currentMembership.toMutableMap().apply { put("privavia:watchlist", !watchlist) }
    }

    override suspend fun upsertEntry(input: LibraryEntryInput) =
        service.snapshotMembership(input)

    override suspend fun updateMembership(
        input: LibraryEntryInput,
        changes: ListMembershipChanges,
        flag: Boolean,
    ) {
        service.applyChanges(input, changes)
    }

    override fun observeItem(itemId: String, itemType: String): Flow<Any?> =
        ProviderStore(service.stateMapper, itemId, itemType, 1).distinctUntilChanged()

    /**
     * Matches the exact watchlist key, any key prefixed with privavia:list:, or whatever
     * isPrivaviaListKey also accepts.
     */
    override fun isInLibrary(key: String): Boolean =
        key == "privavia:watchlist" || key.startsWith("privavia:list:") || isPrivaviaListKey(key)

    override suspend fun refresh() {
        // Every refresh from this adapter is reported to the manager as user-initiated.
        service.refresh(AddonRefreshRequest.USER_INITIATED)
    }
}
