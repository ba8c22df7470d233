/*
 * Holds the fifteen values for one drawLogoHeader call and supplies them when Compose invokes this
 * Function2. The constructor only copies its parameters into final fields without checks, so
 * whatever the caller passes, nulls included, is what drawLogoHeader receives. invoke reads its
 * first argument as a Composer, ignores the second and returns Unit.
 */
package app.ui.profile;

import androidx.compose.runtime.Composer;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingsItemLambda implements Function2 {
    public final String key;
    public final String label;
    public final String subtitle;
    public final boolean enabled;
    public final List items;
    /**
     * selectedIndex is a primitive int passed as is, with no bounds check against items here.
     */
    public final int selectedIndex;
    public final boolean expanded;
    public final Map values;
    public final Map labels;
    /**
     * defaultValue is a boxed Integer, so it can be null and reaches the callee unchanged.
     */
    public final Integer defaultValue;
    public final Map extras;
    /**
     * onSelect, onChange and onReset are all Function1 and onDismiss is a Function0. They are only
     * stored and forwarded; nothing in this class calls them.
     */
    public final Function1 onSelect;
    public final Function1 onChange;
    public final Function1 onReset;
    public final Function0 onDismiss;

    public SettingsItemLambda(
            String key,
            String label,
            String subtitle,
            boolean enabled,
            List items,
            int selectedIndex,
            boolean expanded,
            Map values,
            Map labels,
            Integer defaultValue,
            Map extras,
            Function1 onSelect,
            Function1 onChange,
            Function1 onReset,
            Function0 onDismiss,
            int changedBits) {
        this.key = key;
        this.label = label;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.expanded = expanded;
        this.values = values;
        this.labels = labels;
        this.defaultValue = defaultValue;
        this.extras = extras;
        this.onSelect = onSelect;
        this.onChange = onChange;
        this.onReset = onReset;
        this.onDismiss = onDismiss;
    }

    /**
     * The first argument must be the Composer composer. Arguments go in field order; with three Maps
     * and three Function1 callbacks side by side, a swap still compiles, so match the callee's
     * parameter list when reordering.
     */
    @Override
    public final Object invoke(Object first, Object second) {
        Composer composer = (Composer) first;
        final int updatedChanged = g1.h_2.J(1);
        ProfileComponents.drawLogoHeader(
            key,
            label,
            subtitle,
            enabled,
            items,
            selectedIndex,
            expanded,
            values,
            labels,
            defaultValue,
            extras,
            onSelect,
            onChange,
            onReset,
            onDismiss);
        return Unit.INSTANCE;
    }
}
