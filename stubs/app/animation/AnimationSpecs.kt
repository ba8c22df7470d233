// Stand-in for app.animation.AnimationSpecs, an invented name of androidx.compose.animation.core's AnimationSpecKt as
// lowered code calls tween: the last argument masks the defaulted ones (2 delay, 4 easing).
package app.animation

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TweenSpec

object AnimationSpecs {
    @JvmStatic
    fun <T> tween(duration: Int = 300, delay: Int = 0, easing: Easing? = null, mask: Int = 0): TweenSpec<T> =
        TweenSpec(duration, if (mask and 2 != 0) 0 else delay, if (mask and 4 != 0 || easing == null) FastOutSlowInEasing else easing)
}
