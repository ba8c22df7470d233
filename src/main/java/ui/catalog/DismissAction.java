/*
 * Click handler that first reports its index to onSelect. Then, only when autoClose is set and
 * count is positive, it hides the surrounding UI by writing false to visibleState and calls
 * onDismiss.
 */
package ui.catalog;


import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DismissAction implements Function0 {
    public final Function1 onSelect;
    public final int index;
    public final boolean autoClose;
    public final int count;
    public final Function0 onDismiss;
    public final MutableState visibleState;

    public DismissAction(Function1 onSelect, int index, boolean autoClose, int count, Function0 onDismiss, MutableState visibleState) {
        this.onSelect = onSelect;
        this.index = index;
        this.autoClose = autoClose;
        this.count = count;
        this.onDismiss = onDismiss;
        this.visibleState = visibleState;
    }

    @Override
    public final Object invoke() {
        this.onSelect.invoke(Integer.valueOf(this.index));
        int i = this.count;
        // With count 0 the selection is still reported, but nothing closes, even when autoClose is
        // true.
        if (this.autoClose && i > 0) {
            this.visibleState.setValue(Boolean.FALSE);
            this.onDismiss.invoke();
        }
        return Unit.INSTANCE;
    }
}
