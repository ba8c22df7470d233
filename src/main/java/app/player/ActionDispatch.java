/*
 * Adapts a captured zero-argument action and a FocusRequester into a Compose content callback.
 * invoke casts its first argument to a Composer and forwards both captured values to one of four
 * composables, chosen by variant.
 */
package app.player;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.focus.FocusRequester;
import app.catalog.AddonScreenKt;
import app.dialogs.TextComposables;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionDispatch implements Function2 {
    public final int variant;
    public final Function0 action;
    public final FocusRequester focusRequester;

    /**
     * The int i argument is not stored. Only variant selects behaviour, and any value other than
     * 0, 1 or 2 falls through to SecondaryActionButton.
     */
    public ActionDispatch(Function0 action, FocusRequester focusRequester, int i, int variant) {
        this.variant = variant;
        this.action = action;
        this.focusRequester = focusRequester;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object i) {
        Unit unit = Unit.INSTANCE;
        Composer composer = (Composer) obj;
        ((Integer) i).getClass();
        // The caller's changed argument was only unboxed above, which throws on null or a
        // non-Integer. The mask passed down always comes from g1.h_2.J(49).
        int changed = g1.h_2.J(49);
        Function0 function0 = this.action;
        FocusRequester focusRequester = this.focusRequester;
        switch (this.variant) {
            case 0:
                SubtitleTimingKt.syncHint(function0, focusRequester, composer, changed);
                return unit;
            case 1:
                TextComposables.FocusableTextButton(function0, focusRequester, composer, changed);
                return unit;
            case 2:
                AddonScreenKt.ActionButton(function0, focusRequester, composer, changed);
                return unit;
            default:
                AddonScreenKt.SecondaryActionButton(function0, focusRequester, composer, changed);
                return unit;
        }
    }
}
