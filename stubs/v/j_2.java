// Stand-in for v.j_2, AnimationSpec under its minified name.
package v;

public interface j_2<T> extends androidx.compose.animation.core.AnimationSpec<T> {
}
