// Stand-in for u.TransitionSpecs, an invented name of androidx.compose.animation's EnterExitTransitionKt as lowered code
// calls it: enterSpec/exitSpec are fadeIn/fadeOut with the default-mask argument (bit 2: alpha left at its default).
package u

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut

object TransitionSpecs {
    @JvmStatic
    fun enterSpec(animationSpec: FiniteAnimationSpec<Float>?, mask: Int): EnterTransition = fadeIn(animationSpec)

    @JvmStatic
    fun exitSpec(animationSpec: FiniteAnimationSpec<Float>?, mask: Int): ExitTransition = fadeOut(animationSpec)
}
