/*
 * Packs the arguments of one of seven composable calls into a single Function2 and replays that
 * call when invoked with a composer. The mode field picks the target: 0 and 1 are the episode list
 * and panel, 2 to 5 are settings sections and a settings row, and every other value is the avatar
 * picker. The five Object slots are reused across modes with different types, so each branch casts
 * them back in its own order. The stored flags are passed on with the lowest bit set.
 */
package app.player;

import java.util.List;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import app.settings.ActionHandler;
import app.settings.ConfigViewModel;
import app.settings.PrivaViaAuthViewModel;
import app.settings.IntegrationsViewModel;
import app.settings.AnimeSkipViewModel;
import app.settings.PrivaViaViewModel;
import app.settings.DeviceMemory;
import app.settings.SettingsAction;
import app.settings.SettingsScreensKt;
import app.settings.SettingsRowKt;
import app.ui2.AvatarPickerItem;

public final class ParamsLambda implements Function2 {
    public final int flags;
    public final Object fourth;
    public final Object third;
    public final int mode;
    public final Object fifth;
    public final Object second;
    public final Object first;

    /**
     * Fixes mode 1 for episodesPanel. first is the PlayerUiState, second and third are the two
     * Function0 callbacks, and fourth and fifth are the Function1 callbacks.
     */
    public ParamsLambda(PlayerUiState first, Function0 second, Function0 third, Function1 fourth, Function1 fifth, int flags) {
        this.mode = 1;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.flags = flags;
    }

    /**
     * Fixes mode 5 for integrationsSection. The slot order differs from the parameter order: the
     * FocusRequester goes in second and the IntegrationsViewModel in third, matching the casts in
     * that branch.
     */
    public ParamsLambda(ActionHandler first, ConfigViewModel fourth, PrivaViaAuthViewModel fifth, IntegrationsViewModel third, FocusRequester second, int flags) {
        this.mode = 5;
        this.first = first;
        this.fourth = fourth;
        this.fifth = fifth;
        this.third = third;
        this.second = second;
        this.flags = flags;
    }

    /**
     * General constructor and the only way to reach modes 0, 2, 3 or 6 and above. Slots are typed
     * Object or Function here, so a mode whose casts don't match what was stored fails with
     * ClassCastException only when invoke runs, not at construction.
     */
    public ParamsLambda(Object first, Object second, Function fourth, Function fifth, Object third, int flags, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
        this.fifth = fifth;
        this.third = third;
        this.flags = flags;
    }

    /**
     * Fixes mode 4 for settingsRow. first and fourth hold the two strings, second holds the
     * FocusRequester, fifth holds the click callback and third holds the Modifier.
     */
    public ParamsLambda(String first, String fourth, FocusRequester second, Function0 fifth, Modifier third, int flags) {
        this.mode = 4;
        this.first = first;
        this.fourth = fourth;
        this.second = second;
        this.fifth = fifth;
        this.third = third;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // Each branch passes g1.h_2.J(this.flags | 1) instead of the changed value from the
        // caller. For flags 6 that is J(7), and flags 7 also stays J(7).
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                EpisodesPanelKt.episodeList((PlayerUiState) this.first, (FocusRequester) this.second, (Function1) this.fourth, (Function1) this.fifth, (Function1) this.third, composer, g1.h_2.J(this.flags | 1));
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) composerArg;
                ((Number) changedArg).intValue();
                EpisodesPanelKt.episodesPanel((PlayerUiState) this.first, (Function0) this.second, (Function0) this.third, (Function1) this.fourth, (Function1) this.fifth, composer2, g1.h_2.J(this.flags | 1));
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) composerArg;
                ((Number) changedArg).intValue();
                SettingsScreensKt.animeSkipSection((String) this.first, (AnimeSkipViewModel) this.second, (Function0) this.fourth, (Function0) this.fifth, (Function0) this.third, composer3, g1.h_2.J(this.flags | 1));
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) composerArg;
                ((Number) changedArg).intValue();
                DeviceMemory.privaViaSection((String) this.first, (PrivaViaViewModel) this.second, (Function0) this.fourth, (Function0) this.fifth, (Function0) this.third, composer4, g1.h_2.J(this.flags | 1));
                return Unit.INSTANCE;
            case 4:
                Composer composer5 = (Composer) composerArg;
                ((Number) changedArg).intValue();
                SettingsRowKt.settingsRow((String) this.first, (String) this.fourth, (FocusRequester) this.second, (Function0) this.fifth, (Modifier) this.third, composer5, g1.h_2.J(this.flags | 1));
                return Unit.INSTANCE;
            case 5:
                Composer composer6 = (Composer) composerArg;
                ((Number) changedArg).intValue();
                SettingsAction.integrationsSection((ActionHandler) this.first, (ConfigViewModel) this.fourth, (PrivaViaAuthViewModel) this.fifth, (IntegrationsViewModel) this.third, (FocusRequester) this.second, composer6, g1.h_2.J(this.flags | 1));
                return Unit.INSTANCE;
            default:
                Composer composer7 = (Composer) composerArg;
                ((Number) changedArg).intValue();
                AvatarPickerItem.avatarPicker((List) this.first, (String) this.second, (Function1) this.fourth, (Function1) this.fifth, (Modifier) this.third, composer7, g1.h_2.J(this.flags | 1));
                return Unit.INSTANCE;
        }
    }
}
