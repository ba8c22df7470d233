/*
 * Moves a selection one step forward through a list of numeric options, stopping at lastIndex. It
 * reports the new option only when it differs from the current one.
 */
package app.settings;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

public final class NextIndexSelector implements Function0 {
    public final List options;
    public final int index;
    public final int lastIndex;
    public final int selected;
    public final Function1 onSelected;

    public NextIndexSelector(List options, int index, int lastIndex, int selected, Function1 onSelected) {
        this.options = options;
        this.index = index;
        this.lastIndex = lastIndex;
        this.selected = selected;
        this.onSelected = onSelected;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Example: with options [10, 20, 30], lastIndex 2 and index 2, the sum 3 is clamped to 2
        // and gives 30 again. If 30 is already selected, onSelected is not called.
        int nextIndex = RangesKt.coerceAtMost(this.index + 1, this.lastIndex);
        // Elements must be Numbers, and lastIndex must be a valid index of options, or get throws.
        int option = ((Number) this.options.get(nextIndex)).intValue();
        if (option != this.selected) {
            this.onSelected.invoke(Integer.valueOf(option));
        }
        return Unit.INSTANCE;
    }
}
