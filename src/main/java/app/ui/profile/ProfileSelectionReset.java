package app.ui.profile;

import com.sysalin.tv.domain.model.UserProfile;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Clears the pin and error before selecting, so a new selection never shows a previous entry or
 * message.
 */
public final class ProfileSelectionReset implements Function0 {
    public final int kind;
    public final UserProfile $profile;
    public final g1.i1_2 $pinState$delegate;
    public final g1.i1_2 $errorState$delegate;
    public final g1.i1_2 $selectedProfileState$delegate;

    public ProfileSelectionReset(UserProfile userProfile, g1.i1_2 mutableState, g1.i1_2 mutableState2, g1.i1_2 mutableState3, int i) {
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
                this.$pinState$delegate.setValue(null);
                this.$errorState$delegate.setValue(null);
                this.$selectedProfileState$delegate.setValue(this.$profile);
                return Unit.INSTANCE;
            // Other kinds store the profile wrapped in a CloudSource instead of the profile
            // itself.
            default:
                this.$pinState$delegate.setValue(null);
                this.$errorState$delegate.setValue(null);
                CloudSource cloudSource = new CloudSource(this.$profile);
                this.$selectedProfileState$delegate.setValue(cloudSource);
                return Unit.INSTANCE;
        }
    }
}
