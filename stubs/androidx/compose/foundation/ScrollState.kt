// Stand-in for androidx.compose.foundation.ScrollState: a scroll position in pixels, clamped to 0..maxValue.
package androidx.compose.foundation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember

class ScrollState(initial: Int) : androidx.compose.foundation.gestures.ScrollableState {
    private val position = mutableIntStateOf(initial)
    val value: Int get() = position.intValue
    var maxValue: Int = Int.MAX_VALUE
    // The visible extent; no layout runs here, so it stays 0 unless a caller sets it.
    var viewportSize: Int = 0

    suspend fun scrollTo(value: Int): Float {
        val old = position.intValue
        position.intValue = value.coerceIn(0, maxValue)
        return (position.intValue - old).toFloat()
    }

    suspend fun animateScrollTo(value: Int, animationSpec: Any? = null) {
        // Jumps at once; the real animateScrollTo animates over time.
        scrollTo(value)
    }

    /**
     * Always false here, while the real state reports true during a scroll.
     */
    override val isScrollInProgress: Boolean get() = false
    override val canScrollForward: Boolean get() = value < maxValue
    override val canScrollBackward: Boolean get() = value > 0

    override fun dispatchRawDelta(delta: Float): Float {
        val old = position.intValue
        position.intValue = (old + delta.toInt()).coerceIn(0, maxValue)
        return (position.intValue - old).toFloat()
    }
}

@Composable
fun rememberScrollState(initial: Int = 0): ScrollState = remember { ScrollState(initial) }
