/*
 * Defers a media-server push to remote, with a null argument, until invoke.
 */
package app.sync2

class SyncServiceContinuation(
    private val owner: MediaServerSyncRepository,
) {
    suspend fun invoke(): Any? = owner.pushToRemote(null)
}
