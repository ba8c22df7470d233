/*
 * Keeps a DialogOwner, a Painter icon and a title. On invoke, it renders
 * SettingsDialogs.DialogHeader with them and the Composer from the first argument. Both switch
 * branches make the same call, so the variant does not affect the result.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.painter.Painter;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShowDialogLambda implements Function2 {
    public final int variant;
    public final DialogOwner owner;
    public final Painter icon;
    public final String title;
    public final int changedFlags;

    /**
     * The fourth argument is the flag value, which gains bit 0 at each invoke (0 becomes 1), and
     * the fifth is the variant.
     */
    public ShowDialogLambda(DialogOwner dialogOwner, Painter icon, String str, int i, int i2) {
        this.variant = i2;
        this.owner = dialogOwner;
        this.icon = icon;
        this.title = str;
        this.changedFlags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                int flags = g1.h_2.J(this.changedFlags | 1);
                SettingsDialogs.DialogHeader(this.owner, this.icon, this.title, composer, flags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                int flags2 = g1.h_2.J(this.changedFlags | 1);
                SettingsDialogs.DialogHeader(this.owner, this.icon, this.title, composer2, flags2);
                return Unit.INSTANCE;
        }
    }
}
