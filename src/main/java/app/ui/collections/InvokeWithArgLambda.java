/*
 * Holds a callback and one SourceType item, and when invoked calls the callback with that item and
 * returns Unit. Both switch branches do the same thing, so variant does not change the outcome.
 */
package app.ui.collections;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Passes the captured item to the callback.
public final class InvokeWithArgLambda implements Function0 {
    public final int variant;
    public final Function1 callback;
    /**
     * Captured at construction in a final field, so the callback always receives this reference.
     */
    public final SourceType item;
    public InvokeWithArgLambda(Function1 callback, SourceType item, int variant) { this.variant = variant; this.callback = callback; this.item = item; }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0: {
                    callback.invoke(item);
                    return Unit.INSTANCE;
                }
            default: {
                    callback.invoke(item);
                    return Unit.INSTANCE;
                }
        }
    }
}
