/*
 * Runs one scroll animation chosen by mode: modes 0 to 5 scroll by a fixed delta (100 or 160,
 * forward on even modes, back on odd), while 6 and 8 jump 260 forward and 7 or any other value
 * jumps 260 back, clamped to the scroll range.
 */
package app.ui2

import coroutines2.Animator
import scrolling.AnimationController

class OffsetAnimation(
    val controller: AnimationController,
    val mode: Int,
) {
    suspend fun run() {
        when (mode) {
            0 -> Animator.animateBy(controller, 100.0f)
            1 -> Animator.animateBy(controller, -100.0f)
            2 -> Animator.animateBy(controller, 160.0f)
            3 -> Animator.animateBy(controller, -160.0f)
            4 -> Animator.animateBy(controller, 160.0f)
            5 -> Animator.animateBy(controller, -160.0f)

            6 -> {
                // Clamped to maxPosition, so position 900 with max 1000 aims at 1000, not 1160.
                val nextPage = (controller.position.intValue() + 260).coerceAtMost(controller.maxPosition.intValue())
                controller.animateTo(nextPage)
            }
            7 -> {
                val previousPage = (controller.position.intValue() - 260).coerceAtLeast(0)
                controller.animateTo(previousPage)
            }
            8 -> {
                val nextPage = (controller.position.intValue() + 260).coerceAtMost(controller.maxPosition.intValue())
                controller.animateTo(nextPage)
            }

            else -> {
                val previousPage = (controller.position.intValue() - 260).coerceAtLeast(0)
                controller.animateTo(previousPage)
            }
        }
    }
}
