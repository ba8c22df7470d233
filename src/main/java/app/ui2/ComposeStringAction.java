/*
 * Repeats a StyledText.renderText call with the stored text, enabled flag, style, modifier and
 * long value, and the Composer it receives.
 */
package app.ui2;

import androidx.compose.ui.text.TextStyle;

import androidx.compose.ui.Modifier;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda that forwards the captured text arguments to
 * StyledText.renderText together with the updated changed flags and the
 * extra bitmask.
 */
public final class ComposeStringAction implements Function2 {
    public final String text;
    public final boolean enabled;
    public final TextStyle style;
    public final Modifier modifier;
    public final long timeout;
    public final int changedBits;
    public final int extraBits;

    public ComposeStringAction(String text, boolean enabled, TextStyle style, Modifier modifier, long timeout, int changedBits, int extraBits) {
        this.text = text;
        this.enabled = enabled;
        this.style = style;
        this.modifier = modifier;
        this.timeout = timeout;
        this.changedBits = changedBits;
        this.extraBits = extraBits;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Composer c = (Composer) p1;
        ((Integer) p2).getClass();
        // Bit 0 of changedBits is forced on before g1.h_2.updateChangedFlags, so 2 becomes 3;
        // extraBits is passed as stored, with no adjustment.
        int changed = g1.h_2.updateChangedFlags(changedBits | 1);
        StyledText.renderText(text, enabled, style, modifier, timeout, c, changed, extraBits);
        return Unit.INSTANCE;
    }
}
