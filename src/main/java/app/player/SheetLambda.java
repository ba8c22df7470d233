/*
 * Holds the arguments for one of three composable rows and replays the call on invoke. Mode 0
 * calls RatingIcons.ratingIcon, mode 1 calls SidebarKt.ProfileSection and mode 2 calls
 * AddonRepository.addonRow. Each constructor fixes its mode, so the default branch handles only
 * mode 2. The slots label, onDismiss, modifier and onSelect change type by mode and are cast back
 * in the matching branch.
 */
package app.player;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.painter.Painter;
import app.di.SidebarKt;
import app.ui.detail.AddonRepository;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Three call sites chosen by mode. Slot types differ per mode: onDismiss is a FocusRequester in mode 0, a
 * Function1 in mode 1 and a String in mode 2.
 */
public final class SheetLambda implements Function2 {
    public final int flags;
    public final int mode;
    public final String title;
    public final Object label;
    public final Function0 onConfirm;
    public final Object onDismiss;
    public final Object modifier;
    public final boolean subtitle;
    public final Object onSelect;

    public SheetLambda(String title, String label, String onDismiss, boolean subtitle, String modifier, Function0 onConfirm, Function0 onSelect, int flags) {
        this.mode = 2;
        this.title = title;
        this.label = label;
        this.onDismiss = onDismiss;
        this.subtitle = subtitle;
        this.modifier = modifier;
        this.onConfirm = onConfirm;
        this.onSelect = onSelect;
        this.flags = flags;
    }

    /**
     * Mode 0 stores the Painter in label and keeps flags for the trailing argument of ratingIcon,
     * which also receives a fixed g1.h_2.J(449) value.
     */
    public SheetLambda(String title, Painter label, boolean subtitle, Function0 onConfirm, Function0 onSelect, FocusRequester onDismiss, Modifier modifier, int changed, int flags) {
        this.mode = 0;
        this.title = title;
        this.label = label;
        this.subtitle = subtitle;
        this.onConfirm = onConfirm;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.modifier = modifier;
        this.flags = flags;
    }

    /**
     * Mode 1 stores a third String in onSelect and the Function1 in onDismiss. Mode 2 reverses
     * this: onDismiss is a String and onSelect is a Function0.
     */
    public SheetLambda(String title, String label, String onSelect, boolean subtitle, Function1 onDismiss, Modifier modifier, Function0 onConfirm, int flags) {
        this.mode = 1;
        this.title = title;
        this.label = label;
        this.onSelect = onSelect;
        this.subtitle = subtitle;
        this.onDismiss = onDismiss;
        this.modifier = modifier;
        this.onConfirm = onConfirm;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        switch (this.mode) {
            case 0:
                RatingIcons.ratingIcon(this.title, (Painter) this.label, this.subtitle, this.onConfirm, (Function0) this.onSelect, (FocusRequester) this.onDismiss, (Modifier) this.modifier, composer, g1.h_2.J(449), this.flags);
                break;
            case 1:
                // ProfileSection receives only the seven stored values; neither the composer nor
                // flags is passed.
                SidebarKt.ProfileSection(this.title, (String) this.label, (String) this.onSelect, this.subtitle, (Function1) this.onDismiss, (androidx.compose.ui.Modifier) this.modifier, this.onConfirm);
                break;
            default:
                // flags is passed as g1.h_2.J(this.flags | 1), so bit 0 is always set; for
                // example, flags 4 becomes J(5).
                AddonRepository.addonRow(this.title, (String) this.label, (String) this.onDismiss, this.subtitle, (String) this.modifier, this.onConfirm, (Function0) this.onSelect, composer, g1.h_2.J(this.flags | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
