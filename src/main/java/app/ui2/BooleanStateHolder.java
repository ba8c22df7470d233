/*
 * Holds an observable Boolean that starts as false, and isActive unboxes its current value.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import runtime.ComposerKt;

public final class BooleanStateHolder {
    public final MutableState<Boolean> state = ComposerKt.mutableStateOf(Boolean.FALSE);

    public final boolean isActive() {
        return this.state.getValue().booleanValue();
    }
}
