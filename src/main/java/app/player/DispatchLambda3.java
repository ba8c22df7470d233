/*
 * Composable content lambda that renders one of two components, depending on mode, when invoked
 * with a composer. Modes 0, 1 and 2 all call DisplayModeComponents.displayModeInfo, reading item
 * as DisplayModeInfo and state as ModifierChain. Any other mode calls
 * ProfileComponents.addProfileItem, reading item as a FocusRequester and state as a Function0.
 * Every branch computes its changed flags from the constant 1 rather than from the caller's value.
 */
package app.player;

import androidx.compose.runtime.Composer;
import app.focus.FocusRequester;
import app.modifier.ModifierChain;
import app.runtime.ComposeUpdater;
import app.ui.profile.ProfileComponents;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DispatchLambda3 implements Function2 {
    public final int mode;
    /**
     * The untyped item and state get their meaning from mode, so an item and state that do not fit
     * the chosen branch fail with ClassCastException on invoke.
     */
    public final Object item;
    public final boolean flag;
    public final Function0 onAction;
    public final Object state;

    /**
     * The argument order differs from the field order: mode comes last, after an int that is not
     * stored.
     */
    public DispatchLambda3(Object item, boolean flag, Function0 onAction, Object state,
                           int unused, int mode) {
        this.mode = mode;
        this.item = item;
        this.flag = flag;
        this.onAction = onAction;
        this.state = state;
    }

    @Override
    public final Object invoke(Object comp, Object changed) {
        switch (mode) {
            case 0: {
                Composer composer = (Composer) comp;
                ((Integer) changed).intValue();
                int param = ComposeUpdater.updateChangedFlags(1);
                DisplayModeComponents.displayModeInfo((DisplayModeInfo) item, flag,
                        onAction, (ModifierChain) state, composer, param);
                break;
            }
            case 1: {
                Composer composer = (Composer) comp;
                ((Integer) changed).intValue();
                int param = ComposeUpdater.updateChangedFlags(1);
                DisplayModeComponents.displayModeInfo((DisplayModeInfo) item, flag,
                        onAction, (ModifierChain) state, composer, param);
                break;
            }
            case 2: {
                Composer composer = (Composer) comp;
                ((Integer) changed).intValue();
                int param = ComposeUpdater.updateChangedFlags(1);
                DisplayModeComponents.displayModeInfo((DisplayModeInfo) item, flag,
                        onAction, (ModifierChain) state, composer, param);
                break;
            }
            default: {
                Composer composer = (Composer) comp;
                ((Integer) changed).intValue();
                int param = ComposeUpdater.updateChangedFlags(1);
                // addProfileItem takes its arguments in its own order: flags first, then the focus
                // requester, the composer, both callbacks, and the boolean last.
                ProfileComponents.addProfileItem(param, (FocusRequester) item, composer,
                        onAction, (Function0) state, flag);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
