/*
 * Chooses which FocusRequester to return each time it is invoked, reading the selected
 * MutableState afresh on every call so the result follows its current value. For example, selected
 * false with useDefault false gives otherFocusRequester.
 */
package app.ui.detail;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;
import kotlin.jvm.functions.Function0;

public final class StateSelectedValue implements Function0 {
    public final int variant;
    public final FocusRequester selectedFocusRequester;
    public final boolean useDefault;
    public final FocusRequester otherFocusRequester;
    public final MutableState selected;

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Order matters: a true selected wins over useDefault. When not selected,
                // useDefault picks the shared FocusRequester.c instead of otherFocusRequester. A null held
                // value throws NullPointerException on unboxing.
                return ((Boolean) this.selected.getValue()).booleanValue() ? this.selectedFocusRequester : this.useDefault ? FocusRequester.c : this.otherFocusRequester;
            // Any variant other than 0 makes the same choice.
            default:
                return ((Boolean) this.selected.getValue()).booleanValue() ? this.selectedFocusRequester : this.useDefault ? FocusRequester.c : this.otherFocusRequester;
        }
    }

    /**
     * variant is last. The two FocusRequester parameters share a type, so swapping them still
     * compiles but returns the wrong one for each state.
     */
    public StateSelectedValue(FocusRequester selectedFocusRequester, boolean useDefault, FocusRequester otherFocusRequester, MutableState selected, int variant) {
        this.variant = variant;
        this.selectedFocusRequester = selectedFocusRequester;
        this.useDefault = useDefault;
        this.otherFocusRequester = otherFocusRequester;
        this.selected = selected;
    }
}
