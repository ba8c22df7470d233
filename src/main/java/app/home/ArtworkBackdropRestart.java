/*
 * Replays a BackdropUtils.ArtworkBackdrop call with the back callback, the title flag, the primary
 * and secondary action callbacks and the modifier it captured. invoke switches on switching_field,
 * but all three branches make the identical call, so the id never changes the result. Each call
 * passes the Composer, g1.h_2.J(24583) and the stored defaults value as its last three arguments,
 * then returns Unit.
 */
package app.home;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ArtworkBackdropRestart implements Function2 {
    /**
     * Branch selector set from switchId: 0 and 1 have their own cases, and every other value falls
     * to default.
     */
    public final int switching_field;
    public final Function0 $onAction;
    public final Function0 $onBack;
    public final boolean $showTitle;
    public final Function0 $onSecondaryAction;
    public final Modifier $modifier;
    public final int $$default;

    public ArtworkBackdropRestart(Function0 onBack, boolean showTitle, Function0 onAction, Function0 onSecondaryAction, Modifier modifier, int changed, int defaults, int switchId) {
        this.switching_field = switchId;
        this.$onBack = onBack;
        this.$showTitle = showTitle;
        this.$onAction = onAction;
        this.$onSecondaryAction = onSecondaryAction;
        this.$modifier = modifier;
        this.$$default = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object forge) {
        switch (this.switching_field) {
            case 0: {
                // The composer must be a Composer and forge a Number, or the casts throw
                // ClassCastException.
                Composer composer2 = (Composer) composer;
                ((Number) forge).intValue();
                BackdropUtils.ArtworkBackdrop(this.$onBack, this.$showTitle, this.$onAction, this.$onSecondaryAction, this.$modifier, composer2, g1.h_2.J(24583), this.$$default);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer2 = (Composer) composer;
                ((Number) forge).intValue();
                BackdropUtils.ArtworkBackdrop(this.$onBack, this.$showTitle, this.$onAction, this.$onSecondaryAction, this.$modifier, composer2, g1.h_2.J(24583), this.$$default);
                return Unit.INSTANCE;
            }
            // Ids other than 0 and 1, negatives included, land here and make the same call as the
            // two cases above.
            default: {
                Composer composer2 = (Composer) composer;
                ((Number) forge).intValue();
                BackdropUtils.ArtworkBackdrop(this.$onBack, this.$showTitle, this.$onAction, this.$onSecondaryAction, this.$modifier, composer2, g1.h_2.J(24583), this.$$default);
                return Unit.INSTANCE;
            }
        }
    }
}
