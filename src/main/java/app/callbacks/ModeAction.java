/*
 * Function2 that takes a Composer and an int and renders DisplayUtils.Content with the stored
 * action. Of the two constructor ints, only the second is kept, as kind.
 */
package app.callbacks;

import androidx.compose.runtime.Composer;
import runtime.ComposerKt;

import display.DisplayUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ModeAction implements Function2 {
    public final int kind;
    public final Function0 action;

    public ModeAction(int i, int i2, Function0 function0) {
        this.kind = i2;
        this.action = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        int i = this.kind;
        // The flags value is always derived from the constant 1, so the caller's int argument does
        // not reach Content.
        int iJ = ComposerKt.updateChangedFlags(1);
        switch (i) {
            case 0:
                DisplayUtils.Content(this.action, composer, iJ);
                return Unit.INSTANCE;
            default:
                DisplayUtils.Content(this.action, composer, iJ);
                return Unit.INSTANCE;
        }
    }
}
