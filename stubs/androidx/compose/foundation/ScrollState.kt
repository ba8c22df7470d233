// Stand-in for androidx.compose.foundation.ScrollState: a scroll position in pixels, clamped to 0..maxValue.
package androidx.compose.foundation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember

class ScrollState(initial: Int) {
    private val position = mutableIntStateOf(initial)
    val value: Int get() = position.intValue
    var maxValue: Int = Int.MAX_VALUE

    suspend fun scrollTo(value: Int): Float {
        val old = position.intValue
        position.intValue = value.coerceIn(0, maxValue)
        return (position.intValue - old).toFloat()
    }

    suspend fun animateScrollTo(value: Int, animationSpec: Any? = null) {
        scrollTo(value)
    }

    suspend fun scrollBy(value: Float): Float = scrollTo(position.intValue + value.toInt())
}

@Composable
fun rememberScrollState(initial: Int = 0): ScrollState = remember { ScrollState(initial) }
