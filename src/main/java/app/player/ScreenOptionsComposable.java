/*
 * Captures the arguments of an addon filter row so that the row can be rendered later through a
 * two-argument function. invoke takes its first argument as the Composer and ignores the second.
 * It forwards every stored value to StreamUiKt.addonFilterRow together with the two int values.
 */
package app.player;

import androidx.compose.runtime.Composer;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenOptionsComposable implements Function2 {
    public final List extraSelected;
    public final Function0 onExpand;
    public final int stateBits;
    public final List selectedOptions;
    public final Function0 onReset;
    public final int changedBits;
    public final boolean expanded;
    public final List options;
    public final Function1 onSelect;
    public final String label;
    public final String hint;
    public final Function1 onChange;
    public final List extras;
    public final f0.i0_2 style;

    public ScreenOptionsComposable(List options, List selectedOptions, String label, boolean expanded, Function0 onExpand, Function1 onSelect, List extras, List extraSelected, Function0 onReset, Function1 onChange, f0.i0_2 style, String hint, int stateBits, int changedBits) {
        this.options = options;
        this.selectedOptions = selectedOptions;
        this.label = label;
        this.expanded = expanded;
        this.onExpand = onExpand;
        this.onSelect = onSelect;
        this.extras = extras;
        this.extraSelected = extraSelected;
        this.onReset = onReset;
        this.onChange = onChange;
        this.style = style;
        this.hint = hint;
        this.stateBits = stateBits;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // stateBits is ORed with 1 before being passed to J, so bit 0 is always set. For example,
        // 4 becomes 5 and 5 stays 5. changedBits is passed along unchanged.
        int i = this.stateBits;
        int updatedBits = g1.h_2.J(i | 1);
        int i2 = this.changedBits;
        StreamUiKt.addonFilterRow(this.options, this.selectedOptions, this.label, this.expanded, this.onExpand, this.onSelect, this.extras, this.extraSelected, this.onReset, this.onChange, this.style, this.hint, composer, updatedBits, i2);
        return Unit.INSTANCE;
    }
}
