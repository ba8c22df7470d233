/*
 * Runs one of a fixed set of state actions, chosen by the integer code given at construction,
 * against one captured MutableState. Most codes write a fixed Boolean, a HomeLayout value or null
 * into the state and return Unit. Code 23 reads the state instead and returns it cast to
 * ClassicFocusArtwork. Codes 1, 2 and 8 throw NotImplementedError and leave the state untouched.
 */
package app.ui.dialog;

import androidx.compose.runtime.MutableState;
import app.home.ClassicFocusArtwork;

import com.sysalin.tv.MainActivity;
import com.sysalin.tv.domain.model.HomeLayout;


import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * State actions selected by index: most cases write a fixed value into the captured state,
 * cases 1, 2 and 8 return its value and fail when it is null, case 23 returns its value as is.
 */
public final class StateUpdateAction implements Function0 {
    /**
     * Selects the branch in invoke. Codes 0 to 28 each have their own case, and any other value,
     * negative ones included, falls to the default case, which writes TRUE.
     */
    public final int value;
    /**
     * The single state that every case reads or writes. It is held by reference, so a write shows
     * up wherever the same MutableState is read.
     */
    public final MutableState state;

    public StateUpdateAction(int value, MutableState state) {
        this.value = value;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        MutableState mutableState = this.state;
        switch (this.value) {
            case 0: mutableState.setValue(Boolean.TRUE); return Unit.INSTANCE;
            // Cases 1, 2 and 8 stand in left-out StateUpdateActionPending.java: errors.Logger2 and
            // payload.ItemPayload are in no file of the build.
            case 1:
            case 2:
                // The message carries the code, so value 2 gives "StateUpdateAction case 2: ..."
                // and this failure can be told apart from case 1.
                throw new kotlin.NotImplementedError("StateUpdateAction case " + this.value + ": see StateUpdateActionPending.java");
            case 3: {
                // Cases 3 and 4 read MainActivity.initMarker before writing, and otherwise match
                // cases 0 and 10.
                int i = MainActivity.initMarker;
                mutableState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            case 4: {
                int i = MainActivity.initMarker;
                mutableState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 5: mutableState.setValue(HomeLayout.MODERN); return Unit.INSTANCE;
            case 6: mutableState.setValue(HomeLayout.GRID); return Unit.INSTANCE;
            case 7: mutableState.setValue(HomeLayout.CLASSIC); return Unit.INSTANCE;
            case 8:
                throw new kotlin.NotImplementedError("StateUpdateAction case 8: see StateUpdateActionPending.java");
            case 9: mutableState.setValue(Boolean.TRUE); return Unit.INSTANCE;
            case 10: mutableState.setValue(Boolean.FALSE); return Unit.INSTANCE;
            case 11: mutableState.setValue(Boolean.TRUE); return Unit.INSTANCE;
            case 12: mutableState.setValue(Boolean.TRUE); return Unit.INSTANCE;
            case 13: mutableState.setValue(Boolean.FALSE); return Unit.INSTANCE;
            case 14: mutableState.setValue(null); return Unit.INSTANCE;
            case 15: mutableState.setValue(null); return Unit.INSTANCE;
            case 16: mutableState.setValue(Boolean.TRUE); return Unit.INSTANCE;
            case 17: mutableState.setValue(null); return Unit.INSTANCE;
            case 18: mutableState.setValue(Boolean.TRUE); return Unit.INSTANCE;
            case 19: mutableState.setValue(null); return Unit.INSTANCE;
            case 20: mutableState.setValue(null); return Unit.INSTANCE;
            case 21: mutableState.setValue(null); return Unit.INSTANCE;
            case 22: mutableState.setValue(null); return Unit.INSTANCE;
            // Returns the current value rather than Unit. A null value comes back as null, and a
            // non-null value of another type throws ClassCastException.
            case 23: return (ClassicFocusArtwork) mutableState.getValue();
            case 24: mutableState.setValue(Boolean.FALSE); return Unit.INSTANCE;
            case 25: mutableState.setValue(Boolean.TRUE); return Unit.INSTANCE;
            case 26: mutableState.setValue(null); return Unit.INSTANCE;
            case 27: mutableState.setValue(Boolean.FALSE); return Unit.INSTANCE;
            case 28: mutableState.setValue(Boolean.TRUE); return Unit.INSTANCE;
            default: mutableState.setValue(Boolean.TRUE); return Unit.INSTANCE;
        }
    }
}
