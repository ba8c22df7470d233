/*
 * Stores the captured profile's id in a MutableState when invoked. Both kinds do the same write.
 * The id is read when invoked, not when constructed.
 */
package app.ui.profile;

import androidx.compose.runtime.MutableState;
import com.sysalin.tv.domain.model.UserProfile;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProfileIdSetter implements Function0 {
    public final int kind;
    public final UserProfile $sourceProfile;
    public final MutableState $selectedIdState;

    public ProfileIdSetter(UserProfile userProfile, MutableState mutableState, int i) {
        this.kind = i;
        this.$sourceProfile = userProfile;
        this.$selectedIdState = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The id is read as an Integer, which fits the Integer that ProfileListItem reads
                // from the same state to decide selection.
                Integer id = this.$sourceProfile.getId();
                this.$selectedIdState.setValue(id);
                return Unit.INSTANCE;
            default:
                Integer id2 = this.$sourceProfile.getId();
                this.$selectedIdState.setValue(id2);
                return Unit.INSTANCE;
        }
    }
}
