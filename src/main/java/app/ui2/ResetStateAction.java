/*
 * Runs onInvoke with the stored Focusable and then sets state to null.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import app.home.Focusable;


import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

/**
 * Lambda that passes a value to a callback and then clears the paired state.
 * Every kind behaves the same way.
 */
public final class ResetStateAction implements Function0 {
    public final int kind;
    public final Function1 onInvoke;
    public final Focusable value;
    public final MutableState state;

    public ResetStateAction(Function1 onInvoke, Focusable value, MutableState state, int kind2) {
        this.kind = kind2;
        this.onInvoke = onInvoke;
        this.value = value;
        this.state = state;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: onInvoke.invoke(value); state.setValue(null); return Unit.INSTANCE;
            case 1: onInvoke.invoke(value); state.setValue(null); return Unit.INSTANCE;
            case 2: onInvoke.invoke(value); state.setValue(null); return Unit.INSTANCE;
            case 3: onInvoke.invoke(value); state.setValue(null); return Unit.INSTANCE;
            case 4: onInvoke.invoke(value); state.setValue(null); return Unit.INSTANCE;
            case 5: onInvoke.invoke(value); state.setValue(null); return Unit.INSTANCE;
            case 6: onInvoke.invoke(value); state.setValue(null); return Unit.INSTANCE;
            default: onInvoke.invoke(value); state.setValue(null); return Unit.INSTANCE;
        }
    }
}
