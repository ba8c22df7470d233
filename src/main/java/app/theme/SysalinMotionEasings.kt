package app.theme

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing

/**
 * standard and decelerate share type Easing; emphasized and accelerate share CubicBezierEasing.
 */
data class SysalinMotionEasings(
    @JvmField val standard: Easing, // a field, as MotionSpecs reads it
    val emphasized: CubicBezierEasing,
    val decelerate: Easing,
    val accelerate: CubicBezierEasing,
)
