package app.bellebex

/**
 * The frame callback that RetryLoop, BatchSuspendLambda and CatalogSyncLambda hand to the frame clock
 * (g1.b1.j) to wait one frame between tries: every kind (6, 11, 12, 14, 15, 16, 21) takes the frame
 * time and does nothing else.
 */
class ActionTask(private val kind: Int) : (Long) -> Unit {
    override fun invoke(frameTimeNanos: Long) = Unit
}
