// Stand-in for androidx.compose.foundation.gestures.BringIntoViewSpec and LocalBringIntoViewSpec: how far a scroll
// container moves to show a focused child.
package androidx.compose.foundation.gestures

import androidx.compose.runtime.staticCompositionLocalOf

interface BringIntoViewSpec {
    /** Nothing is laid out here, so every child already counts as shown: no distance to scroll. */
    fun calculateScrollDistance(offset: Float, size: Float, containerSize: Float): Float = 0f

    companion object {
        val DefaultBringIntoViewSpec: BringIntoViewSpec = object : BringIntoViewSpec {}
    }
}

val LocalBringIntoViewSpec = staticCompositionLocalOf { BringIntoViewSpec.DefaultBringIntoViewSpec }
