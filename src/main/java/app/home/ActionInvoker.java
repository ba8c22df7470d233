/*
 * Wraps a one-argument action as a no-argument callback: it holds a Focusable target and, when
 * invoked, passes that target to the action and returns Unit.
 */
package app.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ActionInvoker implements Function0 {
    public final int mode;
    public final Function1 action;
    public final Focusable target;

    public ActionInvoker(Function1 function1, Focusable focusable, int mode) {
        this.mode = mode;
        this.action = function1;
        this.target = focusable;
    }

    @Override
    public final Object invoke() {
        // The 0 branch and the default branch make the same call, so the mode value does not
        // change the outcome.
        switch (this.mode) {
            case 0:
                this.action.invoke(this.target);
                break;
            default:
                this.action.invoke(this.target);
                break;
        }
        return Unit.INSTANCE;
    }
}
