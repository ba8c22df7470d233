/*
 * Captures a text, label, hint, modifier, size, KeyEventAction, a long and two int masks so
 * AspectMode.renderTextStyle can be run again with a new Composer. invoke passes every captured
 * field through unchanged except $$changed, which is turned into the mask.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import runtime.ComposerKt;
import ui.Modifier2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextStyleLambda implements Function2 {
    public final int $$changed;
    public final int $$invalidations;
    public final String $hint;
    public final String $label;
    public final Modifier2 $modifier$inlined;
    /**
     * A long despite its name. It reaches renderTextStyle right after the KeyEventAction argument.
     */
    public final long $sessionState;
    public final float $size$inlined;
    public final KeyEventAction $style$inlined;
    public final String $text;

    public TextStyleLambda(String text, String label, String hint, Modifier2 modifier, float size, KeyEventAction style, long sessionState, int changed, int invalidations) {
        this.$text = text;
        this.$label = label;
        this.$hint = hint;
        this.$modifier$inlined = modifier;
        this.$size$inlined = size;
        this.$style$inlined = style;
        this.$sessionState = sessionState;
        this.$$changed = changed;
        this.$$invalidations = invalidations;
    }

    @Override
    public final Object invoke(Object composerObject, Object flagsObject) {
        Composer composer = (Composer) composerObject;
        ((Number) flagsObject).intValue();
        // Bit 1 is ORed into $$changed before updateChangedFlags, so 0 becomes
        // updateChangedFlags(1). $$invalidations is passed through as is.
        int updateChangedFlags = ComposerKt.updateChangedFlags(this.$$changed | 1);
        AspectMode.renderTextStyle(this.$text, this.$label, this.$hint, this.$modifier$inlined, this.$size$inlined, this.$style$inlined, this.$sessionState, composer, updateChangedFlags, this.$$invalidations);
        return Unit.INSTANCE;
    }
}
