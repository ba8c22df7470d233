package app.catalog

/**
 * The frame callback that app.sync.WatchSyncLambda hands to the frame clock (g1.b1.j) to wait one
 * frame: it takes the frame time and does nothing else (CatalogSyncLambda's frame waits are
 * MappingLambda kind 3).
 */
class FrameCallback(private val kind: Int) : (Long) -> Unit {
    override fun invoke(frameTimeNanos: Long) = Unit
}
