package f0;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Sets a boolean state to false (kind 6: the sign-in screen's sign-out dialog is dismissed). */
public final class n_2 implements Function0<Object> {
    private final int kind;
    private final MutableState state;

    public n_2(int kind, MutableState state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public Object invoke() {
        state.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
