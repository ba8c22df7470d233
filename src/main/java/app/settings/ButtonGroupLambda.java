/*
 * Re-invokes MembershipScreens.ButtonGroup with the arguments captured at construction, using the
 * Composer it is given.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.focus.FocusRequester;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ButtonGroupLambda implements Function2 {
    public final int $$changed;
    public final FocusRequester firstSpec;
    public final FocusRequester secondSpec;
    public final boolean selected;
    public final boolean visible;
    public final Function0 onClick;

    public ButtonGroupLambda(boolean visible, FocusRequester firstSpec, FocusRequester secondSpec, boolean selected, Function0 onClick, int changed) {
        this.visible = visible;
        this.firstSpec = firstSpec;
        this.secondSpec = secondSpec;
        this.selected = selected;
        this.onClick = onClick;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // Bit 0 of the captured $$changed is always set before the value goes through g1.h_2.J and
        // on to ButtonGroup.
        int i = g1.h_2.J(this.$$changed | 1);
        MembershipScreens.ButtonGroup(this.visible, this.firstSpec, this.secondSpec, this.selected, this.onClick, (Composer) obj, i);
        return Unit.INSTANCE;
    }
}
