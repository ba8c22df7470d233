package app.ui.profile;

import com.sysalin.tv.domain.model.AppTheme;
import com.sysalin.tv.domain.model.CustomThemeColors;

import app.library.LibraryDialogsKt;
import app.settings.CustomThemeDialogsKt;
import app.settings.DialogContentLambda3;
import app.settings.SettingsAction;
import app.settings.SettingsInfoRowsKt;
import app.ui2.ContinueWatchingKt;
import app.ui2.DialogScaffoldKt;
import app.ui2.LabeledTextKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function5;

/**
 * One Function2 for ten render targets chosen by kind. The untyped fields hold different types per
 * kind, and callback is not always a function: kind 4 keeps a String title there and kind 8 an
 * h3.s0_2 text style. A mismatch surfaces as ClassCastException inside invoke.
 */
public final class ThemeSectionLambda implements Function2 {
    // Selects which composable this lambda renders.
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object callback;
    public final Object third;
    public final boolean enabled;

    /**
     * Takes the colors before the editor-mode state; case 2 reads the state from first and the
     * colors from second.
     */
    public ThemeSectionLambda(
            CustomThemeColors second,
            g1.i1_2 first,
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
     * The only constructor that takes kind as a parameter; kinds 0, 1, 5 and 6 have no dedicated
     * constructor, and all of them cast callback to Function0, so first, second and third must
     * match that case's casts.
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
     * Kind 9 has no case label and is rendered by the default branch, which reads second as the
     * title and first as the entry list.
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
            b2.a0 second,
            b2.a0 third,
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
            w1.q_2 first,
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
            case 0 -> {
                List updatedEntries = (List) this.first;
                List updatedProfileQrInfo = (List) this.second;
                Function0 onCancel = (Function0) this.callback;
                Function5 onConfirm = (Function5) this.third;
                g1.n_2 composer = (g1.n_2) first;
                final int updatedChanged = g1.h_2.J(1);
                ProfileComponents.CreateProfileScreen(
                    updatedEntries,
                    updatedProfileQrInfo,
                    this.enabled,
                    onCancel,
                    onConfirm,
                    composer,
                    updatedChanged);
                yield Unit.INSTANCE;
            }
            case 1 -> {
                List entries = (List) this.first;
                // The cast accepts null, since selectedIndex is a boxed Integer.
                Integer selectedIndex = (Integer) this.second;
                Function0 onDismiss = (Function0) this.callback;
                Function2 onSelect = (Function2) this.third;
                g1.n_2 composer = (g1.n_2) first;
                // Unlike the other cases here, this one passes 27649 to J rather than 1.
                final int updatedChanged = g1.h_2.J(27649);
                Ack.AckSection(
                    entries,
                    selectedIndex,
                    this.enabled,
                    onDismiss,
                    onSelect,
                    composer,
                    updatedChanged);
                yield Unit.INSTANCE;
            }
            case 2 -> {
                Function0 onDismiss = (Function0) this.callback;
                g1.i1_2 editorModeState = (g1.i1_2) this.first;
                CustomThemeColors colors = (CustomThemeColors) this.second;
                Function1 onColorsChange = (Function1) this.third;
                g1.n_2 composer = (g1.n_2) first;
                int changed = (Integer) second;
                // The low two bits decide both values: changed 2 gives shouldRender false and
                // forceFlag 0; changed 3 gives true and 1; changed 0 gives true and 0.
                boolean shouldRender = (changed & 3) != 2;
                int forceFlag = changed & 1;
                g1.k0_2 composerImpl = (g1.k0_2) composer;
                // Renders the dialog unless the composer can skip this group.
                if (composerImpl.U(forceFlag, shouldRender)) {
                    // editorModeState must hold a Boolean; true picks the custom_theme title and
                    // subtitle, false the solid variants. The state is read separately for title
                    // and subtitle.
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
            case 3 -> {
                CustomThemeColors colors = (CustomThemeColors) this.first;
                Function1 onColorsChange = (Function1) this.second;
                Function0 onDismiss = (Function0) this.callback;
                Function1 onSave = (Function1) this.third;
                g1.n_2 composer = (g1.n_2) first;
                final int updatedChanged = g1.h_2.J(1);
                CustomThemeDialogsKt.CustomThemeEditor(
                    colors,
                    this.enabled,
                    onColorsChange,
                    onDismiss,
                    onSave,
                    composer,
                    updatedChanged);
                yield Unit.INSTANCE;
            }
            // callback holds the title String here, not a function.
            case 4 -> {
                w1.q_2 modifier = (w1.q_2) this.first;
                j2.e_2 icon = (j2.e_2) this.second;
                String title = (String) this.callback;
                String value = (String) this.third;
                g1.n_2 composer = (g1.n_2) first;
                final int updatedChanged = g1.h_2.J(1);
                SettingsInfoRowsKt.SettingsInfoRow(modifier, icon, title, value, this.enabled, composer, updatedChanged);
                yield Unit.INSTANCE;
            }
            case 5 -> {
                j2.e_2 icon = (j2.e_2) this.first;
                String title = (String) this.second;
                Function0 onClick = (Function0) this.callback;
                Function0 onSecondaryClick = (Function0) this.third;
                g1.n_2 composer = (g1.n_2) first;
                final int updatedChanged = g1.h_2.J(1);
                SettingsAction.actionItem(icon, title, this.enabled, onClick, onSecondaryClick, composer, updatedChanged);
                yield Unit.INSTANCE;
            }
            case 6 -> {
                AppTheme theme = (AppTheme) this.first;
                CustomThemeColors colors = (CustomThemeColors) this.second;
                Function0 onClick = (Function0) this.callback;
                w1.q_2 modifier = (w1.q_2) this.third;
                g1.n_2 composer = (g1.n_2) first;
                final int updatedChanged = g1.h_2.J(1);
                SettingsAction.themeItem(theme, colors, this.enabled, onClick, modifier, composer, updatedChanged);
                yield Unit.INSTANCE;
            }
            case 7 -> {
                String title = (String) this.first;
                b2.a0 focusRequester = (b2.a0) this.second;
                b2.a0 nextFocusRequester = (b2.a0) this.third;
                Function0 onClick = (Function0) this.callback;
                g1.n_2 composer = (g1.n_2) first;
                final int updatedChanged = g1.h_2.J(1);
                ContinueWatchingKt.SectionTitle(title, this.enabled, focusRequester, nextFocusRequester, onClick, composer, updatedChanged);
                yield Unit.INSTANCE;
            }
            // callback holds the text style here, not a function.
            case 8 -> {
                String label = (String) this.first;
                String text = (String) this.second;
                h3.s0_2 textStyle = (h3.s0_2) this.callback;
                String secondaryText = (String) this.third;
                g1.n_2 composer = (g1.n_2) first;
                final int updatedChanged = g1.h_2.J(1);
                LabeledTextKt.LabeledText(label, text, textStyle, this.enabled, secondaryText, composer, updatedChanged);
                yield Unit.INSTANCE;
            }
            // Handles kind 9 and any kind without its own case.
            default -> {
                String title = (String) this.second;
                List entries = (List) this.first;
                Function0 onConfirm = (Function0) this.callback;
                Function0 onDismiss = (Function0) this.third;
                g1.n_2 composer = (g1.n_2) first;
                final int updatedChanged = g1.h_2.J(1);
                LibraryDialogsKt.showTrackingRemovalDialog(
                    title,
                    entries,
                    this.enabled,
                    onConfirm,
                    onDismiss,
                    composer,
                    updatedChanged);
                yield Unit.INSTANCE;
            }
        };
    }
}
