package app.catalog

/**
 * The frame callback that CatalogSyncLambda kind 0 hands to the frame clock (g1.b1.j) to wait one
 * frame: it takes the frame time and does nothing else.
 */
class FrameCallback(private val kind: Int) : (Long) -> Unit {
    override fun invoke(frameTimeNanos: Long) = Unit
}
