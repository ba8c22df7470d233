package app.theme

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing

/**
 * The app's motion tokens for Kotlin composables: MotionSpecs' set (the same two custom curves),
 * with Compose's standard curves for the two it takes from the animation defaults.
 */
object MotionTokenDefaults {
    val tokens = SysalinMotionTokens(
        MotionDurations(),
        SysalinMotionEasings(FastOutSlowInEasing, CubicBezierEasing(0.2f, 0.0f, 0.0f, 1.0f), LinearOutSlowInEasing, CubicBezierEasing(0.4f, 0.0f, 1.0f, 1.0f)),
    )
}
