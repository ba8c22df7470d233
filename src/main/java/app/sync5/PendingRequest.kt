package app.sync5

import kotlinx.coroutines.CompletableDeferred

/** A request awaiting its matching response. */
class PendingRequest(val requestId: Int, val timeoutMs: Long) {
    val result = CompletableDeferred<Any?>()
    /**
     * Volatile so a cancel set on one thread is seen on another without locking.
     */
    @Volatile var cancelled = false
}
