/*
 * Builds one item of a lazy profile list as a four-argument function taking the item scope, the
 * index, the Composer and change bits. It fetches the UserProfile at the index and decides whether
 * that profile is selected by comparing ids with a MutableState. It attaches the FocusRequester
 * only to the item whose id equals $selectedProfileId. It then renders
 * ProfileCopySettingsKt.CopySettingsOption with a click action that writes the profile's id into
 * the same state. A click therefore changes which item reads as selected on the next pass.
 */
package app.ui.profile;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import com.sysalin.tv.domain.model.UserProfile;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;

public final class ProfileListItem implements Function4 {
    public final List $profileItems;
    public final boolean $allowEdit;
    public final Integer $selectedProfileId;
    public final FocusRequester $borderStyle;
    public final MutableState $selectedProfileIdState;

    public ProfileListItem(List list, boolean z, Integer num, FocusRequester focusRequester, MutableState mutableState) {
        this.$profileItems = list;
        this.$allowEdit = z;
        this.$selectedProfileId = num;
        this.$borderStyle = focusRequester;
        this.$selectedProfileIdState = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        LazyItemScope itemScope = (LazyItemScope) obj;
        int i = ((Number) obj2).intValue();
        Composer composer = (Composer) obj3;
        int i2 = ((Number) obj4).intValue();
        int dirty;
        // When the scope bits (mask 6) are unset, dirty gains 4 or 2 from
        // composerImpl.f(itemScope). The index bits (mask 48) likewise gain 32 or 16. For example,
        // i2 of 0 with both checks true gives dirty 36.
        if ((i2 & 6) == 0) {
            dirty = (((g1.k0_2) composer).f(itemScope) ? 4 : 2) | i2;
        } else {
            dirty = i2;
        }
        if ((i2 & 48) == 0) {
            dirty |= ((g1.k0_2) composer).d(i) ? 32 : 16;
        }
        g1.k0_2 composerImpl = (g1.k0_2) composer;
        // The item is built unless dirty & 147 equals 146. For the dirty value 36 above, 36 & 147
        // is 0, so the item is built.
        if (composerImpl.U(dirty & 1, (dirty & 147) != 146)) {
            UserProfile userProfile = (UserProfile) this.$profileItems.get(i);
            composerImpl.d0(-1126449667);
            String sourceLabel = ProfileCopySettingsKt.profileSourceLabel(userProfile);
            int id = userProfile.getId();
            MutableState selectedState = this.$selectedProfileIdState;
            Integer selectedId = (Integer) selectedState.getValue();
            // selected is true only when the state holds a non-null id equal to this profile's id.
            // A null state selects no item.
            boolean selected = selectedId != null && id == selectedId.intValue();
            boolean readOnly = !this.$allowEdit;
            int id2 = userProfile.getId();
            Modifier modifierCompanion = w1.n_2.b;
            Integer focusedId = this.$selectedProfileId;
            // A null $selectedProfileId leaves every item on the plain Modifier, with no b2.d_2.d
            // wrapper.
            Modifier itemModifier = (focusedId == null || id2 != focusedId.intValue()) ? modifierCompanion : b2.d_2.d(modifierCompanion, this.$borderStyle);
            // The single | runs both f calls every time. The value from R is reused unless
            // inputsChanged is true or the value equals g1.m_2.a. In that case a new
            // ProfileIdSetter is made and passed to o0.
            boolean inputsChanged = composerImpl.f(selectedState) | composerImpl.f(userProfile);
            Object onClick = composerImpl.R();
            if (inputsChanged || onClick == g1.m_2.a) {
                onClick = new ProfileIdSetter(userProfile, selectedState, 0);
                composerImpl.o0(onClick);
            }
            // The copy dialog's option button; a read-only list shows it disabled.
            ProfileCopySettingsKt.CopySettingsOption(sourceLabel, selected, itemModifier, !readOnly, (Function0) onClick);
            composerImpl.p(false);
        } else {
            composerImpl.X();
        }
        return Unit.INSTANCE;
    }
}
