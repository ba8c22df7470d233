/*
 * Composable callback that draws SettingsAction.OptionItem from a captured value, selected and
 * focused flags, click callback and modifier, passing updateChangedFlags(1).
 */
package app.settings;

import androidx.compose.runtime.Composer;
import app.runtime.ComposerKt;
import app.ui.Modifier2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RecomposeRunner implements Function2 {
    public final long value;
    public final boolean selected;
    public final boolean focused;
    public final Function0 onClick;
    public final Modifier2 modifier;

    public RecomposeRunner(long value, boolean selected, boolean focused, Function0 onClick, Modifier2 modifier, int unused) {
        this.value = value;
        this.selected = selected;
        this.focused = focused;
        this.onClick = onClick;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        SettingsAction.OptionItem(this.value, this.selected, this.focused, this.onClick, this.modifier, composer, ComposerKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
