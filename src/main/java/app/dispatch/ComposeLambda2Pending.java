// Only a frame for kinds 0-11, 13, 14 and the last of app.dispatch.ComposeLambda2 (ComposeLambda2.java) moved aside
// unchanged: they call Ranges.CharacterCell/LabeledList, TextComposables.BitmapCard/TextEntry and CustomThemeDialog in
// other forms than the built ones, SettingsScreensKt.actionButton, DeviceMemory.CardStyleOption/CatalogOption,
// SettingsAction.UiStyleOption, ImagePreviews, CatalogKeyResolver.ContentSection/ToggleRow, ServerScreensKt.ServerEntry/
// InputField and AppHelpers.ObserveAmbientMode over AmbientState/DistinctStateWatcher, which the build lacks; the class
// and method lines around them are only a frame.
package app.dispatch;

import android.graphics.Bitmap;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import app.dialogs.TextComposables;
import app.di.StateSetter;
import app.settings.CatalogInfo;
import app.settings.ConditionalCallback;
import app.settings.CustomThemeDialogsKt;
import app.settings.DeviceMemory;
import app.settings.ImagePreviews;
import app.settings.SettingsAction;
import app.settings.SettingsScreensKt;
import app.slideshow.AmbientState;
import app.slideshow.DistinctStateWatcher;
import app.sync4.AuthScreen;
import app.sync4.ServerScreensKt;
import app.ui2.CatalogKeyResolver;
import app.util2.AppHelpers;

import com.sysalin.tv.R;
import com.sysalin.tv.domain.model.ContinueWatchingCardStyle;
import com.sysalin.tv.domain.model.CustomThemeColors;
import com.sysalin.tv.domain.model.SettingsUiStyle;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * A static helper that reads a ComposeLambda2's kind, flag and three object slots and makes the
 * composable call chosen by kind. It holds no state of its own.
 */
final class ComposeLambda2Pending {
    /**
     * obj is the Composer. obj2 carries the Integer flags, but only kind 14 reads its value. Every
     * other branch calls getClass on it, which throws NullPointerException when it is null. Every
     * branch returns Unit.INSTANCE.
     */
    static Object invokePending(ComposeLambda2 self, Object obj, Object obj2) {
        // Read only by case 14, which passes it as the last argument of ConditionalCallback.
        int i = 1;
        int i2 = self.kind;
        // The slots are copied into locals once: obj5 is first, obj4 is second, obj3 is third and
        // z is flag. Each branch casts these locals to its own parameter types.
        Object obj3 = self.third;
        boolean z = self.flag;
        Object obj4 = self.second;
        Object obj5 = self.first;
        // There is no case 12, so kind 12, any kind above 14 and any negative kind all reach the
        // default branch.
        switch (i2) {
            case 0:
                Composer composerImpl = (Composer) obj;
                obj2.getClass();
                Ranges.CharacterCell((Character) obj5, z, (h3.s0_2) obj4, (Modifier) obj3, composerImpl, g1.h_2.J(1));
                return Unit.INSTANCE;
            case 1:
                Composer composerImpl2 = (Composer) obj;
                obj2.getClass();
                Ranges.LabeledList(z, (List) obj5, (String) obj4, (Modifier) obj3, composerImpl2, g1.h_2.J(1));
                return Unit.INSTANCE;
            case 2:
                Composer composerImpl3 = (Composer) obj;
                obj2.getClass();
                TextComposables.BitmapCard((Bitmap) obj5, (String) obj4, (Function0) obj3, z, composerImpl3, g1.h_2.J(1));
                return Unit.INSTANCE;
            case 3:
                Composer composerImpl4 = (Composer) obj;
                obj2.getClass();
                // The flags argument is a fixed constant, not taken from obj2. Most kinds pass
                // g1.h_2.J(1), this one passes 49, kind 9 passes 9 and kind 10 passes 3073.
                TextComposables.TextEntry((String) obj5, (Function1) obj4, (Function0) obj3, z, composerImpl4, g1.h_2.J(49));
                return Unit.INSTANCE;
            case 4:
                Composer composerImpl5 = (Composer) obj;
                obj2.getClass();
                CustomThemeDialogsKt.CustomThemeDialog((CustomThemeColors) obj5, z, (Function1) obj4, (Function0) obj3, composerImpl5, g1.h_2.J(1));
                return Unit.INSTANCE;
            case 5:
                Composer composerImpl6 = (Composer) obj;
                obj2.getClass();
                SettingsScreensKt.actionButton((String) obj5, (String) obj4, z, (Function1) obj3, composerImpl6, g1.h_2.J(1));
                return Unit.INSTANCE;
            case 6:
                Composer composerImpl7 = (Composer) obj;
                obj2.getClass();
                DeviceMemory.CardStyleOption((ContinueWatchingCardStyle) obj5, z, (Function0) obj4, (Modifier) obj3, composerImpl7, g1.h_2.J(1));
                return Unit.INSTANCE;
            case 7:
                Composer composerImpl8 = (Composer) obj;
                obj2.getClass();
                DeviceMemory.CatalogOption((CatalogInfo) obj5, z, (Function0) obj4, (Modifier) obj3, composerImpl8, g1.h_2.J(1));
                return Unit.INSTANCE;
            case 8:
                Composer composerImpl9 = (Composer) obj;
                obj2.getClass();
                SettingsAction.UiStyleOption((SettingsUiStyle) obj5, z, (Function0) obj4, (Modifier) obj3, composerImpl9, g1.h_2.J(1));
                return Unit.INSTANCE;
            case 9:
                Composer composerImpl10 = (Composer) obj;
                obj2.getClass();
                ImagePreviews.PreviewImage((coil3.compose.AsyncImagePainter) obj5, z, (Function0) obj4, (Function0) obj3, composerImpl10, g1.h_2.J(9));
                return Unit.INSTANCE;
            case 10:
                Composer composerImpl11 = (Composer) obj;
                obj2.getClass();
                CatalogKeyResolver.ContentSection((String) obj5, z, (Function0) obj4, (q1.t_2) obj3, composerImpl11, g1.h_2.J(3073));
                return Unit.INSTANCE;
            case 11:
                Composer composerImpl12 = (Composer) obj;
                obj2.getClass();
                CatalogKeyResolver.ToggleRow((Function0) obj5, z, (Function1) obj4, (Modifier) obj3, composerImpl12, g1.h_2.J(1));
                return Unit.INSTANCE;
            case 13:
                Composer composerImpl14 = (Composer) obj;
                obj2.getClass();
                ServerScreensKt.ServerEntry(z, (String) obj5, (Function0) obj4, (Function0) obj3, composerImpl14, g1.h_2.J(1));
                return Unit.INSTANCE;
            case 14:
                Composer composerImpl15 = (Composer) obj;
                // The only branch that uses the Integer in obj2.
                int intValue = ((Integer) obj2).intValue();
                g1.k0_2 composerImpl16 = (g1.k0_2) composerImpl15;
                // The two arguments come from the low bits of intValue. For intValue 3 the call is
                // U(1, true). For 2 or 6 it is U(0, false), because both give 2 when masked with
                // 3. When U returns false, the branch goes to X.
                if (composerImpl16.U(intValue & 1, (intValue & 3) != 2)) {
                    // The text shown is read from the MutableState held in first.
                    String str2 = (String) ((MutableState) obj5).getValue();
                    boolean stateChanged = composerImpl16.f(obj5);
                    Object urlSetter = composerImpl16.R();
                    // A new StateSetter of kind 7 over the state is built only when f(obj5) is
                    // true or R() returned g1.m_2.a. It is then passed to o0. Otherwise the object
                    // R() returned is reused as the setter.
                    if (stateChanged || urlSetter == g1.m_2.a) {
                        urlSetter = new StateSetter(7, (MutableState) obj5);
                        composerImpl16.o0(urlSetter);
                    }
                    // The placeholder text comes from the resource custom_server_url_placeholder.
                    String stringResource = a.a_2.T(R.string.custom_server_url_placeholder, composerImpl15);
                    // The non-short-circuit | means all three checks, on the flag, the Function1
                    // in second and the state, are evaluated on every pass, in that order.
                    boolean g = composerImpl16.g(z) | composerImpl16.f(obj4) | composerImpl16.f(obj5);
                    Object R = composerImpl16.R();
                    if (g || R == g1.m_2.a) {
                        // The callback captures the flag, the Function1 from second, the state and
                        // i, which is 1. It is rebuilt only under the same rule used for the
                        // setter.
                        R = new ConditionalCallback(z, (Function1) obj4, (MutableState) obj5, i);
                        composerImpl16.o0(R);
                    }
                    // The field gets the current text, the cached setter, the placeholder, the
                    // fixed values 5, false and 7, the cached callback, and a Modifier built from
                    // w1.n_2.b and the FocusRequester in third. The trailing 199680 and 16 are
                    // fixed.
                    ServerScreensKt.InputField(str2, (Function1) urlSetter, stringResource, 5, false, 7, (Function0) R, b2.d_2.d(w1.n_2.b, (FocusRequester) obj3), composerImpl15, 199680, 16);
                    return Unit.INSTANCE;
                }
                // Reached when U returns false. No field is built, and the branch still returns
                // Unit.
                composerImpl16.X();
                return Unit.INSTANCE;
            default:
                // Handles kind 12 and every kind outside 0 through 14, casting the slots to
                // AmbientState, Function0 and DistinctStateWatcher.
                Composer composerImpl17 = (Composer) obj;
                obj2.getClass();
                AppHelpers.ObserveAmbientMode((AmbientState) obj5, z, (Function0) obj4, (DistinctStateWatcher) obj3, composerImpl17, g1.h_2.J(1));
                return Unit.INSTANCE;
        }
    }
}
