/*
 * Runs one history mutation on a TrackingWriter. Mode 0 sends the items to removeItems and any
 * other mode sends them to addItems, and a thrown error is logged and returned inside the Result.
 */
package app.sync

import android.util.Log
import app.tracking.SyncResult
import app.tracking.TrackingHistoryItem
import app.tracking.TrackingMediaReference
import app.tracking.TrackingWriter

// Runs one history mutation on a writer and logs a failure instead of throwing it.
internal class HistoryMutationLambda(
    private val syncer: TrackingWriter,
    private val profileId: Int,
    private val items: List<Any>,
    private val mode: Int
) {
    suspend fun invoke(): Result<SyncResult> =
        runCatching {
            if (mode == 0) {
                // The cast checks nothing about element types, so a wrong element surfaces only
                // when the writer reads it.
                @Suppress("UNCHECKED_CAST")
                syncer.removeItems(profileId, items as Collection<TrackingHistoryItem>)
            } else {
                @Suppress("UNCHECKED_CAST")
                syncer.addItems(profileId, items as Collection<TrackingMediaReference>)
            }
        }.onFailure { error ->
            val action = if (mode == 0) "history add" else "history removal"
            Log.w("WatchProgressRepo", "Failed ${syncer.providerId.wire} $action", error)
        }
}
