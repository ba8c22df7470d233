/*
 * Starts a progress sync on the owner service, forcing it when either flag is true.
 */
package app.sync

class SyncRunLambda(
    private val owner: TraktProgressService,
    private val forceA: Boolean,
    private val forceB: Boolean
) {

    suspend fun run(): Any? {
        val force = forceA || forceB
        return TraktProgressService.syncProgress(owner, force)
    }
}
