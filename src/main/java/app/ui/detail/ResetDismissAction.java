/*
 * Dismiss action that sets dismissState to false, passes counter.h() plus one to counter.i, and
 * then runs onDismiss, in that order. Both switch branches run these same steps, so kind does not
 * affect the outcome.
 */
package app.ui.detail;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetDismissAction implements Function0 {
    public final int kind;
    public final Function0 onDismiss;
    public final g1.o1_2 counter;
    public final MutableState dismissState;

    /**
     * kind is the last parameter. dismissState comes before counter here, which is the reverse of
     * the field order.
     */
    public ResetDismissAction(Function0 onDismiss, MutableState dismissState, g1.o1_2 counter, int kind) {
        this.kind = kind;
        this.onDismiss = onDismiss;
        this.dismissState = dismissState;
        this.counter = counter;
    }

    @Override
    public final Object invoke() {
        Boolean bool;
        switch (this.kind) {
            case 0:
                bool = Boolean.FALSE;
                this.dismissState.setValue(bool);
                g1.o1_2 counter = this.counter;
                counter.i(counter.h() + 1);
                this.onDismiss.invoke();
                return Unit.INSTANCE;
            default:
                bool = Boolean.FALSE;
                this.dismissState.setValue(bool);
                g1.o1_2 counter2 = this.counter;
                counter2.i(counter2.h() + 1);
                this.onDismiss.invoke();
                return Unit.INSTANCE;
        }
    }
}
