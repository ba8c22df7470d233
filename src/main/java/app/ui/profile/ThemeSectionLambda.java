/*
 * Defers a theme-related settings composable until Compose invokes this Function2 with a Composer
 * and an Integer. Each constructor sets kind and spreads its values over first, second, callback,
 * third and enabled, and invoke switches on kind and casts them back. Kind 2 draws a
 * DialogScaffold for custom theme colors, guarded by the composer's check on the changed bits.
 * Kind 6, set only through the constructor that takes kind, calls SettingsAction.themeItem.
 */
package app.ui.profile;

import com.sysalin.tv.domain.model.AppTheme;
import com.sysalin.tv.domain.model.CustomThemeColors;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import app.settings.DialogContentLambda3;
import app.settings.SettingsAction;
import app.ui2.DialogScaffoldKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ThemeSectionLambda implements Function2 {
    // Selects which composable this lambda renders.
    public final int kind;
    /**
     * These four fields are Object because the kinds store different types there. Despite its
     * name, callback holds a String for kind 4 and an h3.s0_2 value for kind 8.
     */
    public final Object first;
    public final Object second;
    public final Object callback;
    public final Object third;
    public final boolean enabled;

    /**
     * Kind 2 takes the colors first but stores them in second, with the MutableState in first,
     * matching the casts in case 2. The state must hold a Boolean.
     */
    public ThemeSectionLambda(
            CustomThemeColors second,
            MutableState first,
            Function0 callback,
            Function1 third,
            boolean enabled) {
        this.kind = 2;
        this.callback = callback;
        this.first = first;
        this.second = second;
        this.third = third;
        this.enabled = enabled;
    }

    public ThemeSectionLambda(
            CustomThemeColors first,
            boolean enabled,
            Function1 second,
            Function0 callback,
            Function1 third,
            int changedBits) {
        this.kind = 3;
        this.first = first;
        this.enabled = enabled;
        this.second = second;
        this.callback = callback;
        this.third = third;
    }

    /**
     * The kind is passed in. Case 6 expects first to be an AppTheme, second a CustomThemeColors
     * and third a Modifier; any other types throw ClassCastException when cast.
     */
    public ThemeSectionLambda(
            Object first,
            Object second,
            boolean enabled,
            Function0 callback,
            Object third,
            int changedBits,
            int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.enabled = enabled;
        this.callback = callback;
        this.third = third;
    }

    /**
     * Kind 8 keeps three Strings in first, second and third, with the h3.s0_2 value in callback.
     */
    public ThemeSectionLambda(
            String first,
            String second,
            h3.s0_2 callback,
            boolean enabled,
            String third,
            int changedBits) {
        this.kind = 8;
        this.first = first;
        this.second = second;
        this.callback = callback;
        this.enabled = enabled;
        this.third = third;
    }

    /**
     * Kind 9 stores the List in first and the String in second, the reverse of its parameter
     * order.
     */
    public ThemeSectionLambda(
            String second,
            List first,
            boolean enabled,
            Function0 callback,
            Function0 third,
            int changedBits) {
        this.kind = 9;
        this.second = second;
        this.first = first;
        this.enabled = enabled;
        this.callback = callback;
        this.third = third;
    }

    public ThemeSectionLambda(
            String first,
            boolean enabled,
            FocusRequester second,
            FocusRequester third,
            Function0 callback,
            int changedBits) {
        this.kind = 7;
        this.first = first;
        this.enabled = enabled;
        this.second = second;
        this.third = third;
        this.callback = callback;
    }

    public ThemeSectionLambda(
            Modifier first,
            j2.e_2 second,
            String callback,
            String third,
            boolean enabled,
            int changedBits) {
        this.kind = 4;
        this.first = first;
        this.second = second;
        this.callback = callback;
        this.third = third;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        return switch (this.kind) {
            case 2 -> {
                Function0 onDismiss = (Function0) this.callback;
                MutableState editorModeState = (MutableState) this.first;
                CustomThemeColors colors = (CustomThemeColors) this.second;
                Function1 onColorsChange = (Function1) this.third;
                Composer composer = (Composer) first;
                // second must be a non-null Integer, or the cast or unboxing throws. With changed
                // 2, shouldRender is false and forceFlag is 0. With 3, shouldRender is true and
                // forceFlag is 1. With 0, shouldRender is true and forceFlag is 0.
                int changed = (Integer) second;
                boolean shouldRender = (changed & 3) != 2;
                int forceFlag = changed & 1;
                // The Composer must be a g1.k0_2 instance for this cast to succeed.
                g1.k0_2 composerImpl = (g1.k0_2) composer;
                // Renders the dialog unless the composer can skip this group.
                if (composerImpl.U(forceFlag, shouldRender)) {
                    // editorModeState must hold a non-null Boolean: true picks custom_theme_title
                    // and custom_theme_subtitle, and false picks the solid variants. The dialog
                    // body gets colors, the same editorModeState, onDismiss, onColorsChange and
                    // enabled through DialogContentLambda3.
                    DialogScaffoldKt.DialogScaffold(onDismiss,
                            a.a_2.T(((Boolean) editorModeState.getValue()).booleanValue()
                            ? com.sysalin.tv.R.string.custom_theme_title
                            : com.sysalin.tv.R.string.custom_theme_solid_title, composer),
                            a.a_2.T(((Boolean) editorModeState.getValue()).booleanValue()
                            ? com.sysalin.tv.R.string.custom_theme_subtitle
                            : com.sysalin.tv.R.string.custom_theme_solid_subtitle, composer), 840, 0, false, false, null,
                            null, 0.0F, 0.0F, 20, 12, null,
                            q1.y_2.d(1683325859,
                                    new DialogContentLambda3(colors, editorModeState, onDismiss, onColorsChange, this.enabled),
                                    composer),
                            composer, 1575936, 25008, 10160);
                } else {
                    composerImpl.X();
                }
                yield Unit.INSTANCE;
            }
            // Kind 6 passes enabled third, between colors and onClick, and the Modifier last
            // before the Composer.
            case 6 -> {
                AppTheme theme = (AppTheme) this.first;
                CustomThemeColors colors = (CustomThemeColors) this.second;
                Function0 onClick = (Function0) this.callback;
                Modifier modifier = (Modifier) this.third;
                Composer composer = (Composer) first;
                final int updatedChanged = g1.h_2.J(1);
                SettingsAction.themeItem(theme, colors, this.enabled, onClick, modifier, composer, updatedChanged);
                yield Unit.INSTANCE;
            }
            // Kinds other than 2 and 6 stand in left-out ThemeSectionLambdaPending.java: ProfileComponents.CreateProfileScreen
            // and CustomThemeDialogsKt.CustomThemeEditor are called in other forms than the written ones, and Ack,
            // SettingsInfoRowsKt, SettingsAction.actionItem, ContinueWatchingKt.SectionTitle, LabeledTextKt
            // and LibraryDialogsKt are in no file of the build.
            default -> throw new kotlin.NotImplementedError("ThemeSectionLambda kind " + this.kind + ": see ThemeSectionLambdaPending.java");
        };
    }
}
