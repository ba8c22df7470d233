/*
 * Zero-argument callback that, when run, reads the key from the held SubtitleLanguageRailItem and
 * hands it to the wrapped one-argument function.
 */
package app.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StringCallback implements Function0 {
    public final Function1 callback;
    public final SubtitleLanguageRailItem holder;
    public final int mode;

    public StringCallback(Function1 callback, SubtitleLanguageRailItem holder, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.holder = holder;
    }

    public final Object invoke() {
        // Both cases make the same call, so mode does not change the behavior. The key is read at
        // invoke time, not at construction.
        switch (this.mode) {
            case 0:
                this.callback.invoke(this.holder.getKey());
                return Unit.INSTANCE;
            default:
                this.callback.invoke(this.holder.getKey());
                return Unit.INSTANCE;
        }
    }
}
