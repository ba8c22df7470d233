/*
 * Holds three object slots and two ints, and renders one of seven composables when invoked with a
 * Composer. The selector is the field $changed. Which of $changed1 and $label acts as the mask and
 * which as a plain argument differs by branch. Some constructors fix the selector (2, 4, 6), while
 * the general one and the String/Modifier2 one take it from the caller. Each branch casts $icon,
 * $content and $value back to the types its target takes.
 */
package app.dispatch;

import app.settings.ColorPickerKt;
import app.settings.DeviceMemory;
import app.settings.MembershipCallbacks;
import app.settings.MembershipScreens;
import app.settings.SettingsScreensKt;
import app.ui.collections.CollectionItemComposables;
import app.util2.AppHelpers;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.focus.FocusRequester;
import runtime.ComposerKt;
import androidx.compose.ui.text.TextStyle;
import painter.Painter;
import ui.Modifier2;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SwitchFunction2 implements Function2 {
    /**
     * Despite its name this is the branch selector: 0 to 5 have cases, and any other value runs
     * collectionItem.
     */
    public final int $changed;
    public final int $changed1;
    public final Object $content;
    public final Object $icon;
    /**
     * An int despite its name. Most branches pass it as the trailing argument, branch 2 uses it as
     * the mask, and branch 4 passes it second.
     */
    public final int $label;
    public final Object $value;

    /**
     * General constructor: the caller supplies the selector as changed and must fill icon, content
     * and value with the types that branch casts them to.
     */
    public SwitchFunction2(int changed1, int label, int changed, Object icon, Object content, Object value) {
        this.$changed = changed;
        this.$icon = icon;
        this.$content = content;
        this.$value = value;
        this.$changed1 = changed1;
        this.$label = label;
    }

    @Override
    public final Object invoke(Object composerObject, Object flagsObject) {
        switch (this.$changed) {
            case 0:
                final Painter painter = (Painter) this.$icon;
                final String description = (String) this.$content;
                final Modifier2 imageModifier = (Modifier2) this.$value;
                // The mask is $changed1 with bit 1 set, so 2 becomes updateChangedFlags(3). $label
                // follows as a plain int.
                AspectMode.render(painter, description, imageModifier, (Composer) composerObject, ComposerKt.updateChangedFlags(this.$changed1 | 1), this.$label);
                return Unit.INSTANCE;
            case 1:
                final Function0 firstAction = (Function0) this.$icon;
                final Function0 secondAction = (Function0) this.$content;
                final FocusRequester focusRequester = (FocusRequester) this.$value;
                SettingsScreensKt.aboutScreen(firstAction, secondAction, focusRequester, (Composer) composerObject, ComposerKt.updateChangedFlags(this.$changed1 | 1), this.$label);
                return Unit.INSTANCE;
            case 2:
                final int changed1 = this.$changed1;
                // The roles swap in this branch: $changed1 is passed as an ordinary argument after
                // the title string, and $label | 1 becomes the mask.
                DeviceMemory.choiceSetting((String) this.$content, changed1, (List) this.$icon, (Function1) this.$value, (Composer) composerObject, ComposerKt.updateChangedFlags(this.$label | 1));
                return Unit.INSTANCE;
            case 3:
                String title = (String) this.$content;
                Modifier2 membershipModifier = (Modifier2) this.$value;
                MembershipScreens.membershipSection(title, membershipModifier, (MembershipCallbacks) this.$icon, (Composer) composerObject, ComposerKt.updateChangedFlags(this.$changed1 | 1), this.$label);
                return Unit.INSTANCE;
            case 4:
                final Function1 onChange = (Function1) this.$icon;
                final Object requester = this.$content;
                final Modifier2 panelModifier = (Modifier2) this.$value;
                // Both ints are passed as the first two arguments, and the mask is a fixed
                // updateChangedFlags(3073) that does not depend on either field.
                ColorPickerKt.ColorPickerPanel(this.$changed1, this.$label, onChange, (FocusRequester) requester, panelModifier, (Composer) composerObject, ComposerKt.updateChangedFlags(3073));
                return Unit.INSTANCE;
            case 5:
                final String markdown = (String) this.$content;
                final Modifier2 textModifier = (Modifier2) this.$value;
                AppHelpers.MarkdownText(markdown, textModifier, (TextStyle) this.$icon, (Composer) composerObject, ComposerKt.updateChangedFlags(this.$changed1 | 1), this.$label);
                return Unit.INSTANCE;
            // Runs for selector 6 from the last constructor and for any value outside 0 to 5.
            default:
                final Function0 onClick = (Function0) this.$icon;
                final Modifier2 itemModifier = (Modifier2) this.$value;
                CollectionItemComposables.collectionItem(onClick, itemModifier, (Function2) this.$content, (Composer) composerObject, ComposerKt.updateChangedFlags(this.$changed1 | 1), this.$label);
                return Unit.INSTANCE;
        }
    }

    /**
     * Fixes selector 4. The FocusRequester stored in $content is cast back to FocusRequester when
     * the branch runs.
     */
    public SwitchFunction2(int changed1, int label, Function1 icon, FocusRequester content, Modifier2 value, int flags) {
        this.$changed = 4;
        this.$changed1 = changed1;
        this.$label = label;
        this.$icon = icon;
        this.$content = content;
        this.$value = value;
    }

    /**
     * Fixes selector 2, matching case 2, which reads $icon as the list and $value as the Function1
     * callback.
     */
    public SwitchFunction2(String content, int changed1, List icon, Function1 value, int label) {
        this.$changed = 2;
        this.$content = content;
        this.$changed1 = changed1;
        this.$icon = icon;
        this.$value = value;
        this.$label = label;
    }

    /**
     * The caller chooses the selector. Cases 0, 3 and 5 read $content as a String and $value as a
     * Modifier2, and cast $icon to Painter, MembershipCallbacks or TextStyle respectively.
     */
    public SwitchFunction2(String content, Modifier2 value, Object icon, int changed1, int label, int changed) {
        this.$changed = changed;
        this.$content = content;
        this.$value = value;
        this.$icon = icon;
        this.$changed1 = changed1;
        this.$label = label;
    }

    /**
     * Fixes selector 6, which reaches the default branch and its collectionItem call.
     */
    public SwitchFunction2(Function0 icon, Modifier2 value, Function2 content, int changed1, int label) {
        this.$changed = 6;
        this.$icon = icon;
        this.$value = value;
        this.$content = content;
        this.$changed1 = changed1;
        this.$label = label;
    }
}
