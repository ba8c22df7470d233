/*
 * Stores the arguments of a warnings-list call so the list can be emitted again later as a
 * two-argument function. invoke passes the stored items, enabled flag, dismiss callback and
 * modifier to WarningsContent.INSTANCE.WarningsList and returns Unit. The caller sets the variant,
 * but it does not change the result.
 */
package app.player;

import java.util.List;

import app.compose.ComposerKt;
import app.ui.modifier.ModifierChain;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Re-runs WarningsList on the given composer with the captured arguments. All three variants make
 * the identical call (to the source form of WarningsList, which takes no composer).
 */
public final class ListSheetLambda implements Function2 {
    public final int variant;
    public final List items;
    public final boolean enabled;
    public final Function0 onDismiss;
    /**
     * Stored as a ModifierChain and cast to androidx.compose.ui.Modifier on each call. An instance
     * that is not also a Modifier fails there with ClassCastException.
     */
    public final ModifierChain modifier;

    public ListSheetLambda(List items, boolean enabled, Function0 onDismiss, ModifierChain modifier, int changed, int variant) {
        this.variant = variant;
        this.items = items;
        this.enabled = enabled;
        this.onDismiss = onDismiss;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            // In each branch the second argument must be an Integer, or ClassCastException is
            // thrown before the list is emitted. The first argument, the composer, is not passed
            // to WarningsList.
            case 0: {
                ((Integer)obj2).intValue();
                int flags = ComposerKt.updateChangedFlags(1);
                WarningsContent.INSTANCE.WarningsList(this.items, this.enabled, this.onDismiss, (androidx.compose.ui.Modifier) this.modifier);
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            case 1: {
                ((Integer)obj2).intValue();
                int flags = ComposerKt.updateChangedFlags(1);
                WarningsContent.INSTANCE.WarningsList(this.items, this.enabled, this.onDismiss, (androidx.compose.ui.Modifier) this.modifier);
                Unit unit2 = Unit.INSTANCE;
                return unit2;
            }
            default: {
                ((Integer)obj2).intValue();
                int flags = ComposerKt.updateChangedFlags(1);
                WarningsContent.INSTANCE.WarningsList(this.items, this.enabled, this.onDismiss, (androidx.compose.ui.Modifier) this.modifier);
                Unit unit3 = Unit.INSTANCE;
                return unit3;
            }
        }
    }
}
