/*
 * A zero-argument action that writes the captured item into the captured MutableState and returns
 * Unit. ContinueWatchingItemContent builds it with focusedItem and kind 1, so selecting a card
 * publishes its item to every reader of focusedItem.
 */
package app.ui2;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.runtime.MutableState;
import app.home.Focusable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetItemStateAction implements Function0 {
    public final Focusable item;
    public final MutableState state;
    public final int kind;

    public SetItemStateAction(Focusable item, MutableState state, int kind) {
        this.kind = kind;
        this.item = item;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Every kind ends in the same setValue call with the same item.
        switch (this.kind) {
            case 0:
                RoundedCornerShape progressBar = ContinueWatchingKt.progressBarAnimatable;
                this.state.setValue(this.item);
                return Unit.INSTANCE;
            case 1:
            default:
                this.state.setValue(this.item);
                return Unit.INSTANCE;
        }
    }
}
