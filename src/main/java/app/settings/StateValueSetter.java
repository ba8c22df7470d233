/*
 * Applies one fixed write to a single MutableState, chosen by kind, and always returns Unit. Kinds
 * 23, 26, 27 and 28 store Boolean.TRUE. Kinds 20, 24 and 25, and every kind outside 0 to 28, store
 * Boolean.FALSE. Kinds 0 to 19, 21 and 22 store null.
 */
package app.settings;


import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateValueSetter implements Function0 {
    public final int kind;
    public final MutableState state;

    /**
     * Same argument order as StateResetAction2, but here an unknown kind writes false instead of
     * null, and no kind reads the current value.
     */
    public StateValueSetter(final int kind, final MutableState state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // o is a fixed null used by the twenty-two clearing cases, which store null rather than a
        // Boolean.
        final Object o = null;
        switch (this.kind) {
            default: {
                // Any kind outside 0 to 28, such as -1 or 29, lands here and stores Boolean.FALSE.
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 28: {
                // Kinds 23 and 26 to 28 store TRUE, while 24 and 25 between them store FALSE; kind
                // 27, for example, sets the state to true.
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            case 27: {
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            case 26: {
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            case 25: {
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 24: {
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 23: {
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            case 22: {
                this.state.setValue(o);
                return Unit.INSTANCE;
            }
            case 21: {
                this.state.setValue(o);
                return Unit.INSTANCE;
            }
            case 20: {
                // Kind 20 is the only kind below 23 that stores a Boolean; its neighbours 19 and
                // 21 store null.
                this.state.setValue((Object)Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 19: {
                this.state.setValue(o);
                return Unit.INSTANCE;
            }
            case 18: {
                this.state.setValue(o);
                return Unit.INSTANCE;
            }
            case 17: {
                this.state.setValue(o);
                return Unit.INSTANCE;
            }
            case 16: {
                this.state.setValue(o);
                return Unit.INSTANCE;
            }
            case 15: {
                this.state.setValue(o);
                return Unit.INSTANCE;
            }
            case 14: {
                this.state.setValue(o);
                return Unit.INSTANCE;
            }
            case 13: {
                this.state.setValue(o);
                return Unit.INSTANCE;
            }
            case 12: {
                this.state.setValue(o);
                return Unit.INSTANCE;
            }
            case 11: {
                this.state.setValue(o);
                return Unit.INSTANCE;
            }
            case 10: {
                this.state.setValue(o);
                return Unit.INSTANCE;
            }
            case 9: {
                this.state.setValue(o);
                return Unit.INSTANCE;
            }
            case 8: {
                this.state.setValue(o);
                return Unit.INSTANCE;
            }
            case 7: {
                this.state.setValue(o);
                return Unit.INSTANCE;
            }
            case 6: {
                this.state.setValue(o);
                return Unit.INSTANCE;
            }
            case 5: {
                this.state.setValue(o);
                return Unit.INSTANCE;
            }
            case 4: {
                this.state.setValue(o);
                return Unit.INSTANCE;
            }
            case 3: {
                this.state.setValue(o);
                return Unit.INSTANCE;
            }
            case 2: {
                this.state.setValue(o);
                return Unit.INSTANCE;
            }
            case 1: {
                this.state.setValue(o);
                return Unit.INSTANCE;
            }
            case 0: {
                this.state.setValue(o);
                return Unit.INSTANCE;
            }
        }
    }
}
