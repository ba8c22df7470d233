/*
 * Stores a Painter and two strings and, when invoked with a Composer, renders
 * SettingsDialogs.DialogMessage with them. Both switch branches make the identical call, so the
 * variant value does not change what is drawn.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.painter.Painter;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ConfirmLambda implements Function2 {
    public final int variant;
    public final String first;
    public final int flags;
    public final Painter owner;
    public final String second;

    /**
     * Arguments map to owner, first, second, flags and variant in that order. Flags gets bit 0 set
     * at each invoke, so 2 is passed on as 3.
     */
    public ConfirmLambda(Painter owner, String str, String str2, int i, int i2) {
        this.variant = i2;
        this.owner = owner;
        this.first = str;
        this.second = str2;
        this.flags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                int changed = g1.h_2.J(this.flags | 1);
                SettingsDialogs.DialogMessage(this.owner, this.first, this.second, composer, changed);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                int changed2 = g1.h_2.J(this.flags | 1);
                SettingsDialogs.DialogMessage(this.owner, this.first, this.second, composer2, changed2);
                return Unit.INSTANCE;
        }
    }
}
