/*
 * Packs the arguments of several different composable calls into one Function2 with seven shared
 * slots. Each constructor fixes mode and assigns its parameters to state, onAction, modifier,
 * onBack and onConfirm in its own order. invoke switches on mode, casts the slots back to the
 * types that constructor stored, and passes them, with the composer it receives, to the matching
 * composable. Mode 3 draws a subtitle language rail item through
 * ComposeScreenHelpers.subtitleLanguageItem.
 */
package app.player;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import com.sysalin.tv.data.remote.supabase.AvatarCatalogItem;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableAction implements Function2 {
    /**
     * Selects the branch in invoke. The typed constructors fix it to 0, 2, 3, 5, 6 or 7, and the
     * general constructor takes it as an argument.
     */
    public final int mode;
    /**
     * Slot meanings change with mode. state holds the track in mode 0, the value-change callback
     * in mode 2, the rail item in mode 3, the avatar in mode 5 and the title string in modes 6 and
     * 7. Every cast in invoke must therefore match the constructor for that mode.
     */
    public final Object state;
    public final boolean enabled;
    /**
     * Usually the click callback, but mode 6 stores the subtitle string here and mode 7 stores the
     * dismiss callback.
     */
    public final Object onAction;
    /**
     * Holds the focus requester in modes 0, 2, 3 and 5, but the Integer count in mode 6 and the
     * options list in mode 7.
     */
    public final Object modifier;
    public final Object onBack;
    public final Object onConfirm;

    public ComposableAction(boolean enabled, Function0 onClick, FocusRequester focusRequester, Function1 onValueChange, Function0 onDismiss, Modifier itemModifier, int changed) {
        this.mode = 2;
        this.enabled = enabled;
        this.onAction = onClick;
        this.modifier = focusRequester;
        this.state = onValueChange;
        this.onBack = onDismiss;
        this.onConfirm = itemModifier;
    }

    /**
     * General form that takes the mode directly. state, back, target, onClick and extra land in
     * state, onBack, modifier, onAction and onConfirm. The caller must put each value where the
     * matching invoke branch will cast it.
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

    public ComposableAction(TrackInfo track, boolean enabled, Function0 onClick, Function0 onDismiss, FocusRequester focusRequester, FocusRequester nextFocusRequester, int changed) {
        this.mode = 0;
        this.state = track;
        this.enabled = enabled;
        this.onAction = onClick;
        this.onBack = onDismiss;
        this.modifier = focusRequester;
        this.onConfirm = nextFocusRequester;
    }

    public ComposableAction(String title, String subtitle, String detail, boolean enabled, Integer count, Modifier itemModifier, int changed) {
        this.mode = 6;
        this.state = title;
        this.onAction = subtitle;
        this.onBack = detail;
        this.enabled = enabled;
        this.modifier = count;
        this.onConfirm = itemModifier;
    }


    public ComposableAction(String title, String subtitle, List options, boolean enabled, Function1 onSelect, Function0 onDismiss, int changed) {
        this.mode = 7;
        this.state = title;
        this.onBack = subtitle;
        this.modifier = options;
        this.enabled = enabled;
        this.onConfirm = onSelect;
        this.onAction = onDismiss;
    }

    public ComposableAction(SubtitleLanguageRailItem item, boolean enabled, Function0 onClick, FocusRequester focusRequester, Function0 onDismiss, Function0 onSelect, int changed) {
        this.mode = 3;
        this.state = item;
        this.enabled = enabled;
        this.onAction = onClick;
        this.modifier = focusRequester;
        this.onBack = onDismiss;
        this.onConfirm = onSelect;
    }

    public ComposableAction(AvatarCatalogItem avatarCatalogItem, boolean enabled, FocusRequester focusRequester, FocusRequester nextFocusRequester, Function1 onSelect, Function0 onClick, int changed) {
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
        switch (this.mode) {
            case 3: {
                // These casts mirror the mode 3 constructor: the item is in state, the click in
                // onAction, the focus requester in modifier, the dismiss in onBack and the select
                // callback in onConfirm. Storing another type in any of these slots raises a
                // ClassCastException here.
                SubtitleLanguageRailItem item = (SubtitleLanguageRailItem) this.state;
                Function0 onClick = (Function0) this.onAction;
                FocusRequester focusRequester = (FocusRequester) this.modifier;
                Function0 onDismiss = (Function0) this.onBack;
                Function0 onSelect = (Function0) this.onConfirm;
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                int changed = g1.h_2.J(1);
                ComposeScreenHelpers.subtitleLanguageItem(item, this.enabled, onClick, focusRequester, onDismiss, onSelect, composer, changed);
                return Unit.INSTANCE;
            }
            // Every mode but 3, and the mode 8 constructor, stand in left-out ComposableActionPending.java.
            default:
                throw new kotlin.NotImplementedError("ComposableAction mode " + this.mode + ": see ComposableActionPending.java");
        }
    }
}
