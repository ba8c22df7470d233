/*
 * Captures a label, a checked flag, a click callback and a Modifier, and on invoke draws a toggle
 * row with the given Composer. Variant 0 uses DeviceMemory.ToggleSettingRow and any other variant
 * uses ToggleRow.ToggleRowItem, both with the arguments in the same order.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import app.ui.collections.ToggleRow;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PlaybackLambda implements Function2 {
    public final int variant;
    public final Modifier modifier;
    public final String label;
    public final boolean checked;
    public final Function0 onClick;

    /**
     * The last int chooses the variant. The flag value handed on at invoke is always the constant
     * 1 passed through g1.h_2.J.
     */
    public PlaybackLambda(String str, boolean z, Function0 function0, Modifier modifier, int i, int i2) {
        this.variant = i2;
        this.label = str;
        this.checked = z;
        this.onClick = function0;
        this.modifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                int flags = g1.h_2.J(1);
                DeviceMemory.ToggleSettingRow(this.label, this.checked, this.onClick, this.modifier, composer, flags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                int flags2 = g1.h_2.J(1);
                ToggleRow.ToggleRowItem(this.label, this.checked, this.onClick, this.modifier, composer2, flags2);
                return Unit.INSTANCE;
        }
    }
}
