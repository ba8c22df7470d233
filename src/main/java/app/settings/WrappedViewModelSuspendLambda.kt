package app.settings

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * A job of the Trakt settings view model launched in its scope; kind 0 polls the connected
 * account, fetching its watch stats again.
 */
class WrappedViewModelSuspendLambda(
    private val owner: ActionHandler,
    private val completion: Continuation<Unit>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Kind 0 is the only job launched (ConnectionStateUpdater).
        owner.refreshStats(force = true)
    }
}
