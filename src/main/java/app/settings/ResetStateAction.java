/*
 * Clears first to null, then stores the captured SyncProvider in second, and returns
 * Unit.INSTANCE. Both mode branches perform the same two writes, so mode does not change the
 * outcome.
 */
package app.settings;

import androidx.compose.runtime.MutableState;
import app.tracking.SyncProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetStateAction implements Function0 {
    public final MutableState first;
    public final int mode;
    public final SyncProvider value;
    public final MutableState second;

    public ResetStateAction(SyncProvider syncProvider, MutableState first, MutableState second, int mode) {
        this.mode = mode;
        this.value = syncProvider;
        this.first = first;
        this.second = second;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // The write order is fixed: first is cleared before second receives the value.
                this.first.setValue(null);
                this.second.setValue(this.value);
                return Unit.INSTANCE;
            default:
                this.first.setValue(null);
                this.second.setValue(this.value);
                return Unit.INSTANCE;
        }
    }
}
