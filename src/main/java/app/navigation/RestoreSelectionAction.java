/*
 * A callback that writes values into a SavedStateHandle. Kind 0 stores false under
 * "restoreSourceSelection". Any other kind stores null under both "returnFocusSeason" and
 * "returnFocusEpisode". Both keys are written in the same call, so a reader never sees only one of
 * them reset.
 */
package app.navigation;

import androidx.lifecycle.SavedStateHandle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RestoreSelectionAction implements Function0 {
    public final int kind;
    public final SavedStateHandle savedState;

    public RestoreSelectionAction(SavedStateHandle savedState, int kind) {
        this.kind = kind;
        this.savedState = savedState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                Boolean false_ = false;
                this.savedState.c("restoreSourceSelection", false_);
                return Unit.INSTANCE;
            }
            default: {
                SavedStateHandle handle = this.savedState;
                handle.c("returnFocusSeason", null);
                handle.c("returnFocusEpisode", null);
                return Unit.INSTANCE;
            }
        }
    }
}
