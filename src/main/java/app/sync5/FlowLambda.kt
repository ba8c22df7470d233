package app.sync5

import app.sync.ActionHandler

/**
 * kind picks the branch, and value must have the type that branch casts to.
 */
class FlowLambda(private val kind: Int, private val value: Any?) {
    suspend fun invoke(): Any? {
        when (kind) {
            0 -> {
                (value as WatchSyncManager).catalog.changes.collect(ActionHandler(value as Any, 12))
            }
            // Kinds 1, 2 and the last stand in left-out FlowLambdaPending.kt: FlowFilterLambda, kind 13 of
            // MultiActionSuspendLambda and g0.c0_2 are in no built file.
            else -> TODO("FlowLambda kind $kind: see FlowLambdaPending.kt")
        }
    }
}
