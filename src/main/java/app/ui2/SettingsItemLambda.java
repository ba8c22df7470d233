/*
 * Captures enabled, width and a q1.t_2 value and, when invoked with a Composer, calls
 * CatalogKeyResolver.SettingsItem with them.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SettingsItemLambda implements Function2 {
    public final boolean enabled;
    public final float width;
    public final q1.t_2 style;

    public SettingsItemLambda(boolean enabled, float width, q1.t_2 style, int i) {
        this.enabled = enabled;
        this.width = width;
        this.style = style;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The int comes from J(385), a fixed value, so nothing the caller passes affects it.
        int i = g1.h_2.J(385);
        CatalogKeyResolver.SettingsItem(this.enabled, this.width, this.style, composer, i);
        return Unit.INSTANCE;
    }
}
