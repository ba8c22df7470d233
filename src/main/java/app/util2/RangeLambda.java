/*
 * Captures the arguments of one AppUtils.RangeProgressRenderer call and replays that call on each
 * invoke with a Composer. The arguments are a string, an ErrorMessage, a TextStyle, two ints and
 * an IntRange. $$changed is sent through updateChangedFlags with bit 1 set.
 */
package app.util2;

import runtime.ComposerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.TextStyle;
import ranges.IntRange;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import messages.ErrorMessage;

public final class RangeLambda implements Function2 {
    public final TextStyle $currentValue;
    public final String $notes;
    public final int $onCategoryClick;
    public final int $onIncrement;
    public final IntRange $selectedItems;
    public final ErrorMessage $trackColor;
    public final int $$changed;

    /**
     * Positions, not field names, decide which renderer parameter each int fills: i is passed
     * fourth and i2 fifth, after the TextStyle and before the IntRange.
     */
    public RangeLambda(String str, ErrorMessage errorMessage, TextStyle textStyle, int i, int i2, IntRange intRange, int i4) {
        this.$notes = str;
        this.$trackColor = errorMessage;
        this.$currentValue = textStyle;
        this.$onIncrement = i;
        this.$onCategoryClick = i2;
        this.$selectedItems = intRange;
        this.$$changed = i4;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Example: a stored $$changed of 4 is sent to updateChangedFlags as 5.
        int iUpdateChangedFlags = ComposerKt.updateChangedFlags(this.$$changed | 1);
        AppUtils.RangeProgressRenderer(this.$notes, this.$trackColor, this.$currentValue, this.$onIncrement, this.$onCategoryClick, this.$selectedItems, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
