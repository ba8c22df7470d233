// Stand-in for app.animation.AnimationState, an invented-package name of androidx.compose.animation.core's
// Animatable<Float, AnimationVector1D> (a float the code animates with animateTo/snapTo and reads as value): the same type.
package app.animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

typealias AnimationState = Animatable<Float, AnimationVector1D>
