/*
 * A no-argument click action for one item index, with behaviour set by kind. Kind 0 marks the
 * shared focused state true and then selects; any other kind alternates between clearing focused
 * and selecting.
 */
package app.ui.detail;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ToggleOnClickAction implements Function0 {
    public final int kind;
    public final Function1 onSelect;
    public final int index;
    public final MutableState focused;

    public ToggleOnClickAction(Function1 onSelect, int index, MutableState focused, int kind) {
        this.kind = kind;
        this.onSelect = onSelect;
        this.index = index;
        this.focused = focused;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.focused.setValue(Boolean.TRUE);
                this.onSelect.invoke(Integer.valueOf(this.index));
                return Unit.INSTANCE;
            // A call with focused true only sets it false. A call with it false selects index and
            // leaves it false, so starting from true it takes two clicks to reach onSelect.
            default:
                MutableState state = this.focused;
                if (((Boolean) state.getValue()).booleanValue()) {
                    state.setValue(Boolean.FALSE);
                } else {
                    this.onSelect.invoke(Integer.valueOf(this.index));
                }
                return Unit.INSTANCE;
        }
    }
}
