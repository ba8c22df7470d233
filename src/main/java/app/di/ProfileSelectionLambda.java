/*
 * Composable body wrapped as a Function2 that draws the profile sidebar, either from a
 * MainActivity's state (getKind 0) or from values handed in directly (getKind 1). In case 0, when
 * U allows it, isLoading chooses between SidebarDrawer and SidebarSection. Each one gets the
 * profile's name and avatar colour with fallbacks, whether uiState holds more than one profile,
 * and a SetterLambda over the selection state that the composer keeps through R() and o0. Case 1
 * passes its stored fields straight to SidebarDrawer with J(1).
 */
package app.di;

import com.sysalin.tv.MainActivity;
import com.sysalin.tv.domain.model.UserProfile;

import g1.r1_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import app.settings.SetterLambda;

import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * getKind selects the body of invoke: 0 from the first constructor, 1 from the second. The Object
 * fields kind, profile and state change type with it. They hold MainActivity, UserProfile and
 * MutableState for 0, and String, String and Function1 for 1. The casts in invoke rely on this pairing.
 */
public final class ProfileSelectionLambda implements Function2 {
    /**
     * Set by the constructor that was used and never changed afterwards. invoke treats any value
     * other than 0 as case 1.
     */
    public final int getKind;
    public final m5.n0_2 navigator;
    public final boolean isCurrent;
    public final String title;
    public final String subtitle;
    public final Set options;
    public final List profiles;
    public final String selectedId;
    /**
     * Only SidebarDrawer receives it. SidebarSection is called without it.
     */
    public final DrawerItem callbacks;
    public final boolean isLoading;
    public final boolean showAvatar;
    public final boolean isTv;
    public final String emptyText;
    public final Function0 onLongClick;
    /**
     * In case 0 its value must be a List, because invoke reads its size. In case 1 it is passed to
     * SidebarDrawer as the first argument.
     */
    public final MutableState uiState;
    public final Object state;
    public final Object kind;
    public final Object profile;
    public final Function0 onClick;

    /**
     * Sets getKind 0, stores the activity in kind and the selection MutableState in state, which
     * matches the casts in case 0.
     */
    public ProfileSelectionLambda(boolean isLoading, MainActivity activity, m5.n0_2 navigator,
                                  String title, String subtitle, Set options, List profiles,
                                  String selectedId, DrawerItem callbacks,
                                  boolean showAvatar, boolean isTv, boolean isCurrent, UserProfile profile,
                                  String emptyText, Function0 onClick, Function0 onLongClick,
                                  MutableState uiState, MutableState state) {
        this.getKind = 0;
        this.isLoading = isLoading;
        this.kind = activity;
        this.navigator = navigator;
        this.title = title;
        this.subtitle = subtitle;
        this.options = options;
        this.profiles = profiles;
        this.selectedId = selectedId;
        this.callbacks = callbacks;
        this.showAvatar = showAvatar;
        this.isTv = isTv;
        this.isCurrent = isCurrent;
        this.profile = profile;
        this.emptyText = emptyText;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.uiState = uiState;
        this.state = state;
    }

    /**
     * Sets getKind 1. The String kind, the String profile and the Function1 state fill the shared
     * Object fields, and the int argument is not kept.
     */
    public ProfileSelectionLambda(MutableState uiState, m5.n0_2 navigator, String title, String subtitle,
                                  Set options, List profiles, String selectedId,
                                  DrawerItem callbacks, boolean isLoading,
                                  boolean showAvatar, boolean isTv, String emptyText, String kind,
                                  String profile, boolean isCurrent, Function0 onClick, Function1 state,
                                  Function0 onLongClick, int i) {
        this.getKind = 1;
        this.uiState = uiState;
        this.navigator = navigator;
        this.title = title;
        this.subtitle = subtitle;
        this.options = options;
        this.profiles = profiles;
        this.selectedId = selectedId;
        this.callbacks = callbacks;
        this.isLoading = isLoading;
        this.showAvatar = showAvatar;
        this.isTv = isTv;
        this.emptyText = emptyText;
        this.kind = kind;
        this.profile = profile;
        this.isCurrent = isCurrent;
        this.onClick = onClick;
        this.state = state;
        this.onLongClick = onLongClick;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        switch (getKind) {
            case 0: {
                MainActivity activity = (MainActivity) kind;
                UserProfile profile = (UserProfile) this.profile;
                MutableState selectionState = (MutableState) state;

                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                int i = MainActivity.G;
                // True unless the two low bits of changed are exactly 2. For example, changed 6
                // gives false and changed 4 gives true.
                boolean validChanged = (changed & 3) != 2;
                g1.k0_2 composerImpl = (g1.k0_2) composer;
                // When U returns false, neither sidebar composable runs and X is called instead.
                if (composerImpl.U(changed & 1, validChanged)) {
                    State profilesState = this.uiState;
                    // R() is compared with this below, to tell whether a SetterLambda still has to
                    // be created.
                    g1.d_2 emptyMarker = g1.m_2.a;
                    // Default avatar colour, used when the profile or its colour is null.
                    String avatarColor = "#1E88E5";
                    // Fallback name for the SidebarSection branch. The SidebarDrawer branch keeps
                    // its own local name.
                    String profileName = "";
                    if (this.isLoading) {
                        // Each branch places its sidebar call between d0, which takes a constant
                        // that differs per branch, and p(false).
                        composerImpl.d0(-17417725);
                        r1_2 activityState = activity.E;
                        String name;
                        // A null profile and a null name both give an empty name.
                        if (profile == null || (name = profile.getName()) == null) {
                            name = "";
                        }
                        if (profile != null) {
                            String avatarColorHex = profile.getAvatarColorHex();
                            if (avatarColorHex != null) {
                                avatarColor = avatarColorHex;
                            }
                        }
                        // Example: a list of two profiles gives true, and a list of one or zero
                        // gives false. A value that is not a List throws ClassCastException.
                        boolean hasMultipleProfiles = ((List) profilesState.getValue()).size() > 1;
                        // A new SetterLambda is built and handed to o0 only when R() returns the
                        // empty marker. Otherwise the object that R() returned is passed on as the
                        // Function1.
                        Object remembered = composerImpl.R();
                        if (remembered == emptyMarker) {
                            // The two branches use codes 28 and 29, so they get different
                            // SetterLambda kinds over the same selection state.
                            remembered = new SetterLambda(28, selectionState);
                            composerImpl.o0(remembered);
                        }
                        // Gets callbacks, which SidebarSection does not get, and 0 as its final
                        // int.
                        SidebarScreenKt.SidebarDrawer(
                                activityState, this.navigator, this.title, this.subtitle, this.options, this.profiles,
                                this.selectedId, this.callbacks, this.showAvatar, this.isTv, this.isCurrent, name,
                                avatarColor, this.emptyText, hasMultipleProfiles, this.onClick,
                                (Function1) remembered, this.onLongClick, composer, 0
                        );
                        composerImpl.p(false);
                    } else {
                        composerImpl.d0(-15841747);
                        r1_2 activityState = activity.E;
                        // Same fallbacks as the other branch: a null profile, name or colour keeps
                        // the defaults set above.
                        if (profile != null) {
                            String name = profile.getName();
                            if (name != null) {
                                profileName = name;
                            }
                        }
                        if (profile != null) {
                            String avatarColorHex = profile.getAvatarColorHex();
                            if (avatarColorHex != null) {
                                avatarColor = avatarColorHex;
                            }
                        }
                        boolean hasMultipleProfiles = ((List) profilesState.getValue()).size() > 1;
                        Object remembered = composerImpl.R();
                        if (remembered == emptyMarker) {
                            remembered = new SetterLambda(29, selectionState);
                            composerImpl.o0(remembered);
                        }
                        // 100663296 is passed as is here. SidebarSectionRestart passes the same
                        // value with its lowest bit set.
                        SidebarScreenKt.SidebarSection(
                                activityState, this.navigator, this.title, this.subtitle, this.options, this.profiles,
                                this.selectedId, this.showAvatar, profileName, avatarColor, this.emptyText,
                                hasMultipleProfiles, this.onClick, (Function1) remembered, this.onLongClick, composer,
                                100663296
                        );
                        composerImpl.p(false);
                    }
                } else {
                    composerImpl.X();
                }
                return unit;
            }
            default: {
                String kindText = (String) kind;
                String profileText = (String) this.profile;
                Function1 onProfileSelected = (Function1) this.state;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // Unlike case 0, there is no U check. The body always calls SidebarDrawer, with
                // J(1) as changed.
                int changed = g1.h_2.J(1);
                // The Function1 taken from the state field fills the slot where case 0 passes its
                // remembered SetterLambda.
                SidebarScreenKt.SidebarDrawer(
                        this.uiState, this.navigator, this.title, this.subtitle, this.options, this.profiles,
                        this.selectedId, this.callbacks, this.isLoading, this.showAvatar, this.isTv,
                        this.emptyText, kindText, profileText, this.isCurrent, this.onClick,
                        onProfileSelected, this.onLongClick, composer, changed
                );
                return unit;
            }
        }
    }
}
