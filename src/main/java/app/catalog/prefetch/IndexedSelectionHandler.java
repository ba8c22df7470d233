/*
 * Handles the result of a picker dialog. A true result looks up the item at the captured index,
 * stores it in the selected-option state and reports it to a callback. Separately, when that index
 * is 0, the raw result is also written to the show-picker state.
 */
package app.catalog.prefetch;


import androidx.compose.runtime.MutableState;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class IndexedSelectionHandler implements Function1 {
    public final List $items;
    /**
     * Used as a list index despite its name, both for the lookup and for the zero check in invoke.
     */
    public final int $title;
    public final Function1 $displayItems;
    public final MutableState $selectedOption$delegate;
    public final MutableState $showPicker$delegate;

    public IndexedSelectionHandler(List $items, int $title, Function1 $displayItems, MutableState $selectedOption$delegate, MutableState $showPicker$delegate) {
        this.$items = $items;
        this.$title = $title;
        this.$displayItems = $displayItems;
        this.$selectedOption$delegate = $selectedOption$delegate;
        this.$showPicker$delegate = $showPicker$delegate;
    }

    @Override
    public final Object invoke(Object arg) {
        Boolean value = (Boolean) arg;
        // Unboxing a null argument here throws NullPointerException before any state changes.
        boolean confirmed = value;
        if (confirmed) {
            // GetOrNull yields null instead of throwing when the index is out of range. For
            // example, index 5 with 3 items stores null and passes null on.
            String selected = (String) CollectionsKt.getOrNull(this.$items, this.$title);
            this.$selectedOption$delegate.setValue(selected);
            // The callback receives the value read back from the state, not the local variable.
            // Both hold the same string after the set above.
            this.$displayItems.invoke((String) this.$selectedOption$delegate.getValue());
        }
        // This check is independent of confirmed. With index 0, false is written as well as true,
        // and the write happens after the selection update.
        if (this.$title == 0) {
            this.$showPicker$delegate.setValue(value);
        }
        return Unit.INSTANCE;
    }
}
