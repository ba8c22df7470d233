// Only a frame for kinds 0-19, 22-27 and the last of app.dispatch.ComposableRestartLambda (ComposableRestartLambda.java)
// and its constructors of kinds 1 and 27, moved aside unchanged: they need AudioLanguageMode, PlayableItem,
// PlayerSettingsScreens, PrefCategory, RepeatMode, SettingsScreens, ComposeRouteState, ProfileScreens, o7_2, g_2, a2_2,
// ServerScreensKt.PreviewServerConfigScreen, packages widgets, y, c9, f5, o8, j8, nd, s0, q0, w0, and DetailLocal/
// ConversionMode (own Kotlin typealiases, which Java cannot see); the
// class and method lines around them are only a frame.
package app.dispatch;

import com.sysalin.tv.data.local.PlayerPreference;
import com.sysalin.tv.data.local.AudioChannelMode;
import com.sysalin.tv.data.local.AudioLanguageMode;
import com.sysalin.tv.data.local.AutoplayMode;
import com.sysalin.tv.data.local.CacheMode;
import com.sysalin.tv.data.local.ConversionMode;
import com.sysalin.tv.data.local.DetailLocal;
import com.sysalin.tv.data.local.HomeLocal;
import com.sysalin.tv.data.local.LocalWatchState;
import com.sysalin.tv.data.local.PlayerEngine;
import com.sysalin.tv.data.local.PlayerSettings;

import settings.PlayableItem;
import settings.PlayerSettingsScreens;
import settings.PrefCategory;
import settings.RepeatMode;
import settings.SettingsScreens;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import app.sync4.AccountScreenKt;
import app.sync4.AccountUiState;
import app.sync4.AccountViewModel;
import account.AuthScreenKt;
import app.sync4.ServerScreensKt;
import widgets.InfoWidgets;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.privavia.o7_2;

/**
 * Packs one composable call into an object: invokePending switches on kind and passes first,
 * second and third as that call's three leading arguments, followed by the Composer it is handed
 * and a flags value derived from changed. The order in which the slots are passed differs by kind,
 * so a slot's name does not always match its parameter position. Kind 1, for example, keeps its
 * Function0 in second but passes it first.
 */
final class ComposableRestartLambdaPending {
    /**
     * Chooses the branch in invokePending. The two constructors here set 1 and 27. Kinds 20 and
     * 21, and any kind above 27 or below 0, have no case of their own and run the default branch.
     */
    int kind;
    /**
     * The three slots are plain Object, and the casts in invokePending are the only type check. A
     * value of the wrong type for its kind throws ClassCastException when the call runs, not when
     * the object is built.
     */
    Object first;
    Object second;
    Object third;
    /**
     * Stored exactly as the constructor gets it. Every branch except kind 27 ORs in the low bit
     * before passing it on. For example, a stored 4 is passed as g1.h_2.J(5), and a stored 5 stays
     * 5.
     */
    int changed;

    /**
     * The assignments cross over: the Function0 goes to second and the FocusRequester to first.
     * Case 1 casts the slots the same way, so swapping these two lines would make its casts fail.
     */
    ComposableRestartLambdaPending(Function0 function0, FocusRequester focusRequester, ComposeRouteState composeRouteState, int changed) {
        this.kind = 1;
        this.second = function0;
        this.first = focusRequester;
        this.third = composeRouteState;
        this.changed = changed;
    }

    /**
     * The int before changed is dropped. Only the final int is kept, and case 27 hands it on
     * unmodified as the last argument of its call.
     */
    ComposableRestartLambdaPending(Modifier modifier, y.c_2 spec, Function1 function1, int unused, int changed) {
        this.kind = 27;
        this.first = modifier;
        this.second = spec;
        this.third = function1;
        this.changed = changed;
    }

    /**
     * obj is cast to the Composer in every branch, and obj2 is never read. Each branch sets obj3
     * to Unit.INSTANCE, so the method returns Unit unless a cast or the called composable throws.
     */
    Object invokePending(Object obj, Object obj2) {
        Object obj3;
        switch (this.kind) {
            case 0:
                ProfileScreens.PartySessionContent((c9.a_2) this.first, (Function0) this.second, (Function0) this.third, (Composer) obj, g1.h_2.J(this.changed | 1));
                obj3 = Unit.INSTANCE;
                break;
            case 1:
                // The Function0 from second is passed first, and the FocusRequester from first
                // second, matching the crossed assignments in the kind-1 constructor.
                ProfileScreens.AuthPrompt((Function0) this.second, (FocusRequester) this.first, (ComposeRouteState) this.third, (Composer) obj, g1.h_2.J(this.changed | 1));
                obj3 = Unit.INSTANCE;
                break;
            case 2:
                f5.d_2.c((androidx.lifecycle.LifecycleOwner) this.first, (f5.e_2) this.second, (Function1) this.third, (Composer) obj, g1.h_2.J(this.changed | 1));
                obj3 = Unit.INSTANCE;
                break;
            case 3:
                // Kind 3 and kinds 5 through 15 share one layout. first holds the current value,
                // third a Function1 and second a Function0, and the call order is first, third,
                // second. An object of one of these kinds built with the two callbacks stored the
                // other way round fails its casts here.
                SettingsScreens.CatalogRow((RepeatMode) this.first, (Function1) this.third, (Function0) this.second, (Composer) obj, g1.h_2.J(this.changed | 1));
                obj3 = Unit.INSTANCE;
                break;
            case 4:
                // Unlike the option cases around it, this branch passes the slots in stored order:
                // FocusRequester, PrefCategory, PlayableItem.
                SettingsScreens.OptionItem((FocusRequester) this.first, (PrefCategory) this.second, (PlayableItem) this.third, (Composer) obj, g1.h_2.J(this.changed | 1));
                obj3 = Unit.INSTANCE;
                break;
            case 5:
                SettingsScreens.AudioLanguageOption((AudioLanguageMode) this.first, (Function1) this.third, (Function0) this.second, (Composer) obj, g1.h_2.J(this.changed | 1));
                obj3 = Unit.INSTANCE;
                break;
            case 6:
                SettingsScreens.AudioChannelOption((AudioChannelMode) this.first, (Function1) this.third, (Function0) this.second, (Composer) obj, g1.h_2.J(this.changed | 1));
                obj3 = Unit.INSTANCE;
                break;
            case 7:
                SettingsScreens.AutoplayModeOption((AutoplayMode) this.first, (Function1) this.third, (Function0) this.second, (Composer) obj, g1.h_2.J(this.changed | 1));
                obj3 = Unit.INSTANCE;
                break;
            case 8:
                SettingsScreens.RewardsPreferences((DetailLocal) this.first, (Function1) this.third, (Function0) this.second, (Composer) obj, g1.h_2.J(this.changed | 1));
                obj3 = Unit.INSTANCE;
                break;
            case 9:
                SettingsScreens.AppearancePreferences((HomeLocal) this.first, (Function1) this.third, (Function0) this.second, (Composer) obj, g1.h_2.J(this.changed | 1));
                obj3 = Unit.INSTANCE;
                break;
            case 10:
                PlayerSettingsScreens.ProductKeyPanel((PlayerSettings) this.first, (Function1) this.third, (Function0) this.second, (Composer) obj, g1.h_2.J(this.changed | 1));
                obj3 = Unit.INSTANCE;
                break;
            case 11:
                SettingsScreens.DeviceModules((PlayerPreference) this.first, (Function1) this.third, (Function0) this.second, (Composer) obj, g1.h_2.J(this.changed | 1));
                obj3 = Unit.INSTANCE;
                break;
            case 12:
                SettingsScreens.PlaybackPreferences((PlayerEngine) this.first, (Function1) this.third, (Function0) this.second, (Composer) obj, g1.h_2.J(this.changed | 1));
                obj3 = Unit.INSTANCE;
                break;
            case 13:
                SettingsScreens.AdvancedPreferences((ConversionMode) this.first, (Function1) this.third, (Function0) this.second, (Composer) obj, g1.h_2.J(this.changed | 1));
                obj3 = Unit.INSTANCE;
                break;
            case 14:
                SettingsScreens.LocalWatchDataOption((LocalWatchState) this.first, (Function1) this.third, (Function0) this.second, (Composer) obj, g1.h_2.J(this.changed | 1));
                obj3 = Unit.INSTANCE;
                break;
            case 15:
                SettingsScreens.CacheLimitCard((CacheMode) this.first, (Function1) this.third, (Function0) this.second, (Composer) obj, g1.h_2.J(this.changed | 1));
                obj3 = Unit.INSTANCE;
                break;
            case 16:
                a.b_2.d((o8.p_2) this.first, (j8.d_2) this.second, (Modifier) this.third, (Composer) obj, g1.h_2.J(this.changed | 1));
                obj3 = Unit.INSTANCE;
                break;
            case 17:
                o7_2.b((String) this.first, (nd.a_2) this.second, (h3.s0_2) this.third, (Composer) obj, g1.h_2.J(this.changed | 1));
                obj3 = Unit.INSTANCE;
                break;
            case 18:
                // As in the settings cases, third is passed before second, with the Function0
                // taken from second.
                q0.k.c((o0.g_2) this.first, (s0.d_2) this.third, (Function0) this.second, (Composer) obj, g1.h_2.J(this.changed | 1));
                obj3 = Unit.INSTANCE;
                break;
            case 19:
                oa.d0_2.d((Modifier) this.first, (g1.a2_2) this.second, (q1.t_2) this.third, (Composer) obj, g1.h_2.J(this.changed | 1));
                obj3 = Unit.INSTANCE;
                break;
            case 22:
                ServerScreensKt.PreviewServerConfigScreen((String) this.first, (Function0) this.second, (Modifier) this.third, (Composer) obj, g1.h_2.J(this.changed | 1));
                obj3 = Unit.INSTANCE;
                break;
            case 23:
                oa.d0_2.c((w0.m_2) this.first, (w1.d_2) this.second, (q1.t_2) this.third, (Composer) obj, g1.h_2.J(this.changed | 1));
                obj3 = Unit.INSTANCE;
                break;
            case 24:
                // The two Strings are first and third, passed one after the other, and the
                // Function0 in second comes last among the three.
                InfoWidgets.InfoRow((String) this.first, (String) this.third, (Function0) this.second, (Composer) obj, g1.h_2.J(this.changed | 1));
                obj3 = Unit.INSTANCE;
                break;
            case 25:
                InfoWidgets.StatusDisplay((String) this.first, (List) this.second, (Function1) this.third, (Composer) obj, g1.h_2.J(this.changed | 1));
                obj3 = Unit.INSTANCE;
                break;
            case 26:
                // This call takes its arguments in a different order from every other branch: the
                // flags come first, then the Composer, then first, second and third.
                InfoWidgets.SkeletonBar(g1.h_2.J(this.changed | 1), (Composer) obj, (String) this.first, (Function0) this.second, (Function0) this.third);
                obj3 = Unit.INSTANCE;
                break;
            // The only branch that does not OR the stored changed value with 1. A constructor
            // value of 6 reaches the call as 6.
            case 27:
                // here the stored value is the defaults mask, passed after fixed changed flags
                y.f_2.b((Modifier) this.first, (y.c_2) this.second, (Function1) this.third, (Composer) obj, g1.h_2.J(1), this.changed);
                obj3 = Unit.INSTANCE;
                break;
            default:
                // Here first is a y.c_2 and second a Modifier, the reverse of kind 27's slot
                // layout. An object meant for kind 27 that carried another kind would therefore
                // fail these casts.
                y.f_2.a((y.c_2) this.first, (Modifier) this.second, (q1.t_2) this.third, (Composer) obj, g1.h_2.J(this.changed | 1));
                obj3 = Unit.INSTANCE;
                break;
        }
        // Always Unit.INSTANCE, because every branch assigns it.
        return obj3;
    }
}
