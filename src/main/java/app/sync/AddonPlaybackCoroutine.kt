package app.sync

import app.sync5.CatalogRepository
import app.sync5.ServerConnection
import app.sync5.ServerException
import app.sync5.ServerSession

/**
 * The sign-out of a media server the servers page removed (app.sync5.TimedRefreshLambda runs it,
 * bounded and not cancellable): the removed [account]'s [session] is ended at the server. A server
 * that can't be reached or refuses keeps nothing here: the server is already forgotten.
 */
class AddonPlaybackCoroutine(
    private val repository: CatalogRepository,
    private val account: ServerConnection,
    private val session: ServerSession,
) {
    suspend operator fun invoke() {
        try {
            repository.clientFor(account).logout(session)
        } catch (_: ServerException) {
        }
    }
}
