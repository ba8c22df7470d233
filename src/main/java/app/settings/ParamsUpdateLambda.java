/*
 * Re-invokes ButtonComposables.OptionsDialog with the Composer given to invoke. It also passes the
 * title, description, enabled flag, item list, and select and dismiss callbacks captured at
 * construction.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ParamsUpdateLambda implements Function2 {
    public final int $$changed;
    public final String title;
    public final boolean enabled;
    public final String description;
    public final List items;
    public final Function1 onSelect;
    public final Function0 onDismiss;
    /**
     * Passed unchanged as the last OptionsDialog argument; unlike $$changed, no bit is set on it.
     */
    public final int description__bitmap;

    public ParamsUpdateLambda(String title, String description, boolean enabled, List items, Function1 onSelect, Function0 onDismiss, int changed, int descriptionBitmap) {
        this.title = title;
        this.description = description;
        this.enabled = enabled;
        this.items = items;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.$$changed = changed;
        this.description__bitmap = descriptionBitmap;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // Bit 0 of $$changed is set on every call before g1.h_2.J.
        int i = g1.h_2.J(this.$$changed | 1);
        ButtonComposables.OptionsDialog(this.title, this.description, this.enabled, this.items, this.onSelect, this.onDismiss, (Composer) obj, i, this.description__bitmap);
        return Unit.INSTANCE;
    }
}
