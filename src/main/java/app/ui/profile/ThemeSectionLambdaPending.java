// Only a frame for kinds 0, 1, 3-5 and 7-9 of app.ui.profile.ThemeSectionLambda (ThemeSectionLambda.java) moved aside
// unchanged: ProfileComponents.CreateProfileScreen is called in another form than the written one,
// CustomThemeDialogsKt.CustomThemeEditor with a composer the written one does not take, and Ack, SettingsInfoRowsKt,
// SettingsAction.actionItem, ContinueWatchingKt.SectionTitle, LabeledTextKt and LibraryDialogsKt are in
// no file of the tree; the class and method lines around them are only a frame.
package app.ui.profile;

import com.sysalin.tv.domain.model.AppTheme;
import com.sysalin.tv.domain.model.CustomThemeColors;

import app.library.LibraryDialogsKt;
import app.settings.CustomThemeDialogsKt;
import app.settings.SettingsAction;
import app.settings.SettingsInfoRowsKt;
import app.ui2.ContinueWatchingKt;
import app.ui2.LabeledTextKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function5;

final class ThemeSectionLambdaPending {
    static Object invokePending(ThemeSectionLambda self, Object first, Object second) {
        return switch (self.kind) {
            case 0 -> {
                List updatedEntries = (List) self.first;
                List updatedProfileQrInfo = (List) self.second;
                Function0 onCancel = (Function0) self.callback;
                Function5 onConfirm = (Function5) self.third;
                g1.n_2 composer = (g1.n_2) first;
                final int updatedChanged = g1.h_2.J(1);
                ProfileComponents.CreateProfileScreen(
                    updatedEntries,
                    updatedProfileQrInfo,
                    self.enabled,
                    onCancel,
                    onConfirm,
                    composer,
                    updatedChanged);
                yield Unit.INSTANCE;
            }
            case 1 -> {
                List entries = (List) self.first;
                // The cast accepts null, since selectedIndex is a boxed Integer.
                Integer selectedIndex = (Integer) self.second;
                Function0 onDismiss = (Function0) self.callback;
                Function2 onSelect = (Function2) self.third;
                g1.n_2 composer = (g1.n_2) first;
                // Unlike the other cases here, this one passes 27649 to J rather than 1.
                final int updatedChanged = g1.h_2.J(27649);
                Ack.AckSection(
                    entries,
                    selectedIndex,
                    self.enabled,
                    onDismiss,
                    onSelect,
                    composer,
                    updatedChanged);
                yield Unit.INSTANCE;
            }
            case 3 -> {
                CustomThemeColors colors = (CustomThemeColors) self.first;
                Function1 onColorsChange = (Function1) self.second;
                Function0 onDismiss = (Function0) self.callback;
                Function1 onSave = (Function1) self.third;
                g1.n_2 composer = (g1.n_2) first;
                final int updatedChanged = g1.h_2.J(1);
                CustomThemeDialogsKt.CustomThemeEditor(
                    colors,
                    self.enabled,
                    onColorsChange,
                    onDismiss,
                    onSave,
                    composer,
                    updatedChanged);
                yield Unit.INSTANCE;
            }
            // callback holds the title String here, not a function.
            case 4 -> {
                w1.q_2 modifier = (w1.q_2) self.first;
                j2.e_2 icon = (j2.e_2) self.second;
                String title = (String) self.callback;
                String value = (String) self.third;
                g1.n_2 composer = (g1.n_2) first;
                final int updatedChanged = g1.h_2.J(1);
                SettingsInfoRowsKt.SettingsInfoRow(modifier, icon, title, value, self.enabled, composer, updatedChanged);
                yield Unit.INSTANCE;
            }
            case 5 -> {
                j2.e_2 icon = (j2.e_2) self.first;
                String title = (String) self.second;
                Function0 onClick = (Function0) self.callback;
                Function0 onSecondaryClick = (Function0) self.third;
                g1.n_2 composer = (g1.n_2) first;
                final int updatedChanged = g1.h_2.J(1);
                SettingsAction.actionItem(icon, title, self.enabled, onClick, onSecondaryClick, composer, updatedChanged);
                yield Unit.INSTANCE;
            }
            case 7 -> {
                String title = (String) self.first;
                b2.a0 focusRequester = (b2.a0) self.second;
                b2.a0 nextFocusRequester = (b2.a0) self.third;
                Function0 onClick = (Function0) self.callback;
                g1.n_2 composer = (g1.n_2) first;
                final int updatedChanged = g1.h_2.J(1);
                ContinueWatchingKt.SectionTitle(title, self.enabled, focusRequester, nextFocusRequester, onClick, composer, updatedChanged);
                yield Unit.INSTANCE;
            }
            // callback holds the text style here, not a function.
            case 8 -> {
                String label = (String) self.first;
                String text = (String) self.second;
                h3.s0_2 textStyle = (h3.s0_2) self.callback;
                String secondaryText = (String) self.third;
                g1.n_2 composer = (g1.n_2) first;
                final int updatedChanged = g1.h_2.J(1);
                LabeledTextKt.LabeledText(label, text, textStyle, self.enabled, secondaryText, composer, updatedChanged);
                yield Unit.INSTANCE;
            }
            // Handles kind 9 and any kind without its own case.
            default -> {
                String title = (String) self.second;
                List entries = (List) self.first;
                Function0 onConfirm = (Function0) self.callback;
                Function0 onDismiss = (Function0) self.third;
                g1.n_2 composer = (g1.n_2) first;
                final int updatedChanged = g1.h_2.J(1);
                LibraryDialogsKt.showTrackingRemovalDialog(
                    title,
                    entries,
                    self.enabled,
                    onConfirm,
                    onDismiss,
                    composer,
                    updatedChanged);
                yield Unit.INSTANCE;
            }
        };
    }
}
