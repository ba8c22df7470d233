// Stand-in for app.animation.ThumbAnimationSpec, an invented-package name of androidx.compose.animation.core's
// FiniteAnimationSpec (the spring app.ui2.FlingDecayProvider builds; the spec app.ui.compose.ThumbElement takes): the same type.
package app.animation;

public interface ThumbAnimationSpec<T> extends androidx.compose.animation.core.FiniteAnimationSpec<T>, animation.AnimationSpec<T> {
}
