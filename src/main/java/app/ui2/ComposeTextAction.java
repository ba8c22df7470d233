/*
 * Draws text in one of two ways chosen by kind, which the constructor fixes. Kind 0 passes a
 * String label to y5.h2_2.b. Kind 1 passes a second Modifier to a ComposeHelpers logo helper. The
 * text field holds a String or a Modifier to match, and each branch casts it back.
 */
package app.ui2;

import app.settings.ComposeHelpers;

import androidx.compose.ui.text.TextStyle;

import androidx.compose.ui.Modifier;

import androidx.compose.runtime.Composer;
import g1.k0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda that renders either a text label (kind 0) or an IMDb logo
 * (kind 1).
 */
public final class ComposeTextAction implements Function2 {
    public final int kind;
    public final Object text;
    public final Modifier modifier;
    public final TextStyle style;
    public final long fontSize;
    public final int changedBits;

    /**
     * Kind 0 keeps a String in text; fontSize and changedBits are later handed straight to
     * y5.h2_2.b.
     */
    public ComposeTextAction(int changedBits, long fontSize, TextStyle style, String text, Modifier modifier) {
        this.kind = 0;
        this.text = text;
        this.modifier = modifier;
        this.fontSize = fontSize;
        this.changedBits = changedBits;
        this.style = style;
    }

    /**
     * Kind 1 stores the Modifier parameter named text in the text field.
     */
    public ComposeTextAction(Modifier modifier, TextStyle style, long fontSize, Modifier text, int changedBits) {
        this.kind = 1;
        this.modifier = modifier;
        this.style = style;
        this.fontSize = fontSize;
        this.text = text;
        this.changedBits = changedBits;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0: {
                String label = (String) text;
                Composer c = (Composer) p1;
                int intValue = (Integer) p2;
                // Only kind 0 inspects the int: p2 = 2 gives valid false and flags 0, and p2 = 3
                // gives valid true and flags 1. When U returns false, only X runs.
                boolean valid = (intValue & 3) != 2;
                int flags = intValue & 1;
                k0_2 composer = (k0_2) c;
                if (composer.U(flags, valid)) {
                    y5.h2_2.b(label, modifier, fontSize, 0L, null, null, 0L, null, 0L, changedBits, false, 1, 0, null, style, c, 0, 3456, 50680);
                } else {
                    composer.X();
                }
                return Unit.INSTANCE;
            }
            case 1:
            default: {
                Modifier t = (Modifier) text;
                Composer c = (Composer) p1;
                ((Integer) p2).getClass();
                // Kind 1 forces bit 0 of changedBits before g1.h_2.updateChangedFlags, while kind
                // 0 passes changedBits unchanged as one of y5.h2_2.b's arguments.
                ComposeHelpers.ImdbLogo(modifier, style, fontSize, t, c, g1.h_2.updateChangedFlags(changedBits | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
