/*
 * When disposed, reads two Integers through observed.d.b and observed.d.c and the current value of
 * state. It passes all three, in that order, to onDispose. The reads happen inside dispose, so the
 * values passed are those current at disposal, not at construction.
 */
package app.ui.collections;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function3;

// On dispose, reports the observed scroll index and offset together with the current state value.
public final class ObservedDisposable implements g1.b0_2 {
    public final int variant;
    public final Function3 onDispose;
    public final g0.c0_2 observed;
    public final MutableState state;

    public ObservedDisposable(Function3 onDispose, g0.c0_2 observed, MutableState state, int variant) { this.variant = variant; this.onDispose = onDispose; this.observed = observed; this.state = state; }

    @Override
    public final void dispose() {
        switch (variant) {
            case 0: {
                    g0.c0_2 observed = this.observed;
                    Integer index = observed.d.b.h();
                    Integer offset = observed.d.c.h();
                    // Variant 0 casts the state value to String, so a non-String value throws
                    // ClassCastException here. The default branch passes the value uncast.
                    String str = (String) state.getValue();
                    onDispose.invoke(index, offset, str);
                    return;
                }
            default: {
                    g0.c0_2 observed = this.observed;
                    Integer index = observed.d.b.h();
                    Integer offset = observed.d.c.h();
                    Object value = state.getValue();
                    onDispose.invoke(index, offset, value);
                    return;
                }
        }
    }
}
