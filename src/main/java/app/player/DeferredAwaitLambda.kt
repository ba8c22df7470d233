/*
 * Suspends until the deferred completes; awaitCompleted then also returns true.
 */
package app.player

import kotlinx.coroutines.CompletableDeferred

internal suspend fun CompletableDeferred<*>.DeferredAwaitLambda() {
    await()
}

internal suspend fun CompletableDeferred<*>.awaitCompleted(): Boolean {
    await()
    return true
}
