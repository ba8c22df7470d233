package party

/** One step of the player's drift correction against the party position (io.sentry.config.decideSyncAction). */
sealed class SyncAction {
    /** Seek to the party position. */
    data class Seek(val targetMs: Long) : SyncAction()

    /** Play at [rate] until caught up. */
    data class SetRate(val rate: Float) : SyncAction()

    /** In step: no correction. */
    object None : SyncAction()
}
