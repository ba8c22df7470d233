/*
 * Runs or cancels a warning flash, using one shared flashing flag as the guard: starting is
 * skipped while a flash is running, and cancelling is skipped when none is. Both paths clear the
 * flag and then call onFinished.
 */
package app.player

import app.animation.AnimationDefaults
import app.animation.AnimationSpecs
import app.animation.AnimationState
import app.ui.state.MutableState
import kotlinx.coroutines.delay

suspend fun AnimateWarningsEffect(repeat: Boolean, firstAnim: AnimationState, secondAnim: AnimationState, count: Int, targets: List<AnimationState>, onFinished: () -> Unit, flashing: MutableState<Boolean>) {
    var index: Int
    if (repeat) {
        if (flashing.value) return
        flashing.value = true
        firstAnim.animateTo(1f, AnimationSpecs.tween(300))
        secondAnim.animateTo(1f, AnimationSpecs.tween(400, easing = AnimationDefaults.easing))
        index = 0
        // count must not exceed targets.size; with count 3 the stagger adds 3 × 80 = 240 ms of
        // delay before the hold.
        while (index < count) {
            kotlinx.coroutines.delay(80L)
            targets[index].animateTo(1f, AnimationSpecs.tween(200))
            index++
        }
        kotlinx.coroutines.delay(5000)
        // Hides go from the last index down, reversing the reveal order.
        index = count - 1
        while (index >= 0) {
            kotlinx.coroutines.delay(60L)
            targets[index].animateTo(0f, AnimationSpecs.tween(150))
            index--
        }
        kotlinx.coroutines.delay(100)
        secondAnim.animateTo(0f, AnimationSpecs.tween(300, easing = AnimationDefaults.easing))
        kotlinx.coroutines.delay(200)
        firstAnim.animateTo(0f, AnimationSpecs.tween(200))
        flashing.value = false
        onFinished()
    } else {
        if (!flashing.value) return
        // Reset everything at once, without animating
        index = count - 1
        while (index >= 0) {
            targets[index].snapTo(0f)
            index--
        }
        secondAnim.snapTo(0f)
        firstAnim.snapTo(0f)
        flashing.value = false
        onFinished()
    }
}
