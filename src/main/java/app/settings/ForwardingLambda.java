/*
 * Holds nine values captured at construction and, when invoked as a two-argument function,
 * forwards seven of them to ColorPickerKt.ColorSliderRow in constructor order. Label, colorLabels,
 * colorHandlers, text, customColor, onColorChanged and colorCount pass through unchanged. The
 * second invoke argument must be an Integer and the first a Composer, or the casts throw.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.Brush;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ForwardingLambda implements Function2 {
    public final String $label;
    public final int $colorLabels;
    public final int $colorHandlers;
    public final String $text;
    public final Brush $customColor;
    public final Function1 $onColorChanged;
    public final int $colorCount;
    public final int $$changed;
    public final int $$default;

    public ForwardingLambda(String str, int i, int i2, String str2, Brush v, Function1 function1, int i3, int i4, int i5) {
        this.$label = str;
        this.$colorLabels = i;
        this.$colorHandlers = i2;
        this.$text = str2;
        // Stored as a Brush and handed on with a no-op cast, so any Brush instance given here
        // reaches ColorSliderRow unchanged.
        this.$customColor = v;
        this.$onColorChanged = function1;
        this.$colorCount = i3;
        this.$$changed = i4;
        this.$$default = i5;
    }

    // Re-runs the composable with the captured arguments and updated change flags.
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int changed = g1.h_2.J(this.$$changed | 1);
        ColorPickerKt.ColorSliderRow(this.$label, this.$colorLabels, this.$colorHandlers, this.$text, (androidx.compose.ui.graphics.Brush) (Object) this.$customColor, this.$onColorChanged, this.$colorCount);
        return Unit.INSTANCE;
    }
}
