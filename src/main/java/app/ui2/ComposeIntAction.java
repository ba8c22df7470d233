/*
 * Repeats one of six CatalogKeyResolver bindInt calls, picked by kind, with the stored modifier
 * and long value and the Composer it is invoked with. Every branch forces bit 0 of changedBits on
 * and passes it through g1.h_2.updateChangedFlags before the call.
 */
package app.ui2;

import androidx.compose.runtime.Composer;

import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda forwarding a modifier and a long value to one of six
 * CatalogKeyResolver bindings, chosen by kind.
 */
public final class ComposeIntAction implements Function2 {
    public final int kind;
    public final Modifier modifier;
    public final long timeout;
    public final int changedBits;

    /**
     * Parameter order is modifier, timeout, changedBits, kind, unlike the field order.
     */
    public ComposeIntAction(Modifier modifier, long timeout, int changedBits, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.timeout = timeout;
        this.changedBits = changedBits;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        int kind2 = kind;
        Composer c = (Composer) p1;
        ((Integer) p2).intValue();
        // Kinds 0 to 4 map to bindIntZero through bindIntFour; kind 5 and any other value,
        // negative ones included, fall to bindIntFive.
        switch (kind2) {
            case 0: {
                // A changedBits of 4 becomes 5 here; an odd value is unchanged.
                int changed = g1.h_2.updateChangedFlags(changedBits | 1);
                CatalogKeyResolver.bindIntZero(changed, timeout, c, modifier);
                return Unit.INSTANCE;
            }
            case 1: {
                int changed = g1.h_2.updateChangedFlags(changedBits | 1);
                CatalogKeyResolver.bindIntOne(changed, timeout, c, modifier);
                return Unit.INSTANCE;
            }
            case 2: {
                int changed = g1.h_2.updateChangedFlags(changedBits | 1);
                CatalogKeyResolver.bindIntTwo(changed, timeout, c, modifier);
                return Unit.INSTANCE;
            }
            case 3: {
                int changed = g1.h_2.updateChangedFlags(changedBits | 1);
                CatalogKeyResolver.bindIntThree(changed, timeout, c, modifier);
                return Unit.INSTANCE;
            }
            case 4: {
                int changed = g1.h_2.updateChangedFlags(changedBits | 1);
                CatalogKeyResolver.bindIntFour(changed, timeout, c, modifier);
                return Unit.INSTANCE;
            }
            default: {
                int changed = g1.h_2.updateChangedFlags(changedBits | 1);
                CatalogKeyResolver.bindIntFive(changed, timeout, c, modifier);
                return Unit.INSTANCE;
            }
        }
    }
}
