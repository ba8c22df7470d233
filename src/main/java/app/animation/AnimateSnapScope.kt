/*
 * Runs AnimateSnapLambda inside coroutineScope, so invoke returns only after coroutines it
 * launches complete, passing gateVal as current.
 */
package app.animation

import kotlinx.coroutines.coroutineScope

/** Runs [AnimateSnapLambda] inside a new coroutine scope. */
class AnimateSnapScope(
    val snapTarget: Any?,
    val gateVal: Any?,
    val owner: AnimationRunner,
    val animation: AnimationState,
    val speed: Float,
) {
    suspend operator fun invoke() {
        coroutineScope {
            AnimateSnapLambda(snapTarget, gateVal, owner, animation, speed)(this)
        }
    }
}
