package app.theme

import androidx.compose.animation.core.TweenSpec

/** The focus animation of the motion tokens: 180 ms on the standard curve. */
val SysalinMotionTokens.focus: TweenSpec<Float> get() = TweenSpec(180, easing = easings.standard)
