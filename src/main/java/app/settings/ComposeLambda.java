/*
 * Captures an integer value, a change callback and an action callback, and on invoke renders a
 * number picker composable with the supplied Composer. Variant 0 draws
 * DeviceMemory.NumberPickerSection and any other variant draws DeviceMemory.NumberPickerRow; both
 * receive the same three captured values in the same order.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeLambda implements Function2 {
    public final int variant;
    public final Function1 onValueChange;
    public final int value;
    public final Function0 onAction;
    public final int changedFlags;

    /**
     * Constructor order differs from field order: the fourth argument is the flag value and the
     * last one picks the variant.
     */
    public ComposeLambda(int i, Function1 function1, Function0 function0, int i2, int i3) {
        this.variant = i3;
        this.value = i;
        this.onValueChange = function1;
        this.onAction = function0;
        this.changedFlags = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                int flags = g1.h_2.J(this.changedFlags | 1);
                DeviceMemory.NumberPickerSection(this.value, this.onValueChange, this.onAction, composer, flags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                int flags2 = g1.h_2.J(this.changedFlags | 1);
                DeviceMemory.NumberPickerRow(this.value, this.onValueChange, this.onAction, composer2, flags2);
                return Unit.INSTANCE;
        }
    }
}
