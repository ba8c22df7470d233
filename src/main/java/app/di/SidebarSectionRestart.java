/*
 * Function2 that draws a sidebar section again by calling SidebarSection with fifteen captured
 * values, the composer and J(100663297). The values come in the same order that
 * ProfileSelectionLambda's non-loading branch uses for SidebarSection. The one difference is the
 * first argument, which here is a MutableState, where that branch passes the activity's r1_2
 * state.
 */
package app.di;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SidebarSectionRestart implements Function2 {
    public final MutableState uiState;
    public final m5.n0_2 navigator;
    public final String title;
    public final String subtitle;
    public final Set options;
    public final List profiles;
    public final String selectedId;
    public final boolean showAvatar;
    public final String profileName;
    /**
     * Passed to SidebarSection as the tenth argument, the slot where ProfileSelectionLambda passes
     * the resolved colour or its default.
     */
    public final String avatarColorHex;
    public final String emptyText;
    public final boolean hasMultipleProfiles;
    public final Function0 onClick;
    public final Function1 onProfileSelected;
    public final Function0 onLongClick;

    public SidebarSectionRestart(MutableState uiState, m5.n0_2 navigator, String title, String subtitle, Set options, List profiles, String selectedId, boolean showAvatar, String profileName, String avatarColorHex, String emptyText, boolean hasMultipleProfiles, Function0 onClick, Function1 onProfileSelected, Function0 onLongClick, int changed) {
        this.uiState = uiState;
        this.navigator = navigator;
        this.title = title;
        this.subtitle = subtitle;
        this.options = options;
        this.profiles = profiles;
        this.selectedId = selectedId;
        this.showAvatar = showAvatar;
        this.profileName = profileName;
        this.avatarColorHex = avatarColorHex;
        this.emptyText = emptyText;
        this.hasMultipleProfiles = hasMultipleProfiles;
        this.onClick = onClick;
        this.onProfileSelected = onProfileSelected;
        this.onLongClick = onLongClick;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object obj, Object obj2) {
        // A null second argument throws NullPointerException at the getClass call.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The int sent here is fixed rather than taken from the caller: J is applied to 100663297
        // on every invoke, while the direct call in ProfileSelectionLambda passes 100663296
        // without J.
        SidebarScreenKt.SidebarSection(
                this.uiState, this.navigator,
                this.title, this.subtitle, this.options, this.profiles, this.selectedId, this.showAvatar,
                this.profileName, this.avatarColorHex, this.emptyText, this.hasMultipleProfiles,
                this.onClick, this.onProfileSelected, this.onLongClick,
                composer,
                g1.h_2.J(100663297)
        );
        return Unit.INSTANCE;
    }
}
