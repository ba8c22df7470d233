/*
 * A pending playback request whose session result is awaited; cancelled is volatile so its writes
 * show across threads.
 */
package app.sync5

import kotlinx.coroutines.CompletableDeferred

class PendingPlayback(val id: Int, val timestampMs: Long) {
    val result = CompletableDeferred<ServerPlaybackSession?>()
    @Volatile
    var cancelled: Boolean = false
}
