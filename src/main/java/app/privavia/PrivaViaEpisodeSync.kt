/*
 * Writes watched-history additions and removals for the PRIVAVIA provider. Each call loads the
 * account scope and returns SyncResult(0) when that scope belongs to another profile. Otherwise it
 * remaps every media reference against the loaded catalog's media index. The result goes out in
 * chunks through WatchedSyncer, with signOutKeyword true for additions and false for removals.
 */
package app.privavia

import app.tracking.SyncProvider
import app.tracking.SyncResult
import app.tracking.TrackingHistoryItem
import app.tracking.TrackingMediaReference
import app.tracking.TrackingWriter

internal class PrivaViaEpisodeSync(
    private val sync: PrivaViaSyncRepository,
    private val service: WatchedSyncer,
    private val episodeMappings: EpisodeRemapper
) : TrackingWriter {
    override val providerId = SyncProvider.PRIVAVIA

    override suspend fun addItems(profileId: Int, items: Collection<TrackingMediaReference>): SyncResult {
        val scope = sync.loadAccount()
        if (scope.profileId != profileId) return SyncResult(0)
        // An empty collection still reaches the syncer here, whereas removal returns early.
        val outgoing = items.map { mapEpisode(it) }.map { TrackingHistoryItem(it, null) }
        return service.syncWatchedInChunks(scope, outgoing, signOutKeyword = true)
    }

    override suspend fun removeItems(profileId: Int, items: Collection<TrackingHistoryItem>): SyncResult {
        val scope = sync.loadAccount()
        if (scope.profileId != profileId) return SyncResult(0)
        // Unresolved items are dropped before remapping, so a batch made only of them returns
        // SyncResult(0) without loading the catalog.
        val usable = items.filterNot(TrackingHistoryItem::isUnresolved)
        if (usable.isEmpty()) return SyncResult(0)
        val outgoing = usable.map { it.withMedia(mapEpisode(it.media)) }
        return service.syncWatchedInChunks(scope, outgoing.toList(), signOutKeyword = false)
    }

    private suspend fun mapEpisode(media: TrackingMediaReference): TrackingMediaReference {
        // The catalog has to be loaded before its media index is read.
        sync.ensureLoaded()
        val catalog = sync.currentCatalog()
        return episodeMappings.remapStream(media, catalog.mediaIndex)
    }
}
