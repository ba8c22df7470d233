/*
 * Wraps another z.c_2. Its a returns 0 while the firing state holds true and otherwise passes all
 * three arguments to the delegate. Its b returns the delegate's b() value, read once in the
 * constructor.
 */
package app.ui.detail;

import androidx.compose.runtime.MutableState;

public final class GatedFlingBehavior implements z.c_2 {

    public final z.c_2 delegate;

    public final MutableState firing;

    public final v.j_2 spec;


    public GatedFlingBehavior(z.c_2 delegate, MutableState firing) {
        this.delegate = delegate;
        this.firing = firing;
        this.spec = delegate.b();
    }

    @Override
    public final float a(float offset, float size, float containerSize) {
        return ((Boolean) this.firing.getValue()).booleanValue()
                ? 0.0f
                : this.delegate.a(offset, size, containerSize);
    }

    @Override
    public final v.j_2 b() {
        return this.spec;
    }
}
