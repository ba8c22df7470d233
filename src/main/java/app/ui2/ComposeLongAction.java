/*
 * Repeats one of three CatalogKeyResolver bindLong calls, picked by kind, passing the stored
 * modifier and long value with the Composer it receives.
 */
package app.ui2;

import androidx.compose.runtime.Composer;

import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda forwarding a modifier and a long value to one of three
 * CatalogKeyResolver bindings, chosen by kind.
 */
public final class ComposeLongAction implements Function2 {
    public final int kind;
    public final Modifier modifier;
    public final long timeout;

    public ComposeLongAction(Modifier modifier, long timeout, int changedBits, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.timeout = timeout;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        int kind2 = kind;
        Composer c = (Composer) p1;
        ((Integer) p2).getClass();
        switch (kind2) {
            case 0: {
                // The flag value is the constant 7 in every branch, so no captured value affects
                // it.
                int changed = g1.h_2.updateChangedFlags(7);
                CatalogKeyResolver.bindLong(changed, timeout, c, modifier);
                return Unit.INSTANCE;
            }
            case 1: {
                int changed = g1.h_2.updateChangedFlags(7);
                CatalogKeyResolver.bindLongAlt(changed, timeout, c, modifier);
                return Unit.INSTANCE;
            }
            // Kind 2 and any value other than 0 or 1 call bindLongLast.
            default: {
                int changed = g1.h_2.updateChangedFlags(7);
                CatalogKeyResolver.bindLongLast(changed, timeout, c, modifier);
                return Unit.INSTANCE;
            }
        }
    }
}
