/*
 * Suspending block that drives animatable toward 360 and back to 0, with start tracking the loop.
 * When spinning, it loops with no exit. When not spinning, a turn already under way is taken to
 * 360 first, then the value is reset and start is cleared.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class SpinnerAnimation(
    private val spinning: Boolean,
    private val animatable: v.c_2,
    private val start: MutableState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if(!spinning) {
            // finish the current turn before stopping
            if(start.getValue() as Boolean && (animatable.d() as Number).toFloat() > 0f) {
                val filter = 360f - (animatable.d() as Number).toFloat()
                // The first argument scales with the part of the turn left. At value 270, the
                // remaining 90 gives 90 / 360 * 1000 = 250.
                val animateSpec = v.d_2.n((filter / 360f * 1000).toInt(), 0, v.v_2.d, 2)
                v.c_2.b(animatable, 360f, animateSpec)
            }
            animatable.e(0f)
            start.setValue(false)
        } else {
            // start is cleared once after 100 ms. In each pass it is set to true after v.c_2.b
            // returns and before the value is reset to 0.
            delay(100L)
            start.setValue(false)
            while(true) {
                val filter2 = 360f - (animatable.d() as Number).toFloat()
                val animateSpec2 = v.d_2.n((filter2 / 360f * 1000).toInt(), 0, v.v_2.d, 2)
                v.c_2.b(animatable, 360f, animateSpec2)
                start.setValue(true)
                animatable.e(0f)
            }
        }
    }
}
