package app.tracking

/** The outcome of a tracking writer's batch: how many items it pushed. */
data class SyncResult(
    val pushed: Int = 0,
)
