/*
 * Holds a text, a style, a color, start and end padding and a single-line flag, and on invoke
 * passes them in that order to MetaDetailsViewModel.renderText, then returns Unit.
 */
package app.home;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextBlockRestart implements Function2 {
    public final String $text;
    public final h3.s0_2 style;
    public final long $color;
    public final float $startPadding;
    public final float $endPadding;
    public final boolean $singleLine;

    public TextBlockRestart(String text, h3.s0_2 textStyle, long color, float startPadding, float endPadding, boolean singleLine, int changed) {
        this.$text = text;
        this.style = textStyle;
        this.$color = color;
        this.$startPadding = startPadding;
        this.$endPadding = endPadding;
        this.$singleLine = singleLine;
    }

    @Override
    public final Object invoke(Object composer, Object forge) {
        // Both casts still run, so a first argument that is not a Composer, or a second that is
        // not a Number, throws before any text is passed on.
        Composer composer2 = (Composer) composer;
        ((Number) forge).intValue();
        // renderText is written in source form: it takes no composer or flags.
        MetaDetailsViewModel.renderText(this.$text, this.style, this.$color, this.$startPadding, this.$endPadding, this.$singleLine);
        return Unit.INSTANCE;
    }
}
