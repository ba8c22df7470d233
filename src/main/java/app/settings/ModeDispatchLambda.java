/*
 * Draws a scroll indicator from the captured z.k2_2 state and Modifier. Mode 0 calls
 * PlaybackController.ScrollIndicatorUp and any other mode calls ScrollIndicatorDown.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ModeDispatchLambda implements Function2 {
    public final z.k2_2 state;
    public final int mode;
    public final Modifier actions;

    /**
     * The int i argument is not kept; mode is the only selector.
     */
    public ModeDispatchLambda(z.k2_2 state, Modifier actions, int i, int mode) {
        this.mode = mode;
        this.state = state;
        this.actions = actions;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (this.mode) {
            case 0:
                // Both branches pass the fixed value 7 through g1.h_2.J, ignoring the int given to
                // invoke.
                PlaybackController.ScrollIndicatorUp(this.state, this.actions, composer, g1.h_2.J(7));
                break;
            default:
                PlaybackController.ScrollIndicatorDown(this.state, this.actions, composer, g1.h_2.J(7));
                break;
        }
        return Unit.INSTANCE;
    }
}
