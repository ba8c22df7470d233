/*
 * Focus-change callback for one entry in a list of strings. When it is called with true, it stores
 * the entry at index into $value. For the entry at index 0 it also copies the focus flag into
 * $stateOne. Both branches are identical, so the variant does not change behaviour.
 */
package app.player;

import androidx.compose.runtime.MutableState;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SubtitleSelectLambda implements Function1 {
    public final int variant;
    public final List $selectedValue2;
    /**
     * Index of this callback's entry in $selectedValue2; it is also tested against 0 to decide
     * whether $stateOne is updated.
     */
    public final int index;
    public final MutableState $value;
    public final MutableState $stateOne;

    public SubtitleSelectLambda(List list, int i, MutableState mutableState, MutableState mutableState2, int variant) {
        this.variant = variant;
        this.$selectedValue2 = list;
        this.index = i;
        this.$value = mutableState;
        this.$stateOne = mutableState2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (variant) {
            case 0:
                {
                    // A null argument throws NullPointerException when unboxed into focused, and a
                    // non-Boolean throws ClassCastException.
                    Boolean bool = (Boolean) obj;
                    boolean focused = bool;
                    int i = this.index;
                    if (focused) {
                        // List.get runs only on a true flag, so an index outside the list throws
                        // IndexOutOfBoundsException only when that entry gains focus.
                        String selectedValue = (String) this.$selectedValue2.get(i);
                        this.$value.setValue(selectedValue);
                    }
                    if (i == 0) {
                        // This runs for both true and false, so $stateOne follows the first entry
                        // gaining and losing focus, while $value keeps its last string when focus
                        // is lost.
                        this.$stateOne.setValue(bool);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    Boolean bool = (Boolean) obj;
                    boolean focused = bool;
                    int i = this.index;
                    if (focused) {
                        String selectedValue = (String) this.$selectedValue2.get(i);
                        this.$value.setValue(selectedValue);
                    }
                    if (i == 0) {
                        this.$stateOne.setValue(bool);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
