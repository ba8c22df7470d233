/*
 * Bundles many small state updates into one Function0 over a single MutableState, with kind
 * picking which update invoke performs. Most kinds store false, true or null. Kind 1 stores an
 * empty set, kind 5 flips a Boolean, and kind 26 instead reads a Function0 out of the state, calls
 * it and returns its Boolean result. Each kind other than 26 returns Unit.
 */
package app.settings;


import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;

public final class StateResetAction2 implements Function0 {
    public final MutableState state;
    public final int kind;

    /**
     * Takes kind before state, and the state's value must fit the kind: kind 5 needs a Boolean,
     * and kind 26 needs a Function0 that yields a Boolean.
     */
    public StateResetAction2(final int kind, final MutableState state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default: {
                // Kinds outside 0 to 28, negatives included, fall here and clear the state to
                // null, the same as kinds 2, 13 and 28.
                this.state.setValue(null);
                return Unit.INSTANCE;
            }
            case 28: {
                this.state.setValue(null);
                return Unit.INSTANCE;
            }
            case 27: {
                this.state.setValue(true);
                return Unit.INSTANCE;
            }
            case 26: {
                // The state holds a function whose result is cast to Boolean. getClass() throws
                // NullPointerException on null, so a null result fails here rather than reaching
                // the caller.
                final Boolean b = (Boolean) ((Function0)this.state.getValue()).invoke();
                b.getClass();
                return b;
            }
            case 25: {
                this.state.setValue(true);
                return Unit.INSTANCE;
            }
            case 24: {
                this.state.setValue(false);
                return Unit.INSTANCE;
            }
            case 23: {
                this.state.setValue(true);
                return Unit.INSTANCE;
            }
            case 22: {
                this.state.setValue(true);
                return Unit.INSTANCE;
            }
            case 21: {
                this.state.setValue(false);
                return Unit.INSTANCE;
            }
            case 20: {
                this.state.setValue(false);
                return Unit.INSTANCE;
            }
            case 19: {
                this.state.setValue(false);
                return Unit.INSTANCE;
            }
            case 18: {
                this.state.setValue(false);
                return Unit.INSTANCE;
            }
            case 17: {
                this.state.setValue(false);
                return Unit.INSTANCE;
            }
            case 16: {
                this.state.setValue(false);
                return Unit.INSTANCE;
            }
            case 15: {
                this.state.setValue(false);
                return Unit.INSTANCE;
            }
            case 14: {
                this.state.setValue(true);
                return Unit.INSTANCE;
            }
            case 13: {
                this.state.setValue(null);
                return Unit.INSTANCE;
            }
            case 12: {
                this.state.setValue(true);
                return Unit.INSTANCE;
            }
            case 11: {
                this.state.setValue(true);
                return Unit.INSTANCE;
            }
            case 10: {
                this.state.setValue(false);
                return Unit.INSTANCE;
            }
            case 9: {
                this.state.setValue(false);
                return Unit.INSTANCE;
            }
            case 8: {
                this.state.setValue(false);
                return Unit.INSTANCE;
            }
            case 7: {
                this.state.setValue(false);
                return Unit.INSTANCE;
            }
            case 6: {
                this.state.setValue(true);
                return Unit.INSTANCE;
            }
            case 5: {
                final MutableState state = this.state;
                // Reads, unboxes and writes back the negation, so true becomes false; a null value
                // throws when unboxed.
                state.setValue(!(boolean)state.getValue());
                return Unit.INSTANCE;
            }
            case 4: {
                this.state.setValue(true);
                return Unit.INSTANCE;
            }
            case 3: {
                this.state.setValue(false);
                return Unit.INSTANCE;
            }
            case 2: {
                this.state.setValue(null);
                return Unit.INSTANCE;
            }
            case 1: {
                // Kind 1 is the only kind that stores a collection: the empty set from
                // SetsKt.emptySet().
                this.state.setValue(SetsKt.emptySet());
                return Unit.INSTANCE;
            }
            case 0: {
                this.state.setValue(false);
                return Unit.INSTANCE;
            }
        }
    }
}
