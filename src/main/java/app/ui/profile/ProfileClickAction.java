/*
 * Calls $onProfileSelected with the captured UserProfile, as a no-argument function. Both kinds
 * make the same call, and invoke returns Unit instead of the callback's result.
 */
package app.ui.profile;

import com.sysalin.tv.domain.model.UserProfile;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ProfileClickAction implements Function0 {
    public final int kind;
    public final Function1 $onProfileSelected;
    public final UserProfile $profile;

    /**
     * The kind comes last in the constructor, and any value other than 0 takes the default branch.
     */
    public ProfileClickAction(Function1 function1, UserProfile userProfile, int i) {
        this.kind = i;
        this.$onProfileSelected = function1;
        this.$profile = userProfile;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.$onProfileSelected.invoke(this.$profile);
                return Unit.INSTANCE;
            default:
                this.$onProfileSelected.invoke(this.$profile);
                return Unit.INSTANCE;
        }
    }
}
