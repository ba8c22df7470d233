/*
 * Stores a float, a Modifier2 and two int masks so AspectMode.renderValue can be run again with a
 * new Composer. The mask passed on is $$changed with bit 1 ORed in, so 4 becomes
 * updateChangedFlags(5). $$invalidations is passed through as the trailing int.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import runtime.ComposerKt;
import ui.Modifier2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FloatModifierLambda implements Function2 {
    public final int $$changed;
    public final int $$invalidations;
    public final Modifier2 $content$inlined;
    public final float $value;

    public FloatModifierLambda(float value, Modifier2 modifier, int changed, int invalidations) {
        this.$value = value;
        this.$content$inlined = modifier;
        this.$$changed = changed;
        this.$$invalidations = invalidations;
    }

    @Override
    public final Object invoke(Object composerObject, Object flagsObject) {
        Composer composer = (Composer) composerObject;
        ((Number) flagsObject).intValue();
        AspectMode.renderValue(this.$value, this.$content$inlined, composer, ComposerKt.updateChangedFlags(this.$$changed | 1), this.$$invalidations);
        return Unit.INSTANCE;
    }
}
