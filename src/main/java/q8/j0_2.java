package q8;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Writes an edited text into its state (kinds 5 and 6: the email form's email and password). */
public final class j0_2 implements Function1<Object, Object> {
    private final int kind;
    private final g1.i1_2 state;

    public j0_2(int kind, g1.i1_2 state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public Object invoke(Object text) {
        state.setValue(text);
        return Unit.INSTANCE;
    }
}
