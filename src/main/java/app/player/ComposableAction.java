package app.player;

import com.sysalin.tv.data.remote.supabase.AvatarCatalogItem;
import com.sysalin.tv.domain.model.UserProfile;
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

/**
 * One Function2 that renders one of nine rows or dialogs, picked by mode. The six generic fields
 * hold different roles per mode, so each constructor must store its arguments exactly where the
 * matching invoke branch reads them, or the casts there throw ClassCastException.
 */
public final class ComposableAction implements Function2 {
    public final int mode;
    public final Object state;
    public final boolean enabled;
    public final Object onAction;
    public final Object modifier;
    public final Object onBack;
    public final Object onConfirm;

    /**
     * Mode 2 keeps onValueChange in state and the item modifier in onConfirm, which is what case 2
     * expects.
     */
    public ComposableAction(boolean enabled, Function0 onClick, b2.a0 focusRequester, Function1 onValueChange, Function0 onDismiss, w1.q_2 itemModifier, int changed) {
        this.mode = 2;
        this.enabled = enabled;
        this.onAction = onClick;
        this.modifier = focusRequester;
        this.state = onValueChange;
        this.onBack = onDismiss;
        this.onConfirm = itemModifier;
    }

    /**
     * General constructor with the mode passed in. Modes 1 and 4 have no dedicated constructor, so
     * their callers must place values to match case 1 (painter, label, focus requester, onClick,
     * modifier) or case 4 (profiles, user profile, selected id, onDismiss, onCopy).
     */
    public ComposableAction(Object state, Object back, boolean enabled, Object target, Function0 onClick, Object extra, int changed, int mode) {
        this.mode = mode;
        this.state = state;
        this.onBack = back;
        this.enabled = enabled;
        this.modifier = target;
        this.onAction = onClick;
        this.onConfirm = extra;
    }

    public ComposableAction(TrackInfo track, boolean enabled, Function0 onClick, Function0 onDismiss, b2.a0 focusRequester, b2.a0 nextFocusRequester, int changed) {
        this.mode = 0;
        this.state = track;
        this.enabled = enabled;
        this.onAction = onClick;
        this.onBack = onDismiss;
        this.modifier = focusRequester;
        this.onConfirm = nextFocusRequester;
    }

    /**
     * Mode 6 keeps plain strings in onAction and onBack and the Integer count in modifier.
     */
    public ComposableAction(String title, String subtitle, String detail, boolean enabled, Integer count, w1.q_2 itemModifier, int changed) {
        this.mode = 6;
        this.state = title;
        this.onAction = subtitle;
        this.onBack = detail;
        this.enabled = enabled;
        this.modifier = count;
        this.onConfirm = itemModifier;
    }

    /**
     * Mode 8 keeps the item list in onAction and onSelect in onBack; it is read by the default
     * branch.
     */
    public ComposableAction(HomeSection section, List items, boolean enabled, b2.a0 focusRequester, b2.a0 nextFocusRequester, Function1 onSelect, int changed) {
        this.mode = 8;
        this.state = section;
        this.onAction = items;
        this.enabled = enabled;
        this.modifier = focusRequester;
        this.onConfirm = nextFocusRequester;
        this.onBack = onSelect;
    }

    /**
     * Mode 7 swaps the usual slots: onDismiss goes in onAction and the options list in modifier.
     */
    public ComposableAction(String title, String subtitle, List options, boolean enabled, Function1 onSelect, Function0 onDismiss, int changed) {
        this.mode = 7;
        this.state = title;
        this.onBack = subtitle;
        this.modifier = options;
        this.enabled = enabled;
        this.onConfirm = onSelect;
        this.onAction = onDismiss;
    }

    public ComposableAction(SubtitleLanguageRailItem item, boolean enabled, Function0 onClick, b2.a0 focusRequester, Function0 onDismiss, Function0 onSelect, int changed) {
        this.mode = 3;
        this.state = item;
        this.enabled = enabled;
        this.onAction = onClick;
        this.modifier = focusRequester;
        this.onBack = onDismiss;
        this.onConfirm = onSelect;
    }

    /**
     * Mode 5 keeps the Function1 onSelect in onBack and the Function0 onClick in onAction.
     */
    public ComposableAction(AvatarCatalogItem avatarCatalogItem, boolean enabled, b2.a0 focusRequester, b2.a0 nextFocusRequester, Function1 onSelect, Function0 onClick, int changed) {
        this.mode = 5;
        this.state = avatarCatalogItem;
        this.enabled = enabled;
        this.modifier = focusRequester;
        this.onConfirm = nextFocusRequester;
        this.onBack = onSelect;
        this.onAction = onClick;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // In every branch, obj must be the composer and obj2 a non-null Number; obj2 is unboxed
        // only for that check. The flags passed on are fixed per mode (1, 3073, 385 or 24577), not
        // taken from obj2.
        switch (this.mode) {
            case 0: {
                TrackInfo track = (TrackInfo) this.state;
                Function0 onClick = (Function0) this.onAction;
                Function0 onDismiss = (Function0) this.onBack;
                b2.a0 focusRequester = (b2.a0) this.modifier;
                b2.a0 nextFocusRequester = (b2.a0) this.onConfirm;
                g1.n_2 composer = (g1.n_2) obj;
                ((Number) obj2).intValue();
                int changed = g1.h_2.J(1);
                ComposableHost.trackOption(track, this.enabled, onClick, onDismiss, focusRequester, nextFocusRequester, composer, changed);
                return Unit.INSTANCE;
            }
            case 1: {
                j2.e_2 painter = (j2.e_2) this.state;
                String label = (String) this.onBack;
                b2.a0 focusRequester = (b2.a0) this.modifier;
                Function0 onClick = (Function0) this.onAction;
                w1.q_2 itemModifier = (w1.q_2) this.onConfirm;
                g1.n_2 composer = (g1.n_2) obj;
                ((Number) obj2).intValue();
                int changed = g1.h_2.J(3073);
                RatingIcons.iconButton(painter, label, this.enabled, focusRequester, onClick, itemModifier, composer, changed);
                return Unit.INSTANCE;
            }
            case 2: {
                Function0 onClick = (Function0) this.onAction;
                b2.a0 focusRequester = (b2.a0) this.modifier;
                Function1 onValueChange = (Function1) this.state;
                Function0 onDismiss = (Function0) this.onBack;
                w1.q_2 itemModifier = (w1.q_2) this.onConfirm;
                g1.n_2 composer = (g1.n_2) obj;
                ((Number) obj2).intValue();
                int changed = g1.h_2.J(385);
                StreamUiKt.actionButton(this.enabled, onClick, focusRequester, onValueChange, onDismiss, itemModifier, composer, changed);
                return Unit.INSTANCE;
            }
            case 3: {
                SubtitleLanguageRailItem item = (SubtitleLanguageRailItem) this.state;
                Function0 onClick = (Function0) this.onAction;
                b2.a0 focusRequester = (b2.a0) this.modifier;
                Function0 onDismiss = (Function0) this.onBack;
                Function0 onSelect = (Function0) this.onConfirm;
                g1.n_2 composer = (g1.n_2) obj;
                ((Number) obj2).intValue();
                int changed = g1.h_2.J(1);
                ComposeScreenHelpers.subtitleLanguageItem(item, this.enabled, onClick, focusRequester, onDismiss, onSelect, composer, changed);
                return Unit.INSTANCE;
            }
            case 4: {
                List profiles = (List) this.state;
                UserProfile userProfile = (UserProfile) this.onBack;
                String selectedId = (String) this.modifier;
                Function0 onDismiss = (Function0) this.onAction;
                Function2 onCopy = (Function2) this.onConfirm;
                g1.n_2 composer = (g1.n_2) obj;
                ((Number) obj2).intValue();
                int changed = g1.h_2.J(24577);
                ProfileCopySettingsKt.CopySettingsDialog(profiles, userProfile, this.enabled, selectedId, onDismiss, onCopy, composer, changed);
                return Unit.INSTANCE;
            }
            case 5: {
                AvatarCatalogItem avatarCatalogItem = (AvatarCatalogItem) this.state;
                b2.a0 focusRequester = (b2.a0) this.modifier;
                b2.a0 nextFocusRequester = (b2.a0) this.onConfirm;
                Function1 onSelect = (Function1) this.onBack;
                Function0 onClick = (Function0) this.onAction;
                g1.n_2 composer = (g1.n_2) obj;
                ((Number) obj2).intValue();
                int changed = g1.h_2.J(1);
                AvatarPickerItem.avatarItem(avatarCatalogItem, this.enabled, focusRequester, nextFocusRequester, onSelect, onClick, composer, changed);
                return Unit.INSTANCE;
            }
            case 6: {
                String title = (String) this.state;
                String subtitle = (String) this.onAction;
                String detail = (String) this.onBack;
                Integer count = (Integer) this.modifier;
                w1.q_2 itemModifier = (w1.q_2) this.onConfirm;
                g1.n_2 composer = (g1.n_2) obj;
                ((Number) obj2).intValue();
                int changed = g1.h_2.J(1);
                CatalogKeyResolver.infoRow(title, subtitle, detail, this.enabled, count, itemModifier, composer, changed);
                return Unit.INSTANCE;
            }
            case 7: {
                String title = (String) this.state;
                String subtitle = (String) this.onBack;
                List options = (List) this.modifier;
                Function1 onSelect = (Function1) this.onConfirm;
                Function0 onDismiss = (Function0) this.onAction;
                g1.n_2 composer = (g1.n_2) obj;
                ((Number) obj2).intValue();
                int changed = g1.h_2.J(1);
                ToggleRow.row(title, subtitle, options, this.enabled, onSelect, onDismiss, composer, changed);
                return Unit.INSTANCE;
            }
            // Covers mode 8 and any unknown mode, so an unknown mode fails on the HomeSection cast
            // unless state happens to hold one.
            default: {
                HomeSection section = (HomeSection) this.state;
                List items = (List) this.onAction;
                b2.a0 focusRequester = (b2.a0) this.modifier;
                b2.a0 nextFocusRequester = (b2.a0) this.onConfirm;
                Function1 onSelect = (Function1) this.onBack;
                g1.n_2 composer = (g1.n_2) obj;
                ((Number) obj2).intValue();
                int changed = g1.h_2.J(24577);
                HomeScreenComposables.sectionRow(section, items, this.enabled, focusRequester, nextFocusRequester, onSelect, composer, changed);
                return Unit.INSTANCE;
            }
        }
    }
}
