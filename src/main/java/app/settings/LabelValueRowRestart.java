package app.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import app.sync4.AuthScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Mode 0 renders a settings LabelRow and mode 1 a DetailRow. Any other value renders AuthScreen.StatItem (mode 2 is
 * its restart block). All modes pass the same two strings and modifier.
 */
public final class LabelValueRowRestart implements Function2 {
    public final int mode;
    public final String first;
    public final String second;
    public final Modifier modifier;

    public LabelValueRowRestart(int i, int mode, String first, String second, Modifier modifier) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.modifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (this.mode) {
            case 0:
                // The first two modes pass 385 and the last passes 1. Keep each value with its
                // callee when adding modes.
                SettingsRows.LabelRow(this.first, this.second, this.modifier, composer, g1.h_2.J(385));
                break;
            case 1:
                HomeDialogs.DetailRow(this.first, this.second, this.modifier, composer, g1.h_2.J(385));
                break;
            default:
                AuthScreen.StatItem(this.first, this.second, this.modifier, composer, g1.h_2.J(1));
                break;
        }
        return Unit.INSTANCE;
    }
}
