// Only a frame for cases 1, 2 and 8 of app.ui.dialog.StateUpdateAction (StateUpdateAction.java) moved aside unchanged:
// they need errors.Logger2 and payload.ItemPayload, which no file of src or stubs declares; the class, method and
// switch lines around them are only a frame.
package app.ui.dialog;

import androidx.compose.runtime.MutableState;
import errors.Logger2;


import kotlin.KotlinNothingValueException;

import payload.ItemPayload;

final class StateUpdateActionPending {
    static Object invokePending(StateUpdateAction self) {
        MutableState mutableState = self.state;
        switch (self.value) {
            // Cases 1, 2 and 8 share one body. The exception ends the call even if fail returns,
            // so a null payload never reaches the caller.
            case 1: {
                ItemPayload payload = (ItemPayload) mutableState.getValue();
                if (payload == null) {
                    Logger2.fail("Required value was null.");
                    throw new KotlinNothingValueException();
                }
                return payload;
            }
            case 2: {
                ItemPayload payload = (ItemPayload) mutableState.getValue();
                if (payload == null) {
                    Logger2.fail("Required value was null.");
                    throw new KotlinNothingValueException();
                }
                return payload;
            }
            case 8: {
                ItemPayload payload = (ItemPayload) mutableState.getValue();
                if (payload == null) {
                    Logger2.fail("Required value was null.");
                    throw new KotlinNothingValueException();
                }
                return payload;
            }
        }
        return null;
    }
}
