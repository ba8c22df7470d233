/*
 * Repeats a CatalogKeyResolver.resolveSized call with the stored modifier, width and height and
 * the received Composer.
 */
package app.ui2;

import androidx.compose.runtime.Composer;

import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda forwarding a modifier and two float dimensions to
 * resolveSized, together with the stored bitmask.
 */
public final class ComposeSizedAction implements Function2 {
    public final Modifier modifier;
    public final float width;
    public final float height;
    public final int changedBits;

    public ComposeSizedAction(Modifier modifier, float width, float height, int flags, int changedBits) {
        this.modifier = modifier;
        this.width = width;
        this.height = height;
        this.changedBits = changedBits;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Composer c = (Composer) p1;
        ((Integer) p2).getClass();
        // The changed value always comes from the constant 1, while changedBits travels unchanged
        // as the last argument.
        int changed = g1.h_2.updateChangedFlags(1);
        CatalogKeyResolver.resolveSized(modifier, width, height, c, changed, changedBits);
        return Unit.INSTANCE;
    }
}
