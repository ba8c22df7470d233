/*
 * Turns a one-argument boolean callback into a call on a two-argument callback, pairing the
 * toggled value with a fixed filter key chosen by kind when the object is built.
 */
package app.library2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class FilterToggle implements Function1 {
    public final int kind;
    public final Function2 callback;

    /**
     * Expected kinds are 0 to 6, and any other value falls through to the default. For example,
     * kind 4 with true calls callback("genre", true).
     */
    public FilterToggle(int i, Function2 function2) {
        this.kind = i;
        this.callback = function2;
    }

    // kind selects which filter key is reported together with the toggled value
    @Override
    public final Object invoke(Object obj) {
        // A non-Boolean argument throws ClassCastException, and null throws NullPointerException
        // before the callback runs.
        boolean p0 = ((Boolean) obj).booleanValue();
        switch (this.kind) {
            case 0:
                this.callback.invoke("list", p0);
                return Unit.INSTANCE;
            case 1:
                this.callback.invoke("watched", p0);
                return Unit.INSTANCE;
            case 2:
                this.callback.invoke("type", p0);
                return Unit.INSTANCE;
            case 3:
                this.callback.invoke("sort", p0);
                return Unit.INSTANCE;
            case 4:
                this.callback.invoke("genre", p0);
                return Unit.INSTANCE;
            case 5:
                this.callback.invoke("year", p0);
                return Unit.INSTANCE;
            case 6:
                this.callback.invoke("cloud_provider", p0);
                return Unit.INSTANCE;
            // Every kind outside 0 to 6, negatives included, reports "cloud_type".
            default:
                this.callback.invoke("cloud_type", p0);
                return Unit.INSTANCE;
        }
    }
}
