package app.player

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState

/**
 * The display-mode card's entrance and exit (displayModeInfo): shown, the card fades in, its bar grows to the rows'
 * height and the [size] rows fade in one after another; then the animation is done and [onAnimationComplete] runs.
 * Hidden, the rows, the bar and the card go the other way.
 */
suspend fun runDisplayModeInfoAnimation(
    visible: Boolean,
    containerAlpha: Animatable<Float, AnimationVector1D>,
    barProgress: Animatable<Float, AnimationVector1D>,
    size: Int,
    rowAlphas: List<Animatable<Float, AnimationVector1D>>,
    onAnimationComplete: () -> Unit,
    animationDone: MutableState<Boolean>,
) {
    if (visible) {
        animationDone.value = false
        containerAlpha.animateTo(1f, tween(200))
        barProgress.animateTo(1f, tween(300))
        rowAlphas.take(size).forEach { it.animateTo(1f, tween(150)) }
        animationDone.value = true
        onAnimationComplete()
    } else {
        rowAlphas.forEach { it.animateTo(0f, tween(150)) }
        barProgress.animateTo(0f, tween(200))
        containerAlpha.animateTo(0f, tween(200))
        animationDone.value = false
    }
}
