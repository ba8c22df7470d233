// Only a frame for the mode 8 constructor and every mode but 3 of app.player.ComposableAction (ComposableAction.java)
// moved aside unchanged: they call composables no file of the build holds in these forms (see leftout.txt); the class,
// field, method and switch lines around them are only a frame.
package app.player;

import com.sysalin.tv.domain.model.UserProfile;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import app.ui.collections.ToggleRow;
import app.ui2.AvatarPickerItem;
import app.ui2.CatalogKeyResolver;
import app.ui.detail.HomeScreenComposables;
import home.HomeSection;
import app.ui.profile.ProfileCopySettingsKt;


import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

final class ComposableActionPending {
    /**
     * Picks the branch in invoke. The constructor here always sets 8, and 8 has no case label, so
     * objects built by it run the default branch. A mode of 3 would also land there.
     */
    public final int mode;
    public final Object state;
    public final boolean enabled;
    public final Object onAction;
    public final Object modifier;
    public final Object onBack;
    public final Object onConfirm;

    /**
     * Arguments are stored by slot, not by name. The list goes to onAction, the first requester to
     * modifier, the next requester to onConfirm and the callback to onBack, which is where the
     * default branch reads them back. The changed argument is not kept, because invoke builds its
     * own change word.
     */
    public ComposableActionPending(HomeSection section, List items, boolean enabled, FocusRequester focusRequester, FocusRequester nextFocusRequester, Function1 onSelect, int changed) {
        this.mode = 8;
        this.state = section;
        this.onAction = items;
        this.enabled = enabled;
        this.modifier = focusRequester;
        this.onConfirm = nextFocusRequester;
        this.onBack = onSelect;
    }

    /**
     * The first argument must be a Composer and the second a Number. The number's value is read
     * and then dropped, and every branch returns Unit.INSTANCE. If a slot holds the wrong type for
     * the mode, its cast throws ClassCastException before anything is drawn.
     */
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0: {
                TrackInfo track = (TrackInfo) this.state;
                Function0 onClick = (Function0) this.onAction;
                Function0 onDismiss = (Function0) this.onBack;
                FocusRequester focusRequester = (FocusRequester) this.modifier;
                FocusRequester nextFocusRequester = (FocusRequester) this.onConfirm;
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // The change word passed on comes from a fixed constant for each branch, not from
                // obj2.
                int changed = g1.h_2.J(1);
                ComposableHost.trackOption(track, this.enabled, onClick, onDismiss, focusRequester, nextFocusRequester, composer, changed);
                return Unit.INSTANCE;
            }
            case 1: {
                j2.e_2 painter = (j2.e_2) this.state;
                // In this mode the painter sits in state and the label in onBack, whereas mode 0
                // keeps a callback in onBack.
                String label = (String) this.onBack;
                FocusRequester focusRequester = (FocusRequester) this.modifier;
                Function0 onClick = (Function0) this.onAction;
                Modifier itemModifier = (Modifier) this.onConfirm;
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                int changed = g1.h_2.J(3073);
                RatingIcons.iconButton(painter, label, this.enabled, focusRequester, onClick, itemModifier, composer, changed);
                return Unit.INSTANCE;
            }
            case 2: {
                Function0 onClick = (Function0) this.onAction;
                FocusRequester focusRequester = (FocusRequester) this.modifier;
                // Mode 2 keeps its value-change callback in the state slot and its dismiss
                // callback in onBack.
                Function1 onValueChange = (Function1) this.state;
                Function0 onDismiss = (Function0) this.onBack;
                Modifier itemModifier = (Modifier) this.onConfirm;
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                int changed = g1.h_2.J(385);
                StreamUiKt.actionButton(this.enabled, onClick, focusRequester, onValueChange, onDismiss, itemModifier, composer, changed);
                return Unit.INSTANCE;
            }
            case 4: {
                List profiles = (List) this.state;
                // The state slot holds the profile list for the dialog, onBack holds the user
                // profile and modifier holds the selected id.
                UserProfile userProfile = (UserProfile) this.onBack;
                String selectedId = (String) this.modifier;
                Function0 onDismiss = (Function0) this.onAction;
                Function2 onCopy = (Function2) this.onConfirm;
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                int changed = g1.h_2.J(24577);
                ProfileCopySettingsKt.CopySettingsDialog(profiles, userProfile, this.enabled, selectedId, onDismiss, onCopy, composer, changed);
                return Unit.INSTANCE;
            }
            case 5: {
                AvatarCatalogItem avatarCatalogItem = (AvatarCatalogItem) this.state;
                FocusRequester focusRequester = (FocusRequester) this.modifier;
                FocusRequester nextFocusRequester = (FocusRequester) this.onConfirm;
                Function1 onSelect = (Function1) this.onBack;
                Function0 onClick = (Function0) this.onAction;
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                int changed = g1.h_2.J(1);
                AvatarPickerItem.avatarItem(avatarCatalogItem, this.enabled, focusRequester, nextFocusRequester, onSelect, onClick, composer, changed);
                return Unit.INSTANCE;
            }
            case 6: {
                String title = (String) this.state;
                String subtitle = (String) this.onAction;
                String detail = (String) this.onBack;
                // count is cast to a boxed Integer, so a null in the modifier slot passes through
                // to infoRow instead of failing.
                Integer count = (Integer) this.modifier;
                Modifier itemModifier = (Modifier) this.onConfirm;
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                int changed = g1.h_2.J(1);
                CatalogKeyResolver.infoRow(title, subtitle, detail, this.enabled, count, itemModifier, composer, changed);
                return Unit.INSTANCE;
            }
            case 7: {
                String title = (String) this.state;
                // Unlike mode 6, the subtitle comes from onBack, and onAction holds the dismiss
                // callback.
                String subtitle = (String) this.onBack;
                List options = (List) this.modifier;
                Function1 onSelect = (Function1) this.onConfirm;
                Function0 onDismiss = (Function0) this.onAction;
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                int changed = g1.h_2.J(1);
                ToggleRow.row(title, subtitle, options, this.enabled, onSelect, onDismiss, composer, changed);
                return Unit.INSTANCE;
            }
            // Runs for mode 8 and for any mode without a case, including 3. It reads the slots
            // exactly as the constructor above filled them.
            default: {
                HomeSection section = (HomeSection) this.state;
                List items = (List) this.onAction;
                FocusRequester focusRequester = (FocusRequester) this.modifier;
                FocusRequester nextFocusRequester = (FocusRequester) this.onConfirm;
                Function1 onSelect = (Function1) this.onBack;
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                int changed = g1.h_2.J(24577);
                HomeScreenComposables.sectionRow(section, items, this.enabled, focusRequester, nextFocusRequester, onSelect, composer, changed);
                return Unit.INSTANCE;
            }
        }
    }
}
