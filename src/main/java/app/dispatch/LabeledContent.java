/*
 * Deferred call to Ranges.LabeledBadge: the constructor captures a label, a highlight flag, a
 * modifier, a size and two flag words, and invoke, given a composer and an Integer, passes the
 * first four on.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LabeledContent implements Function2 {

    public final String label;

    public final boolean highlighted;

    public final Modifier modifier;

    public final float size;

    public final int changed;

    public final int defaults;

    public LabeledContent(String label, boolean highlighted, Modifier modifier, float size, int changed, int defaults) {
        this.label = label;
        this.highlighted = highlighted;
        this.modifier = modifier;
        this.size = size;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Composer and the second an Integer, or the casts throw
        // ClassCastException; a null second argument throws NullPointerException from getClass.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // changed | 1 turns 0 into 1; the badge runs as a plain call, so flags are not passed.
        int flags = g1.h_2.J(this.changed | 1);
        Ranges.LabeledBadge(this.label, this.highlighted, this.modifier, this.size);
        return Unit.INSTANCE;
    }
}
