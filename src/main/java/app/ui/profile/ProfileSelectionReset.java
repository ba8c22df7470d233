/*
 * Clears the PIN and error states and then sets the selection state, as a no-argument function.
 * Kind 0 stores the captured UserProfile itself. Any other kind wraps the profile in a new
 * CloudSource first, so the selection state holds values of different types depending on kind.
 */
package app.ui.profile;

import androidx.compose.runtime.MutableState;
import com.sysalin.tv.domain.model.UserProfile;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProfileSelectionReset implements Function0 {
    public final int kind;
    public final UserProfile $profile;
    public final MutableState $pinState$delegate;
    public final MutableState $errorState$delegate;
    public final MutableState $selectedProfileState$delegate;

    /**
     * Constructor order is profile, PIN state, error state, selection state, kind. The three
     * MutableState arguments share a type, so swapping two of them still compiles.
     */
    public ProfileSelectionReset(UserProfile userProfile, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, int i) {
        this.kind = i;
        this.$profile = userProfile;
        this.$pinState$delegate = mutableState;
        this.$errorState$delegate = mutableState2;
        this.$selectedProfileState$delegate = mutableState3;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The PIN and error are set to null before the selection changes, so code reacting
                // to the new selection finds them already null.
                this.$pinState$delegate.setValue(null);
                this.$errorState$delegate.setValue(null);
                this.$selectedProfileState$delegate.setValue(this.$profile);
                return Unit.INSTANCE;
            default:
                this.$pinState$delegate.setValue(null);
                this.$errorState$delegate.setValue(null);
                // Each invoke builds a new CloudSource around the same captured profile.
                CloudSource cloudSource = new CloudSource(this.$profile);
                this.$selectedProfileState$delegate.setValue(cloudSource);
                return Unit.INSTANCE;
        }
    }
}
