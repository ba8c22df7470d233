/*
 * Snaps an animation runner to a target state in one suspending step. It first resets the runner
 * or clears its seek animation, depending on whether target and current differ. It then retargets
 * the animation, applies the speed fraction and starts frame work, and finally awaits the
 * animation before applying progress.
 */
package app.animation

import app.sync.BranchingSuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Snaps [owner] to [target], restarting [animation] when [target] differs from [current]. */
class AnimateSnapLambda(
    val target: Any?,
    val current: Any?,
    val owner: AnimationRunner,
    val animation: AnimationState,
    val speed: Float,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (target != current) {
            AnimationRunner.resetAnimation(owner)
        } else {
            owner.seekAnimation = null

            // With equal target and current, it stops here if the runner already shows the target.
            if (owner.currentState.value == target) return
        }

        val tv = target
        val tot = current
        // Repeats the first comparison, so the animation is retargeted and restarted from play
        // time 0 only when target and current differ.
        if (tv != tot) {
            val anim = animation
            anim.updateTargetState(tv)
            anim.setPlayTime(0L)

            owner.targetState.value = tv
            anim.setFraction(speed)
        }
        owner.applyFraction(speed)

        // With no animations running, no frame coroutine is launched and the last frame time is
        // reset to Long.MIN_VALUE instead.
        if (owner.animations.isNotEmpty()) {
            @Suppress("UNCHECKED_CAST")
            scope.launch(block = BranchingSuspendLambda(16, owner, null) as suspend CoroutineScope.() -> Unit)
        } else {
            owner.lastFrameTime = Long.MIN_VALUE
        }
        owner.awaitAnimation()
        owner.applyProgress()
    }
}
