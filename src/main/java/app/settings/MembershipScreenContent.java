/*
 * Composable callback with two modes, chosen by which constructor built it. One mode draws
 * SettingsRows.ToggleRow and the other draws MembershipScreens.MembershipOverview. Three loosely
 * typed fields hold different types in each mode, and invoke casts them back according to variant.
 * So the constructor picked fixes both the composable drawn and how those fields are read.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import app.content.ComposableContent;
import app.focus.FocusRequester;
import app.graphics.IconImage;
import app.runtime.ComposerKt;
import app.ui.Modifier2;
import com.sysalin.tv.domain.model.MembershipOverviewState;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MembershipScreenContent implements Function2 {
    /**
     * Set only by the constructors: 0 for the ToggleRow form, 1 for the MembershipOverview form.
     */
    public final int variant;
    /**
     * Holds the subtitle String when variant is 0 and the MembershipOverviewState when variant is
     * 1.
     */
    public final Object primary;
    public final String label;
    public final FocusRequester focusRequester;
    /**
     * Holds the IconImage when variant is 0 and the second FocusRequester when variant is 1.
     */
    public final Object secondary;
    public final boolean enabled;
    public final Function0 firstAction;
    public final Function0 secondAction;
    /**
     * Typed as Function so it fits both modes: a ComposableContent for variant 0, a Function0 for
     * variant 1.
     */
    public final Function trailing;
    public final Modifier2 modifier;

    /**
     * Builds the MembershipOverview form with variant 1. The label, enabled flag, actions and
     * modifier share fields with the ToggleRow form.
     */
    public MembershipScreenContent(MembershipOverviewState state, String label, FocusRequester focusRequester, FocusRequester secondFocusRequester,
                                   boolean enabled, Function0 firstAction, Function0 secondAction, Function0 thirdAction, Modifier2 modifier, int unused) {
        this.variant = 1;
        this.primary = state;
        this.label = label;
        this.focusRequester = focusRequester;
        this.secondary = secondFocusRequester;
        this.enabled = enabled;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.trailing = thirdAction;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Any variant other than 0 takes the default branch, so its casts match only what the
        // variant-1 constructor stored.
        switch (this.variant) {
            case 0: {
                String subtitle = (String) this.primary;
                IconImage icon = (IconImage) this.secondary;
                ComposableContent trailingContent = (ComposableContent) this.trailing;
                Composer composer = (Composer) p1;
                SettingsRows.ToggleRow(this.label, subtitle, this.enabled, this.firstAction, this.modifier, icon, this.focusRequester,
                        this.secondAction, trailingContent, composer, ComposerKt.updateChangedFlags(100663297));
                return Unit.INSTANCE;
            }
            default: {
                MembershipOverviewState state = (MembershipOverviewState) this.primary;
                FocusRequester secondFocusRequester = (FocusRequester) this.secondary;
                Function0 thirdAction = (Function0) this.trailing;
                Composer composer = (Composer) p1;
                MembershipScreens.MembershipOverview(state, this.label, this.focusRequester, secondFocusRequester, this.enabled, this.firstAction,
                        this.secondAction, thirdAction, this.modifier, composer, ComposerKt.updateChangedFlags(1772929));
                return Unit.INSTANCE;
            }
        }
    }

    public MembershipScreenContent(String label, String subtitle, boolean enabled, Function0 firstAction, Modifier2 modifier, IconImage icon,
                                   FocusRequester focusRequester, Function0 secondAction, ComposableContent trailing, int unused) {
        this.variant = 0;
        this.label = label;
        this.primary = subtitle;
        this.enabled = enabled;
        this.firstAction = firstAction;
        this.modifier = modifier;
        this.secondary = icon;
        this.focusRequester = focusRequester;
        this.secondAction = secondAction;
        this.trailing = trailing;
    }
}
