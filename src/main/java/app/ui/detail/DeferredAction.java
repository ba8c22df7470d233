/*
 * Captures a Function0, four g1.o1_2 holders and eight MutableState holders, and forwards them all
 * to HomeScreenComposables.runDeferredAction when invoked with no arguments. Every variant,
 * including values outside 0 to 6, reaches the same call, so the result is Unit.INSTANCE whatever
 * variant holds, unless runDeferredAction throws. The references are final, so each invocation
 * passes the same holders; any change between calls happens inside them.
 */
package app.ui.detail;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeferredAction implements Function0 {
    /**
     * Chooses a switch branch. The eight branches are identical, so the value does not change what
     * invoke does.
     */
    public final int variant;
    public final Function0 action;
    /**
     * The four g1.o1_2 references go to the second, third, eleventh and twelfth positions of
     * runDeferredAction.
     */
    public final g1.o1_2 counter;
    public final g1.o1_2 counter2;
    public final MutableState state;
    public final MutableState state2;
    public final MutableState state3;
    public final MutableState state4;
    public final MutableState state5;
    public final MutableState state6;
    public final MutableState state7;
    public final g1.o1_2 counter3;
    public final g1.o1_2 counter4;
    public final MutableState state8;

    /**
     * Takes no input and returns Unit.INSTANCE once runDeferredAction returns; an exception from
     * runDeferredAction propagates to the caller.
     */
    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // The order must match runDeferredAction exactly: action, counter, counter2, then
                // state through state7, then counter3, counter4 and state8. Several arguments
                // share the types g1.o1_2 and MutableState, so swapping two of them still compiles but
                // passes the wrong holder.
                HomeScreenComposables.runDeferredAction(this.action, this.counter, this.counter2, this.state, this.state2, this.state3, this.state4, this.state5, this.state6, this.state7, this.counter3, this.counter4, this.state8);
                return Unit.INSTANCE;
            case 1:
                HomeScreenComposables.runDeferredAction(this.action, this.counter, this.counter2, this.state, this.state2, this.state3, this.state4, this.state5, this.state6, this.state7, this.counter3, this.counter4, this.state8);
                return Unit.INSTANCE;
            case 2:
                HomeScreenComposables.runDeferredAction(this.action, this.counter, this.counter2, this.state, this.state2, this.state3, this.state4, this.state5, this.state6, this.state7, this.counter3, this.counter4, this.state8);
                return Unit.INSTANCE;
            case 3:
                HomeScreenComposables.runDeferredAction(this.action, this.counter, this.counter2, this.state, this.state2, this.state3, this.state4, this.state5, this.state6, this.state7, this.counter3, this.counter4, this.state8);
                return Unit.INSTANCE;
            case 4:
                HomeScreenComposables.runDeferredAction(this.action, this.counter, this.counter2, this.state, this.state2, this.state3, this.state4, this.state5, this.state6, this.state7, this.counter3, this.counter4, this.state8);
                return Unit.INSTANCE;
            case 5:
                HomeScreenComposables.runDeferredAction(this.action, this.counter, this.counter2, this.state, this.state2, this.state3, this.state4, this.state5, this.state6, this.state7, this.counter3, this.counter4, this.state8);
                return Unit.INSTANCE;
            case 6:
                HomeScreenComposables.runDeferredAction(this.action, this.counter, this.counter2, this.state, this.state2, this.state3, this.state4, this.state5, this.state6, this.state7, this.counter3, this.counter4, this.state8);
                return Unit.INSTANCE;
            // Any variant other than 0 to 6, for example 7 or -1, lands here and makes the same
            // call.
            default:
                HomeScreenComposables.runDeferredAction(this.action, this.counter, this.counter2, this.state, this.state2, this.state3, this.state4, this.state5, this.state6, this.state7, this.counter3, this.counter4, this.state8);
                return Unit.INSTANCE;
        }
    }

    /**
     * variant is the last parameter but is stored first, and it only picks the branch. The
     * remaining parameters are stored one-to-one into the fields of the same names, which invoke
     * then passes on in the required order.
     */
    public DeferredAction(Function0 action, g1.o1_2 counter, g1.o1_2 counter2, MutableState state, MutableState state2, MutableState state3, MutableState state4, MutableState state5, MutableState state6, MutableState state7, g1.o1_2 counter3, g1.o1_2 counter4, MutableState state8, int variant) {
        this.variant = variant;
        this.action = action;
        this.counter = counter;
        this.counter2 = counter2;
        this.state = state;
        this.state2 = state2;
        this.state3 = state3;
        this.state4 = state4;
        this.state5 = state5;
        this.state6 = state6;
        this.state7 = state7;
        this.counter3 = counter3;
        this.counter4 = counter4;
        this.state8 = state8;
    }
}
