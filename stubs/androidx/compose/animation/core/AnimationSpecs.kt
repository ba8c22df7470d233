// Stand-in for androidx.compose.animation.core's spec builders (AnimationSpecKt).
package androidx.compose.animation.core

fun <T> tween(durationMillis: Int = 300, delayMillis: Int = 0, easing: Easing = FastOutSlowInEasing): TweenSpec<T> =
    TweenSpec(durationMillis, delayMillis, easing)

fun <T> spring(dampingRatio: Float = 1f, stiffness: Float = 1500f, visibilityThreshold: T? = null): SpringSpec<T> =
    SpringSpec(dampingRatio, stiffness, visibilityThreshold)

fun <T> snap(delayMillis: Int = 0): SnapSpec<T> = SnapSpec(delayMillis)

/**
 * The repeatMode is dropped here; the library keeps it in the spec.
 */
fun <T> repeatable(iterations: Int, animation: AnimationSpec<T>, repeatMode: RepeatMode = RepeatMode.Restart): RepeatableSpec<T> =
    RepeatableSpec(iterations, animation)

fun <T> infiniteRepeatable(animation: AnimationSpec<T>, repeatMode: RepeatMode = RepeatMode.Restart): InfiniteRepeatableSpec<T> =
    InfiniteRepeatableSpec(animation, repeatMode)

object Spring {
    const val DampingRatioNoBouncy = 1f
    const val DampingRatioLowBouncy = 0.75f
    const val DampingRatioMediumBouncy = 0.5f
    const val StiffnessHigh = 10_000f
    const val StiffnessMedium = 1500f
    const val StiffnessMediumLow = 400f
    const val StiffnessLow = 200f
    const val StiffnessVeryLow = 50f
}
