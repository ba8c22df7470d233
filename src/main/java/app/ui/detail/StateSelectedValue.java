package app.ui.detail;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;

/**
 * Chooses which focus requester to hand back. It reads selected on every call, so the result
 * follows later changes to that state.
 */
public final class StateSelectedValue implements Function0 {
    public final int variant;
    public final b2.a0 selectedFocusRequester;
    public final boolean useDefault;
    public final b2.a0 otherFocusRequester;
    public final MutableState selected;

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Order matters: a true selected wins over useDefault. When not selected,
                // useDefault picks the shared b2.a0.c instead of otherFocusRequester. A null held
                // value throws NullPointerException on unboxing.
                return ((Boolean) this.selected.getValue()).booleanValue() ? this.selectedFocusRequester : this.useDefault ? b2.a0.c : this.otherFocusRequester;
            default:
                return ((Boolean) this.selected.getValue()).booleanValue() ? this.selectedFocusRequester : this.useDefault ? b2.a0.c : this.otherFocusRequester;
        }
    }

    public StateSelectedValue(b2.a0 selectedFocusRequester, boolean useDefault, b2.a0 otherFocusRequester, MutableState selected, int variant) {
        this.variant = variant;
        this.selectedFocusRequester = selectedFocusRequester;
        this.useDefault = useDefault;
        this.otherFocusRequester = otherFocusRequester;
        this.selected = selected;
    }
}
