/*
 * Zero-argument callback that reads the index from the held TrackInfo when run and passes it to
 * the wrapped one-argument function.
 */
package app.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class IntegerCallback implements Function0 {
    public final Function1 callback;
    public final TrackInfo holder;
    public final int mode;

    public IntegerCallback(Function1 selectOpt, TrackInfo menuItem, int mode) {
        this.mode = mode;
        this.callback = selectOpt;
        this.holder = menuItem;
    }

    public final Object invoke() {
        // Both branches make the same call, so mode does not change the outcome. The index is read
        // at invoke time, not at construction.
        switch (this.mode) {
            case 0:
                this.callback.invoke(this.holder.getIndex());
                return Unit.INSTANCE;
            default:
                this.callback.invoke(this.holder.getIndex());
                return Unit.INSTANCE;
        }
    }
}
