/*
 * A zero-argument action that calls action with the captured item and returns Unit. kind is
 * stored, but every value takes the same branch. ContinueWatchingItemContent builds one around
 * onLongClick with kind 1.
 */
package app.ui2;

import app.home.Focusable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class InvokeWithItemAction implements Function0 {
    public final Function1 action;
    public final Focusable item;
    public final int kind;

    public InvokeWithItemAction(Function1 action, Focusable item, int kind) {
        this.kind = kind;
        this.action = action;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
            case 1:
            default:
                this.action.invoke(this.item);
                return Unit.INSTANCE;
        }
    }
}
