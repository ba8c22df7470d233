/*
 * Runs a one-shot fade of the given animation state to 1f, with one of three tween timings chosen
 * by variant. Only variant 0 snaps to 0f first, so the other variants animate from whatever value
 * the state already holds.
 */
package app.player

import app.animation.AnimationDefaults
import app.animation.AnimationSpecs
import app.animation.AnimationState
import kotlinx.coroutines.delay

internal class FadeSequence(
    private val variant: Int,
    private val animator: AnimationState
) {
    suspend fun run() {
        when (variant) {
            0 -> {
                animator.snapTo(0f)
                animator.animateTo(1f, AnimationSpecs.tween(duration = 120, easing = AnimationDefaults.fadeEasing))
            }
            1 -> {
                delay(350L)
                animator.animateTo(1f, AnimationSpecs.tween(duration = 450, easing = AnimationDefaults.revealEasing))
            }
            else -> {
                animator.animateTo(1f, AnimationSpecs.tween(duration = 12950, easing = AnimationDefaults.slowEasing))
            }
        }
    }
}
