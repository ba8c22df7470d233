// Stand-in for androidx.compose.animation.core.Easing and its standard curves.
package androidx.compose.animation.core

fun interface Easing {
    fun transform(fraction: Float): Float
}

class CubicBezierEasing(val a: Float, val b: Float, val c: Float, val d: Float) : Easing {
    /**
     * Returns fraction unchanged in this stub, whereas Compose evaluates the cubic Bézier curve.
     */
    override fun transform(fraction: Float): Float = fraction
}

val FastOutSlowInEasing: Easing = CubicBezierEasing(0.4f, 0f, 0.2f, 1f)
val LinearOutSlowInEasing: Easing = CubicBezierEasing(0f, 0f, 0.2f, 1f)
val FastOutLinearInEasing: Easing = CubicBezierEasing(0.4f, 0f, 1f, 1f)
val LinearEasing: Easing = Easing { it }
val EaseInOut: Easing = CubicBezierEasing(0.42f, 0f, 0.58f, 1f)
val EaseOut: Easing = CubicBezierEasing(0f, 0f, 0.58f, 1f)
val EaseIn: Easing = CubicBezierEasing(0.42f, 0f, 1f, 1f)
val EaseOutCubic: Easing = CubicBezierEasing(0.33f, 1f, 0.68f, 1f)
val EaseInOutCubic: Easing = CubicBezierEasing(0.65f, 0f, 0.35f, 1f)
