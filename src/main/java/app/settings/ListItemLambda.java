package app.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import app.ui.collections.CollectionItemComposables;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ListItemLambda implements Function2 {
    public final int variant;
    public final boolean selected;
    public final boolean enabled;
    public final int changedFlags;
    // Function0 for the list item variants, switch colors for the switch variant
    public final Object callbackOrColors;
    // String for the list item variants, modifier for the switch variant
    public final Object textOrModifier;

    /**
     * Only 0 or 1 belongs in the second int. Any other value reaches the switch branch, whose
     * casts to Modifier and y5.s1_2 fail on a String and a Function0.
     */
    public ListItemLambda(int i, int i2, String str, Function0 function0, boolean z, boolean z2) {
        this.variant = i2;
        this.textOrModifier = str;
        this.selected = z;
        this.enabled = z2;
        this.callbackOrColors = function0;
        this.changedFlags = i;
    }

    /**
     * Switch variant. The first int is not kept. The second becomes changedFlags and is passed
     * unchanged as the last argument, instead of being ORed into J's input.
     */
    public ListItemLambda(boolean z, Modifier modifier, boolean z2, y5.s1_2 switchColors, int i, int i2) {
        this.variant = 2;
        this.selected = z;
        this.textOrModifier = modifier;
        this.enabled = z2;
        this.callbackOrColors = switchColors;
        this.changedFlags = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                int flags = g1.h_2.J(this.changedFlags | 1);
                SettingsDialogs.DialogOption((String) this.textOrModifier, this.selected, this.enabled, (Function0) this.callbackOrColors, composer, flags);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                int flags2 = g1.h_2.J(this.changedFlags | 1);
                CollectionItemComposables.CollectionItem((String) this.textOrModifier, this.selected, this.enabled, (Function0) this.callbackOrColors, composer2, flags2);
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                // The switch branch passes a fixed 49 to J, independent of changedFlags.
                int flags3 = g1.h_2.J(49);
                y5.x1_2.a(this.selected, (Modifier) this.textOrModifier, this.enabled, (y5.s1_2) this.callbackOrColors, composer3, flags3, this.changedFlags);
                return Unit.INSTANCE;
        }
    }
}
