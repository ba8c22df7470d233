/*
 * Content lambda that replays Ranges.CountBadge with a stored current and total, a size, a packed
 * color, an enabled flag and a q1.t_2 decoration each time it is invoked.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SizedContent implements Function2 {

    public final int current;

    public final int total;

    public final float size;

    public final long color;

    public final boolean enabled;

    public final q1.t_2 decoration;

    public final int changed;

    public SizedContent(int current, int total, float size, long color, boolean enabled, q1.t_2 decoration, int changed) {
        this.current = current;
        this.total = total;
        this.size = size;
        this.color = color;
        this.enabled = enabled;
        this.decoration = decoration;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // changed | 1 always has bit 0 set, e.g. 0 gives 1 and 8 gives 9; CountBadge is then
        // called without that result or the composer.
        int flags = g1.h_2.J(this.changed | 1);
        Ranges.CountBadge(this.current, this.total, this.size, this.color, this.enabled, this.decoration);
        return Unit.INSTANCE;
    }
}
