package app.ixrivo

import app.profile.ProfileManager
import app.tracking.SyncProvider
import app.tracking.SyncResult
import app.tracking.TrackingHistoryItem
import app.tracking.TrackingMediaReference
import app.tracking.TrackingWriter

/**
 * [TrackingWriter] for Ixrivo. Resolves each item against the cached sync
 * snapshot and forwards the resulting media to [service]. Calls for a profile
 * other than the active one are ignored.
 */
class IxrivoSyncProvider(
    private val service: LookupResolver,
    private val syncRepository: CacheRepository,
    private val profileManager: ProfileManager,
) : TrackingWriter {

    override val providerId: SyncProvider = SyncProvider.IXRIVO

    override suspend fun addItems(
        profileId: Int,
        items: Collection<TrackingMediaReference>,
    ): SyncResult {
        // A call for any profile other than the active one returns an empty SyncResult and never
        // touches the cache or the service.
        if (profileId != profileManager.activeProfileId.value) return SyncResult()
        // This must stay ahead of the snapshot and index reads below.
        syncRepository.ensureLoaded()
        val snapshot = syncRepository.syncState.value.snapshot
        val entryIndex = syncRepository.entryIndex()
        // This yields one media per item, in the same order as items.
        val media = items.map { ref -> EntryUtils.toMedia(EntryUtils.findEntry(snapshot, ref, entryIndex)) }
        return service.pushAdds(media)
    }

    override suspend fun removeItems(
        profileId: Int,
        items: Collection<TrackingHistoryItem>,
    ): SyncResult {
        if (profileId != profileManager.activeProfileId.value) return SyncResult()
        // Unresolved items are skipped; if none remain, nothing is pushed.
        val resolvable = items.filterNot { it.isUnresolved }
        // Returning before ensureLoaded means an all-unresolved batch neither loads the cache nor
        // calls the service.
        if (resolvable.isEmpty()) return SyncResult()
        syncRepository.ensureLoaded()
        val snapshot = syncRepository.syncState.value.snapshot
        val entryIndex = syncRepository.entryIndex()
        val media = resolvable.map { item ->
            val m = EntryUtils.toMedia(EntryUtils.findEntry(snapshot, item.media, entryIndex))
            // The history item is kept, with only its media swapped for the resolved one.
            item.withMedia(m)
        }
        return service.pushRemoves(media)
    }
}
