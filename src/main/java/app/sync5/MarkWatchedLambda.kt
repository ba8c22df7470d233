/*
 * Pushes a batch of watch marks to the server through the watcher. On any failure it notifies,
 * hands the failed marks to the supplied function, then refreshes each distinct parsed server
 * item.
 */
package app.sync5

import android.util.Log
import app.ids.ServerIds
import app.sync.MediaRefFlowLambda

internal class MarkWatchedLambda(
    private val owner2: ServerWatcher,
    private val items: ArrayList<ServerWatchMark>,
    private val played: Boolean,
    private val markFunction: MediaRefFlowLambda,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        val failed = owner2.syncChunks(items, played)
        if (failed.isEmpty()) {
            Log.i("ServerWatched", "Marked ${items.size} server items played=$played")
            return
        }

        Log.w("ServerWatched", "Could not mark ${failed.size} of ${items.size} server items played=$played")
        owner2.notifyFailure()
        markFunction(failed)
        // Entries whose content id doesn't parse are skipped, and distinct refreshes a shared item
        // only once.
        for (item in failed.mapNotNull { ServerIds.parseSrv1Entry(it.contentId) }.distinct()) {
            owner2.refreshAfterFailedWrite(item)
        }
    }
}
