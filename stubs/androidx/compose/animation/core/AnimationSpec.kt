// Stand-in for androidx.compose.animation.core.AnimationSpec: how a value moves to its target (here it arrives at once).
package androidx.compose.animation.core

interface AnimationSpec<T>

data class TweenSpec<T>(val durationMillis: Int = 300, val delay: Int = 0, val easing: Easing = FastOutSlowInEasing) :
    AnimationSpec<T>, FiniteAnimationSpec<T>

data class SpringSpec<T>(val dampingRatio: Float = 1f, val stiffness: Float = 1500f, val visibilityThreshold: T? = null) :
    AnimationSpec<T>, FiniteAnimationSpec<T>, app.animation.ThumbAnimationSpec<T>

/**
 * Has no repeatMode, unlike the library's, which keeps Restart or Reverse.
 */
data class RepeatableSpec<T>(val iterations: Int, val animation: AnimationSpec<T>) : AnimationSpec<T>, FiniteAnimationSpec<T>

data class InfiniteRepeatableSpec<T>(val animation: AnimationSpec<T>, val repeatMode: RepeatMode = RepeatMode.Restart) : AnimationSpec<T>

data class SnapSpec<T>(val delay: Int = 0) : AnimationSpec<T>, FiniteAnimationSpec<T>

interface FiniteAnimationSpec<T> : AnimationSpec<T>

enum class RepeatMode { Restart, Reverse }
