/*
 * Holds every argument of one SettingsComponents.selectionDialog call so that Compose can run that
 * call again. invoke receives the Composer and an Integer, then passes the stored values on in the
 * same order they were captured.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableUpdater implements Function2 {
    public final String title;
    public final ArrayList items;
    public final List selectedItems;
    public final Function1 onSelected;
    public final Function0 onDismiss;
    public final String placeholder;
    public final float minWidth;
    public final float maxWidth;
    public final Integer focusIndex;
    public final int changed;
    public final int defaults;

    public ComposableUpdater(String title, ArrayList items, List selectedItems, Function1 onSelected, Function0 onDismiss,
            String placeholder, float minWidth, float maxWidth, Integer focusIndex, int changed, int defaults) {
        this.title = title;
        this.items = items;
        this.selectedItems = selectedItems;
        this.onSelected = onSelected;
        this.onDismiss = onDismiss;
        this.placeholder = placeholder;
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
        this.focusIndex = focusIndex;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be a non-null Integer, because the cast and getClass throw on
        // anything else; its value is not used.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Sets the lowest bit of the captured flags before g1.h_2.J, so a captured 6 goes in as 7
        // and a 7 stays 7; defaults passes through untouched.
        int updateChangedFlags = g1.h_2.J(this.changed | 1);
        SettingsComponents.selectionDialog(this.title, this.items, this.selectedItems, this.onSelected, this.onDismiss, this.placeholder, this.minWidth, this.maxWidth, this.focusIndex, composer, updateChangedFlags, this.defaults);
        return Unit.INSTANCE;
    }
}
