/*
 * Pushes watched history to PrivaVia in chunks of 100, each chunk run under the sync repository's
 * invalidation wrapper for the WATCHED state. Pushed counts are summed into one SyncResult, and a
 * refresh is requested afterward if any buckets were invalidated.
 */
package app.privavia

import app.tracking.AddonRefreshRequest
import app.tracking.SyncResult
import app.tracking.TrackingExternalIds
import app.tracking.TrackingHistoryItem
import app.tracking.TrackingMediaReference
import app.util2.runWithInvalidation
import app.util2.toExternalIdsOrNull

internal class WatchedSyncer(val apiClient: AuthorizedHttpClient, private val syncManager: PrivaViaSyncRepository) {
    suspend fun syncWatchedInChunks(account: AccountScope, items: List<TrackingHistoryItem>, signOutKeyword: Boolean): SyncResult {
        val validItems = items.filter { it.media.contentId.toExternalIdsOrNull() != null }
        // Items without parsable external ids are never sent but still counted as pushed.
        var synced = items.size - validItems.size
        for (chunk in validItems.chunked(100)) {
            synced += syncManager.runWithInvalidation(
                account,
                setOf(EntryState.WATCHED),
                WatchedChunkLambda(this, chunk, signOutKeyword, account, null)
            ).pushed
        }
        // Checked once after all chunks, so at most one INVALIDATED refresh is requested per call.
        if (syncManager.currentPlayback()?.invalidatedBuckets?.isNotEmpty() == true) syncManager.onIntent(AddonRefreshRequest.INVALIDATED)
        return SyncResult(pushed = synced)
    }
}

/** A reference's ids under the name the syncer reads them by. */
private val TrackingMediaReference.contentId: TrackingExternalIds get() = ids
