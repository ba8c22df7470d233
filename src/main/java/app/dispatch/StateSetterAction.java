/*
 * Turns one MutableState and a numeric kind into a no-argument callback that writes a fixed value
 * into that state. The kind chosen at construction decides the write: true, false, null, one of
 * two PlaybackSyncMode constants, or a flip of the current boolean. The state is read only when
 * the kind is a flip.
 */
package app.dispatch;

import androidx.compose.runtime.MutableState;
import app.player.PlaybackSyncMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateSetterAction implements Function0 {
    /**
     * The listed cases cover 0 to 28; any other int, including a negative one, falls to the
     * default branch and toggles.
     */
    public final int kind;
    public final MutableState state;

    /**
     * The state's value type must suit the kind: kinds 9 and 10 store a PlaybackSyncMode, the
     * null-writing kinds need a nullable state, and the toggling kinds need a Boolean already in
     * place.
     */
    public StateSetterAction(int i, MutableState mutableState) {
        this.kind = i;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        MutableState mutableState = this.state;
        switch (this.kind) {
            case 0:
                // Kinds 0, 3, 6, 12, 13, 16, 17, 20, 24 and 26 write TRUE; kinds 2, 4, 5, 11, 14,
                // 15 and 27 write FALSE; kinds 1, 7, 8, 18, 21, 22, 23 and 25 write null.
                mutableState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 1:
                mutableState.setValue(null);
                return Unit.INSTANCE;
            case 2:
                mutableState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 3:
                mutableState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 4:
                mutableState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 5:
                mutableState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 6:
                mutableState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 7:
                mutableState.setValue(null);
                return Unit.INSTANCE;
            case 8:
                mutableState.setValue(null);
                return Unit.INSTANCE;
            case 9:
                // Kinds 9 and 10 are the only ones that store a value that is not a Boolean.
                mutableState.setValue(PlaybackSyncMode.RESET);
                return Unit.INSTANCE;
            case 10:
                mutableState.setValue(PlaybackSyncMode.SYNC_LINE);
                return Unit.INSTANCE;
            case 11:
                mutableState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 12:
                mutableState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 13:
                mutableState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 14:
                mutableState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 15:
                mutableState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 16:
                mutableState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 17:
                mutableState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 18:
                mutableState.setValue(null);
                return Unit.INSTANCE;
            case 19:
                // Reads the value and then writes its negation, so false becomes true. If the
                // state holds null, unboxing throws NullPointerException, and a value that is not
                // a Boolean throws ClassCastException.
                mutableState.setValue(!(Boolean) mutableState.getValue());
                return Unit.INSTANCE;
            case 20:
                mutableState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 21:
                mutableState.setValue(null);
                return Unit.INSTANCE;
            case 22:
                mutableState.setValue(null);
                return Unit.INSTANCE;
            case 23:
                mutableState.setValue(null);
                return Unit.INSTANCE;
            case 24:
                mutableState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 25:
                mutableState.setValue(null);
                return Unit.INSTANCE;
            case 26:
                mutableState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 27:
                mutableState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 28:
                // Does the same read-then-flip as kind 19, so calling it twice restores the
                // original value.
                mutableState.setValue(!(Boolean) mutableState.getValue());
                return Unit.INSTANCE;
            default:
                // Any kind not listed above, such as 29 or -1, ends here and flips the boolean as
                // well.
                mutableState.setValue(!(Boolean) mutableState.getValue());
                return Unit.INSTANCE;
        }
    }
}
