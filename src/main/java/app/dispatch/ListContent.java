/*
 * Content lambda that replays a Ranges.AvatarStack call with a captured list, size, modifier,
 * packed long color and highlight flag each time it is invoked with a composer.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ListContent implements Function2 {

    /**
     * The list is held by reference, so changes made to it after construction are seen by later
     * invocations.
     */
    public final List items;

    public final float size;

    public final Modifier modifier;

    public final long color;

    public final boolean highlighted;

    public final int changed;

    public final int defaults;

    public ListContent(List items, float size, Modifier modifier, long color, boolean highlighted, int changed, int defaults) {
        this.items = items;
        this.size = size;
        this.modifier = modifier;
        this.color = color;
        this.highlighted = highlighted;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Casting obj throws ClassCastException if the caller passes anything other than a
        // Composer.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // OR with 1 forces the low bit on, so 4 becomes 5; the stack runs as a plain call, so flags are not passed.
        int flags = g1.h_2.J(this.changed | 1);
        Ranges.AvatarStack(this.items, this.size, this.modifier, this.color, this.highlighted);
        return Unit.INSTANCE;
    }
}
