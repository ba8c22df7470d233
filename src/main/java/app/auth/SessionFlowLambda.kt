package app.auth

import app.sync.FlowDispatcher

class SessionFlowLambda(
    private val kind: Int,
    private val manager: AccountSyncManager,
) {

    // kind 0 collects the shared event flow forever; any other kind runs a refresh without forcing it
    suspend fun run() = when (kind) {
        // Collection suspends until the flow completes or the calling coroutine is cancelled.
        0 -> manager.source.events.collect(FlowDispatcher(manager, 7))
        else -> manager.refreshSession(false)
    }
}
