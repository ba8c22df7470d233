/*
 * Deferred call to SettingsAction.OptionSection. The constructor captures every argument, and
 * invoke replays them with the Composer it receives, so the same section can be drawn again with
 * identical inputs.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import app.runtime.ComposerKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableInvoker implements Function2 {
    public final String title;
    public final List options;
    public final long value;
    public final boolean enabled;
    public final Function1 onSelect;
    public final Function0 onClick;
    public final int changed;
    public final int defaults;

    public ComposableInvoker(String title, List options, long value, boolean enabled, Function1 onSelect, Function0 onClick, int changed,
                             int defaults) {
        this.title = title;
        this.options = options;
        this.value = value;
        this.enabled = enabled;
        this.onSelect = onSelect;
        this.onClick = onClick;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // Bit 1 is OR-ed into the captured changed mask before updateChangedFlags, so a captured 0
        // becomes 1 and 6 becomes 7. The defaults value is passed through untouched.
        SettingsAction.OptionSection(this.title, this.options, this.value, this.enabled, this.onSelect, this.onClick, composer,
                ComposerKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
