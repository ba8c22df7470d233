/*
 * Reads an Integer state and a Boolean state and passes both to a two-argument callback. The
 * constructor used fixes the kind: the (state, action, state) form gives kind 0 and the (action,
 * state, state) form gives kind 1. Both kinds read the states when invoked, not when constructed,
 * so the callback gets their current values.
 */
package app.ui.profile;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class IntFlagInvoker implements Function0 {
    public final Function2 $action;
    public final MutableState $boolState$delegate;
    public final MutableState $intState$delegate;
    public final int kind;

    /**
     * The kind 0 constructor takes the Integer state first and the Boolean state last. The other
     * constructor takes the callback first.
     */
    public IntFlagInvoker(MutableState mutableState, Function2 function2, MutableState mutableState2) {
        this.kind = 0;
        this.$intState$delegate = mutableState;
        this.$action = function2;
        this.$boolState$delegate = mutableState2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Integer value = (Integer) this.$intState$delegate.getValue();
                // Kind 0 skips the callback when the Integer state is null, so a null never
                // reaches the action. The Boolean is read only after that check.
                if (value != null) {
                    int intValue = value.intValue();
                    Boolean flag = (Boolean) this.$boolState$delegate.getValue();
                    this.$action.invoke(Integer.valueOf(intValue), flag);
                }
                return Unit.INSTANCE;
            default:
                // Kind 1 passes both values on unchanged, including a null Integer or Boolean.
                Integer current = (Integer) this.$intState$delegate.getValue();
                Boolean currentFlag = (Boolean) this.$boolState$delegate.getValue();
                this.$action.invoke(current, currentFlag);
                return Unit.INSTANCE;
        }
    }

    public IntFlagInvoker(Function2 function2, MutableState mutableState, MutableState mutableState2) {
        this.kind = 1;
        this.$action = function2;
        this.$intState$delegate = mutableState;
        this.$boolState$delegate = mutableState2;
    }
}
