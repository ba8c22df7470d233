/*
 * Holds the arguments of one MetaDetailsViewModel.ActionButton call and replays it on each invoke.
 * invoke casts its first argument to Composer, reads the second as a Number and drops that value,
 * then passes every captured field in constructor order, followed by the Composer, and returns
 * Unit. dirty1 and the defaults mask are passed through unchanged; only the stored changed value
 * is altered before the call.
 */
package app.home;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionButtonRestart implements Function2 {
    public final Function0 $onFocus;
    public final Function0 $onLongClick;
    public final Function0 $onPrimaryClick;
    public final Function0 $onSecondaryClick;
    public final long $contentColor;
    public final Modifier $modifier;
    public final int $$changed;
    public final int $$default;
    public final int $$dirty1;

    public ActionButtonRestart(Function0 onPrimaryClick, Function0 onSecondaryClick, long contentColor, Modifier modifier, int dirty1, int defaults, Function0 onLongClick, Function0 onFocus, int changed) {
        this.$onPrimaryClick = onPrimaryClick;
        this.$onSecondaryClick = onSecondaryClick;
        this.$contentColor = contentColor;
        this.$modifier = modifier;
        this.$$dirty1 = dirty1;
        this.$$default = defaults;
        this.$onLongClick = onLongClick;
        this.$onFocus = onFocus;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object forge) {
        Composer composer2 = (Composer) composer;
        ((Number) forge).intValue();
        // changed | 1 sets bit 0 before g1.h_2.J sees it, so a stored 6 becomes 7 while a stored 7
        // stays 7.
        MetaDetailsViewModel.ActionButton(this.$onPrimaryClick, this.$onSecondaryClick, this.$contentColor, this.$modifier, this.$$dirty1, this.$$default, this.$onLongClick, this.$onFocus, composer2, g1.h_2.J(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
