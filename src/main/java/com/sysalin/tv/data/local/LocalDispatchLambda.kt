package com.sysalin.tv.data.local

/**
 * The frame callback that app.ui.profile.indexedCheckSuspend hands to the frame clock (g1.b1.j) to
 * wait a frame before it focuses a tile: it takes the frame time and does nothing else.
 */
class LocalDispatchLambda(private val kind: Int) : (Long) -> Unit {
    override fun invoke(frameTimeNanos: Long) = Unit
}
