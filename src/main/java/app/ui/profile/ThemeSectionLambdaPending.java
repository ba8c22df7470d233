// Only a frame for kinds 0, 1, 3-5 and 7-9 of app.ui.profile.ThemeSectionLambda (ThemeSectionLambda.java) moved aside
// unchanged: ProfileComponents.CreateProfileScreen is called in another form than the written one,
// CustomThemeDialogsKt.CustomThemeEditor with a composer the written one does not take, and Ack, SettingsInfoRowsKt,
// SettingsAction.actionItem, ContinueWatchingKt.SectionTitle, LabeledTextKt and LibraryDialogsKt are in
// no file of the tree; the class and method lines around them are only a frame.
package app.ui.profile;

import com.sysalin.tv.domain.model.AppTheme;
import com.sysalin.tv.domain.model.CustomThemeColors;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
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

/**
 * Holds a kind number and four untyped slots plus a flag, captured at construction. invoke uses
 * the kind to pick one composable and casts the slots back to the types that composable takes, so
 * the meaning of each slot differs from kind to kind.
 */
final class ThemeSectionLambdaPending {
    /**
     * Final and set once, so a given instance always renders the same branch of invoke.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object callback;
    public final Object third;
    /**
     * Every branch passes enabled on, but at a different argument position: third for kinds 0, 1
     * and 5 and the default, second for kinds 3 and 7, fifth for kind 4 and fourth for kind 8.
     */
    public final boolean enabled;

    ThemeSectionLambdaPending(int kind, Object first, Object second, Object callback, Object third, boolean enabled) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.callback = callback;
        this.third = third;
        this.enabled = enabled;
    }

    /**
     * The parameter first is the Composer and hides the field of the same name, which the branches
     * reach as this.first; the second parameter is never read. Each branch returns Unit.INSTANCE.
     * If a slot holds a type other than the one its kind expects, the cast throws
     * ClassCastException before anything is drawn.
     */
    public final Object invoke(Object first, Object second) {
        return switch (this.kind) {
            case 0 -> {
                List updatedEntries = (List) this.first;
                List updatedProfileQrInfo = (List) this.second;
                Function0 onCancel = (Function0) this.callback;
                // In kind 0 the third slot holds the five-argument confirm callback, while
                // callback holds the no-argument cancel.
                Function5 onConfirm = (Function5) this.third;
                Composer composer = (Composer) first;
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
                Integer selectedIndex = (Integer) this.second;
                Function0 onDismiss = (Function0) this.callback;
                Function2 onSelect = (Function2) this.third;
                Composer composer = (Composer) first;
                // Kind 1 passes g1.h_2.J(27649) as its changed flags, while every other branch
                // passes g1.h_2.J(1).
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
            case 3 -> {
                // In kind 3, second holds a colour-change callback that is separate from the save
                // callback in third; enabled goes between colors and that callback.
                CustomThemeColors colors = (CustomThemeColors) this.first;
                Function1 onColorsChange = (Function1) this.second;
                Function0 onDismiss = (Function0) this.callback;
                Function1 onSave = (Function1) this.third;
                Composer composer = (Composer) first;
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
            case 4 -> {
                // Kind 4 carries no lambda: all four slots are display data, and callback holds
                // the title string.
                Modifier modifier = (Modifier) this.first;
                j2.e_2 icon = (j2.e_2) this.second;
                String title = (String) this.callback;
                String value = (String) this.third;
                Composer composer = (Composer) first;
                final int updatedChanged = g1.h_2.J(1);
                SettingsInfoRowsKt.SettingsInfoRow(modifier, icon, title, value, this.enabled, composer, updatedChanged);
                yield Unit.INSTANCE;
            }
            case 5 -> {
                // Kind 5 takes the click handler from callback and the secondary click handler
                // from third.
                j2.e_2 icon = (j2.e_2) this.first;
                String title = (String) this.second;
                Function0 onClick = (Function0) this.callback;
                Function0 onSecondaryClick = (Function0) this.third;
                Composer composer = (Composer) first;
                final int updatedChanged = g1.h_2.J(1);
                SettingsAction.actionItem(icon, title, this.enabled, onClick, onSecondaryClick, composer, updatedChanged);
                yield Unit.INSTANCE;
            }
            case 7 -> {
                // In kind 7 the two focus requesters sit in second and third, and the click
                // handler sits in callback, which the call places last.
                String title = (String) this.first;
                FocusRequester focusRequester = (FocusRequester) this.second;
                FocusRequester nextFocusRequester = (FocusRequester) this.third;
                Function0 onClick = (Function0) this.callback;
                Composer composer = (Composer) first;
                final int updatedChanged = g1.h_2.J(1);
                ContinueWatchingKt.SectionTitle(title, this.enabled, focusRequester, nextFocusRequester, onClick, composer, updatedChanged);
                yield Unit.INSTANCE;
            }
            case 8 -> {
                // In kind 8 the callback slot holds a text style rather than a function, and third
                // holds the secondary text.
                String label = (String) this.first;
                String text = (String) this.second;
                h3.s0_2 textStyle = (h3.s0_2) this.callback;
                String secondaryText = (String) this.third;
                Composer composer = (Composer) first;
                final int updatedChanged = g1.h_2.J(1);
                LabeledTextKt.LabeledText(label, text, textStyle, this.enabled, secondaryText, composer, updatedChanged);
                yield Unit.INSTANCE;
            }
            // Kinds 0, 1, 3, 4, 5, 7 and 8 have their own branches; every other value, 2 and 6
            // among them, reaches this branch. Here second holds the title and first the entries,
            // the reverse of the order in which they are passed.
            default -> {
                String title = (String) this.second;
                List entries = (List) this.first;
                Function0 onConfirm = (Function0) this.callback;
                Function0 onDismiss = (Function0) this.third;
                Composer composer = (Composer) first;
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
