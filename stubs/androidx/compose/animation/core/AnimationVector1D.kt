// Stand-in for androidx.compose.animation.core.AnimationVector1D: one animated component.
package androidx.compose.animation.core

data class AnimationVector1D(var value: Float)
