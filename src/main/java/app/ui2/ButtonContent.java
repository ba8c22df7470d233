/*
 * Renders one of two button-like composables from a captured label, click callback and modifier,
 * choosing by kind each time it is invoked with a composer and changed flags.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import app.catalog.AddonScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import runtime.ComposerKt;

import ui.Modifier2;

public final class ButtonContent implements Function2 {

    /**
     * Selects the branch in invoke: 0 shows the error state, and any other value shows the field
     * bar.
     */
    public final int kind;

    public final String label;
    public final Function0 onClick;
    public final Modifier2 modifier;

    public ButtonContent(String label, Function0 onClick, Modifier2 modifier, int unused, int kind) {
        this.kind = kind;
        this.label = label;
        this.onClick = onClick;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        switch (kind) {
            case 0: {
                // AppUtils.ErrorState is common.ErrorState (message, retry, modifier), written
                // without the composer and flags.
                common.ErrorStateKt.ErrorState(label, onClick, (androidx.compose.ui.Modifier) modifier);
                break;
            }
            default: {
                // The field bar gets the composer and a flags word built from 1, so it re-checks
                // its inputs; the incoming flags are read and dropped.
                AddonScreenKt.FieldBar(label, onClick, modifier, composer,
                        ComposerKt.updateChangedFlags(1));
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
