/*
 * Composable content lambda that stores seven arguments for StreamUiKt.streamInfoDialog. When
 * Compose invokes it with a composer, it passes them through unchanged and in constructor order.
 */
package app.player;

import androidx.compose.runtime.Composer;
import app.ui.modifier.ModifierChain;
import app.runtime.ComposeUpdater;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RowLambda implements Function2 {
    public final boolean flagA;
    public final Function0 onClick;
    public final PlayerMetadata item;
    public final boolean flagB;
    public final boolean flagC;
    public final Function0 onLongClick;
    public final ModifierChain modifierState;

    /**
     * The trailing int is not stored; only the first seven arguments are kept.
     */
    public RowLambda(boolean flagA, Function0 onClick, PlayerMetadata item, boolean flagB,
                     boolean flagC, Function0 onLongClick, ModifierChain modifierState, int unused) {
        this.flagA = flagA;
        this.onClick = onClick;
        this.item = item;
        this.flagB = flagB;
        this.flagC = flagC;
        this.onLongClick = onLongClick;
        this.modifierState = modifierState;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        ((Integer) changed).intValue();
        // The changed flags come from the fixed value 1 through updateChangedFlags. The caller's
        // changed argument is only unboxed and is not forwarded.
        int param = ComposeUpdater.updateChangedFlags(1);
        StreamUiKt.streamInfoDialog(this.flagA, this.onClick, this.item, this.flagB, this.flagC,
                this.onLongClick, this.modifierState, composer2, param);
        return Unit.INSTANCE;
    }
}
