/*
 * Composable callback that takes a Composer and ignores its second argument. Its invoke draws one
 * action composable, picked by variant, hands it the stored action and returns Unit.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import app.components.ActionButtons;
import app.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionRunner implements Function2 {
    public final int variant;
    public final Function0 action;

    public ActionRunner(int unused, int variant, Function0 action) {
        this.variant = variant;
        this.action = action;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        Composer composer = (Composer) obj;
        // Variant 0 draws DeviceMemoryAction and 1 draws SettingsAction.ActionRow. Variant 2 and
        // any other value draw ActionButtons.ActionButton. Each branch passes
        // updateChangedFlags(1) as the changed mask.
        switch (variant) {
            case 0:
                DeviceMemory.DeviceMemoryAction(this.action, composer, ComposerKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 1:
                SettingsAction.ActionRow(this.action, composer, ComposerKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 2:
                ActionButtons.ActionButton(this.action, composer, ComposerKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            default:
                ActionButtons.ActionButton(this.action, composer, ComposerKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
