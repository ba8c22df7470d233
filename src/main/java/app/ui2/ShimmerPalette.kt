/*
 * Holds the shimmer gradient stops and the animation that moves them. The stops are symmetric
 * around 0.5. EDGE sits at both ends, HIGHLIGHT at alpha 0.07 sits at 0.4 and 0.6, and alpha 0.13
 * sits at the centre. shimmerTransition builds a remembered loop under the caller's label and
 * animates a float across it, returning the animated state.
 */
package app.ui2

import app.animation.AnimationDefaults
import app.animation.AnimationSpecs
import app.animation.LoopMode
import app.animation.ScrollState
import app.graphics.ColorFactory
import app.runtime.ComposeContext
import app.sync2.ComposeHelpers
import kotlin.Pair

/**
 * Skeleton shimmer: the gradient stops and the looping offset animation.
 */
object ShimmerPalette {

    /** Skeleton shimmer gradient stops. */
    @JvmField
    val shimmerStops: Array<Pair<*, *>> = arrayOf(
        ComposeHelpers.stop(ColorFactory.EDGE, 0.0f),
        ComposeHelpers.stop(ColorFactory.withAlpha(ColorFactory.HIGHLIGHT, 0.07f), 0.4f),
        ComposeHelpers.stop(ColorFactory.withAlpha(ColorFactory.HIGHLIGHT, 0.13f), 0.5f),
        ComposeHelpers.stop(ColorFactory.withAlpha(ColorFactory.HIGHLIGHT, 0.07f), 0.6f),
        ComposeHelpers.stop(ColorFactory.EDGE, 1.0f),
    )

    /** Looping shimmer offset animation, restarting every 1600 ms. */
    @JvmStatic
    fun shimmerTransition(label: String, composer: ComposeContext): ScrollState {
        val transition = AnimationSpecs.rememberLoop(label, composer)
        val tween = AnimationSpecs.tween(1600, 0, AnimationDefaults.DEFAULT_EASING, 2)
        // The offset runs from -1 to 2, a span of 3. With a 1600 ms tween, each unit of the span
        // takes about 533 ms. Restart mode jumps back to -1 after reaching 2 instead of reversing.
        return AnimationSpecs.animateFloat(
            transition,
            -1.0f,
            2.0f,
            AnimationSpecs.repeating(4, 0L, LoopMode.Restart, tween),
            "shimmerOffset",
            composer,
            29064
        )
    }
}
