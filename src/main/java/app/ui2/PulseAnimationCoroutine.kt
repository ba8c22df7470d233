/*
 * Pulses an animated value three times: it waits three seconds, rises to startValue using a tween
 * of length steps, waits three seconds more, and falls to zero over a 600 tween. The callback held
 * in enabledState receives the inverse of the incoming flag. A true flag stops there, while a
 * false flag snaps the value to zero and starts the pulses.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.animation.AnimationSpecs
import app.animation.AnimationState
import app.animation.AnimationDefaults
import kotlinx.coroutines.delay

internal class PulseAnimationCoroutine(
    private val animatable: AnimationState,
    private val enabledState: MutableState<(Boolean) -> Unit>,
    private val startValue: Float,
    private val steps: Int
) : suspend (Boolean) -> Unit {

    override suspend fun invoke(rawFlag: Boolean) {
        // The callback is read from the state on each call, so a replaced callback is used; here
        // it receives true when the flag is false.
        enabledState.value.invoke(true != rawFlag)

        if (true == rawFlag) {
            return
        }

        // Snapping first means every run starts from zero, whatever value an earlier run left
        // behind.
        animatable.snapTo(0.0f)

        // Three pulses; the callback is cleared after the first one rises
        repeat(3) { tick ->
            delay(3000L)

            val mid = AnimationSpecs.tween<Float>(steps, 0, AnimationDefaults.easing, 2)

            animatable.animateTo(startValue, mid)

            delay(3000L)

            if (tick == 0) {
                enabledState.value.invoke(false)
            }

            val tweenSpec = AnimationSpecs.tween<Float>(600, 0, null, 6)

            animatable.animateTo(0.0f, tweenSpec)
        }
    }
}
