/*
 * invoke casts state and callbacks back to the types the chosen constructor stored. It then calls
 * ChangeLabel.DialogButtons for mode 0 or MembershipScreens.MembershipOverviewContent otherwise,
 * passing on the Composer and the captured $$changed with bit 0 set. Fields shared by both modes
 * do not keep their argument positions, so each branch rebuilds its own argument order.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import com.sysalin.tv.domain.model.MembershipOverviewState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * One class serves two call sites, and the constructor used fixes mode. state and callbacks are
 * untyped because their types differ: mode 0 holds Function0 and FocusRequester, mode 1 holds
 * MembershipOverviewState and Modifier.
 */
public final class MembershipDialogLambda implements Function2 {
    public final Object callbacks;
    public final boolean enabled;
    public final boolean expanded;
    public final Function0 onConfirm;
    public final Function0 onDismiss;
    public final FocusRequester spec;
    public final Object state;
    public final int mode;
    public final int $$changed;

    /**
     * Positional mapping for mode 0: the three Function0 go to onDismiss, onConfirm and state in
     * that order, and the second FocusRequester goes to callbacks.
     */
    public MembershipDialogLambda(Function0 function0, Function0 function02, Function0 function03, boolean enabled, FocusRequester focusRequester, boolean expanded, FocusRequester focusRequester2, int changed) {
        this.mode = 0;
        this.onDismiss = function0;
        this.onConfirm = function02;
        this.state = function03;
        this.enabled = enabled;
        this.spec = focusRequester;
        this.expanded = expanded;
        this.callbacks = focusRequester2;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Only the two constructors set mode, to 0 or 1, so default here is the mode 1 path.
        switch (this.mode) {
            case 0:
                Function0 function0 = (Function0) this.state;
                FocusRequester focusRequester = (FocusRequester) this.callbacks;
                ((Integer) obj2).intValue();
                int i = g1.h_2.J(this.$$changed | 1);
                // Arguments follow the mode 0 constructor's order exactly, with state and
                // callbacks in the third and seventh positions.
                ChangeLabel.DialogButtons(this.onDismiss, this.onConfirm, function0, this.enabled, this.spec, this.expanded, focusRequester, (Composer) obj, i);
                break;
            default:
                MembershipOverviewState membershipOverviewState = (MembershipOverviewState) this.state;
                Modifier modifier2 = (Modifier) this.callbacks;
                ((Integer) obj2).intValue();
                int i2 = g1.h_2.J(this.$$changed | 1);
                // The order differs from mode 0: the state object leads, spec comes second, and
                // the two Function0 follow the two booleans.
                MembershipScreens.MembershipOverviewContent(membershipOverviewState, this.spec, this.enabled, this.expanded, this.onDismiss, this.onConfirm, modifier2, (Composer) obj, i2);
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Keeps mode 1's argument order, so a MembershipOverviewState goes to state and the Modifier
     * to callbacks.
     */
    public MembershipDialogLambda(MembershipOverviewState membershipOverviewState, FocusRequester focusRequester, boolean enabled, boolean expanded, Function0 function0, Function0 function02, Modifier modifier2, int changed) {
        this.mode = 1;
        this.state = membershipOverviewState;
        this.spec = focusRequester;
        this.enabled = enabled;
        this.expanded = expanded;
        this.onDismiss = function0;
        this.onConfirm = function02;
        this.callbacks = modifier2;
        this.$$changed = changed;
    }
}
