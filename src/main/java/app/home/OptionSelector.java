/*
 * Handles an index chosen from an option list. If the index is accepted, it closes the expanded
 * state and records the row, index and label in a SectionSelection. It then publishes the label to
 * a MutableState and to a callback, and stores the index under that label in a shared map.
 */
package app.home;

import androidx.compose.runtime.MutableState;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class OptionSelector implements Function1 {
    public final MutableState $expandedState$inlined;
    public final boolean $isLabelAction;
    public final String $label;
    public final SectionSelection $memory;
    public final MutableState $result;
    public final Function1 $selectAndClose;
    public final int $shouldShowBox;
    public final int $rowIndex;
    public final Map $this_apply;

    public OptionSelector(boolean isLabelAction, int shouldShowBox, SectionSelection memory, int rowIndex, String label, MutableState result, Function1 selectAndClose, Map map, MutableState expandedState) {
        this.$isLabelAction = isLabelAction;
        this.$shouldShowBox = shouldShowBox;
        this.$memory = memory;
        this.$rowIndex = rowIndex;
        this.$label = label;
        this.$result = result;
        this.$selectAndClose = selectAndClose;
        this.$this_apply = map;
        this.$expandedState$inlined = expandedState;
    }

    @Override
    public final Object invoke(Object obj) {
        int intValue = ((Number) obj).intValue();
        // With isLabelAction false every index is accepted. With it true only the index equal to
        // shouldShowBox passes, e.g. shouldShowBox 2 accepts 2 and ignores 3, leaving all state
        // unchanged.
        boolean shouldSelect = !this.$isLabelAction || intValue == this.$shouldShowBox;
        if (shouldSelect) {
            float f = HomeContentLayout.SidePaddingDp;
            MutableState expandedState = this.$expandedState$inlined;
            // The expanded flag is written only while it is true, which avoids a redundant state
            // write when it is already closed.
            if (((Boolean) expandedState.getValue()).booleanValue()) {
                expandedState.setValue(Boolean.FALSE);
            }
            this.$memory.index = this.$rowIndex;
            this.$memory.lastIndex = intValue;
            this.$memory.sectionKey = this.$label;
            this.$result.setValue(this.$label);
            this.$selectAndClose.invoke(this.$label);
            // put replaces any earlier index for the same label, so the map keeps only the latest
            // choice per label.
            this.$this_apply.put(this.$label, Integer.valueOf(intValue));
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
