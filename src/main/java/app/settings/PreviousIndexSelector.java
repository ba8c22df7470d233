/*
 * Steps a selection back one place in a list of numeric options, never below the first. It calls
 * onSelected only when the option reached differs from selected.
 */
package app.settings;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

public final class PreviousIndexSelector implements Function0 {
    public final List options;
    public final int index;
    public final int selected;
    public final Function1 onSelected;

    public PreviousIndexSelector(List options, int index, int selected, Function1 onSelected) {
        this.options = options;
        this.index = index;
        this.selected = selected;
        this.onSelected = onSelected;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Example: at index 0 the step gives -1, which is clamped to 0, so the first option is
        // read again. If that option is already selected, nothing is reported.
        int previousIndex = RangesKt.coerceAtLeast(this.index - 1, 0);
        // There is no upper clamp, so index must be at most options.size() or get throws. Elements
        // must be Numbers.
        int option = ((Number) this.options.get(previousIndex)).intValue();
        if (option != this.selected) {
            this.onSelected.invoke(Integer.valueOf(option));
        }
        return Unit.INSTANCE;
    }
}
