/*
 * Defers a call of the callback with the stored string; invoke returns Unit.
 */
package app.discover;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StringArgAction implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final String value;

    public StringArgAction(String value, int kind, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        String value = this.value;
        Function1 callback = this.callback;
        // Each kind, whether 1, 2 or any other value, makes the identical callback.invoke(value)
        // call, so kind does not change the outcome.
        switch (kind) {
            case 1:
                callback.invoke(value);
                break;
            case 2:
                callback.invoke(value);
                break;
            default:
                callback.invoke(value);
                break;
        }
        return Unit.INSTANCE;
    }
}
