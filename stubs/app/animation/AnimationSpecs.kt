// Stand-in for app.animation.AnimationSpecs, an invented name of androidx.compose.animation.core's AnimationSpecKt as
// lowered code calls tween and spring (spec): the last argument masks the defaulted ones (tween: 2 delay, 4 easing;
// spec: 1 damping ratio, 2 stiffness, 4 visibility threshold).
package app.animation

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.TweenSpec

object AnimationSpecs {
    @JvmStatic
    fun <T> tween(duration: Int = 300, delay: Int = 0, easing: Easing? = null, mask: Int = 0): TweenSpec<T> =
        TweenSpec(duration, if (mask and 2 != 0) 0 else delay, if (mask and 4 != 0 || easing == null) FastOutSlowInEasing else easing)

    @JvmStatic
    fun <T> spec(dampingRatio: Float = 1f, stiffness: Float = 1500f, visibilityThreshold: T? = null, mask: Int = 0): SpringSpec<T> =
        SpringSpec(if (mask and 1 != 0) 1f else dampingRatio, if (mask and 2 != 0) 1500f else stiffness, if (mask and 4 != 0) null else visibilityThreshold)
}
