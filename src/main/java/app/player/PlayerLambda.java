/*
 * Captures the arguments for one of four composables and replays the call with the composer passed
 * to invoke. Mode 0 calls PlayerOverlayKt.reportIssueDialog, 1 calls
 * DeviceMemory.playerSettingsSection, 2 calls DeviceMemory.playerSettingsItem and 3 calls
 * SettingsComponents.topBarTab. Every constructor fixes its own mode, so the default branch is
 * reached only by mode 3. Two boolean slots and two Function0 slots are typed; the other five are
 * Object and are cast back per branch.
 */
package app.player;

import com.sysalin.tv.data.local.PlayerSettings;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import app.settings.DeviceMemory;
import app.settings.P2pSettingsUi;
import app.settings.SettingsComponents;
import app.settings.EnumItem2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PlayerLambda implements Function2 {
    public final boolean flags;
    public final boolean secondFlag;
    public final int mode;
    public final Function0 onFirst;
    public final Function0 onSecond;
    public final Object fifth;
    public final Object third;
    public final Object fourth;
    public final Object second;
    public final Object first;

    /**
     * Mode 0 stores the StreamSource in fifth and a third callback in fourth. The invoke branch
     * casts them back in exactly that arrangement.
     */
    public PlayerLambda(String first, boolean flags, Function0 onFirst, boolean secondFlag, StreamSource fifth, String second, String third, Function0 onSecond, Function0 fourth, int changed) {
        this.mode = 0;
        this.first = first;
        this.flags = flags;
        this.onFirst = onFirst;
        this.secondFlag = secondFlag;
        this.fifth = fifth;
        this.second = second;
        this.third = third;
        this.onSecond = onSecond;
        this.fourth = fourth;
    }

    /**
     * Mode 1 keeps the two Function1 callbacks in third and fourth and the FocusRequester in
     * fifth, all handed to playerSettingsSection.
     */
    public PlayerLambda(PlayerSettings first, P2pSettingsUi second, boolean flags, boolean secondFlag, Function1 third, Function1 fourth, Function0 onFirst, Function0 onSecond, FocusRequester fifth, int changed) {
        this.mode = 1;
        this.first = first;
        this.second = second;
        this.flags = flags;
        this.secondFlag = secondFlag;
        this.third = third;
        this.fourth = fourth;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.fifth = fifth;
    }

    /**
     * Mode 2 shifts values by one slot compared with mode 1. first is the EnumItem2, so
     * PlayerSettings sits in second and P2pSettingsUi in third.
     */
    public PlayerLambda(EnumItem2 first, PlayerSettings second, P2pSettingsUi third, boolean flags, boolean secondFlag, Function1 fourth, Function1 fifth, Function0 onFirst, Function0 onSecond, int changed) {
        this.mode = 2;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flags = flags;
        this.secondFlag = secondFlag;
        this.fourth = fourth;
        this.fifth = fifth;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
    }

    /**
     * Mode 3 keeps a Modifier in second, a FocusRequester in third, a j2.e_2 in fourth and a
     * Function1 in fifth. topBarTab receives them in that order with secondFlag last.
     */
    public PlayerLambda(String first, boolean flags, Function0 onFirst, Modifier second, FocusRequester third, Function0 onSecond, j2.e_2 fourth, Function1 fifth, boolean secondFlag, int changed) {
        this.mode = 3;
        this.first = first;
        this.flags = flags;
        this.onFirst = onFirst;
        this.second = second;
        this.third = third;
        this.onSecond = onSecond;
        this.fourth = fourth;
        this.fifth = fifth;
        this.secondFlag = secondFlag;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // The last argument of each call is a constant run through g1.h_2.J, and the constant
        // differs by branch; it is not the changed value received here. When editing, keep each
        // constant with its own branch.
        switch (this.mode) {
            case 0:
                PlayerOverlayKt.reportIssueDialog((String) this.first, this.flags, this.onFirst, this.secondFlag, (StreamSource) this.fifth, (String) this.second, (String) this.third, this.onSecond, (Function0) this.fourth, composer, g1.h_2.J(1));
                break;
            case 1:
                DeviceMemory.playerSettingsSection((PlayerSettings) this.first, (P2pSettingsUi) this.second, this.flags, this.secondFlag, (Function1) this.third, (Function1) this.fourth, this.onFirst, this.onSecond, (FocusRequester) this.fifth, composer, g1.h_2.J(1769473));
                break;
            case 2:
                DeviceMemory.playerSettingsItem((EnumItem2) this.first, (PlayerSettings) this.second, (P2pSettingsUi) this.third, this.flags, this.secondFlag, (Function1) this.fourth, (Function1) this.fifth, this.onFirst, this.onSecond, composer, g1.h_2.J(1));
                break;
            default:
                SettingsComponents.topBarTab((String) this.first, this.flags, this.onFirst, (Modifier) this.second, (FocusRequester) this.third, this.onSecond, (j2.e_2) this.fourth, (Function1) this.fifth, this.secondFlag, composer, g1.h_2.J(100663297));
                break;
        }
        return Unit.INSTANCE;
    }
}
