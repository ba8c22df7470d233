// Stand-in for animation.AnimationSpec, an invented-package name of androidx.compose.animation.core.AnimationSpec (as
// app.ui2.FlingDecayProvider returns its scroll spec): the same type.
package animation;

public interface AnimationSpec<T> extends androidx.compose.animation.core.AnimationSpec<T> {
}
