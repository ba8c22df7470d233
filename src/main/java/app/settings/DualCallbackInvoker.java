/*
 * No-argument callback that runs two stored callbacks in sequence and returns Unit.
 */
package app.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DualCallbackInvoker implements Function0 {
    public final int variant;
    public final Function0 first;
    public final Function0 second;

    public DualCallbackInvoker(Function0 first, Function0 second, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        // All three branches do the same work: first runs, then second. If first throws, second
        // never runs and the exception reaches the caller.
        switch (this.variant) {
            case 0:
                this.first.invoke();
                this.second.invoke();
                return Unit.INSTANCE;
            case 1:
                this.first.invoke();
                this.second.invoke();
                return Unit.INSTANCE;
            default:
                this.first.invoke();
                this.second.invoke();
                return Unit.INSTANCE;
        }
    }
}
