/*
 * A single Compose (Composer, changed) lambda class that serves three composables, chosen by a
 * mode each constructor fixes: 0 is subtitleStyleEditor, 1 is toggleRow, and 2 or any other value
 * is appIconItem. The target and callback fields are typed loosely and are cast back in invoke to
 * what the matching constructor stored, so mode and constructor have to stay paired.
 */
package app.player;

import com.sysalin.tv.data.local.SubtitleStyleSettings;
import com.sysalin.tv.domain.model.AppIconOption;

import androidx.compose.runtime.Composer;
import app.settings.SettingsScreensKt;
import app.ui.compose.ToggleRowKt;
import app.ui.compose.ToggleTarget;
import app.sync2.ComposeHelpers;
import ui.Modifier2;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class OptionSelectionAction implements Function2 {
    public final boolean isEnabled;
    public final Function callback;
    public final Modifier2 options;
    public final boolean isSelected;
    public final Object target;
    public final int mode;

    /**
     * Toggle-row constructor, mode 1, storing a Function1 callback and a ToggleTarget; the changed
     * argument is dropped.
     */
    public OptionSelectionAction(boolean enabled, Function1 function1, Modifier2 modifier2, boolean selected, ToggleTarget toggleRow, int changed) {
        this.mode = 1;
        this.isEnabled = enabled;
        this.callback = function1;
        this.options = modifier2;
        this.isSelected = selected;
        this.target = toggleRow;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Each case casts target and callback to the types its constructor stored. For example,
        // mode 2 expects an AppIconOption and a Function0, so a mismatched pairing would throw
        // ClassCastException.
        switch (this.mode) {
            case 0:
                SubtitleComponents.subtitleStyleEditor((SubtitleStyleSettings) this.target, (Function1) this.callback, this.options, this.isEnabled, this.isSelected, (Composer) composer, ComposeHelpers.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 1:
                ToggleRowKt.toggleRow(this.isEnabled, (Function1) this.callback, this.options, this.isSelected, (ToggleTarget) this.target, (Composer) composer, ComposeHelpers.updateChangedFlags(1));
                return Unit.INSTANCE;
            default:
                // The argument order differs from the other cases: the target comes first and the
                // callback is passed as a Function0 click handler.
                SettingsScreensKt.appIconItem((AppIconOption) this.target, this.isEnabled, this.isSelected, (Function0) this.callback, this.options, (Composer) composer, ComposeHelpers.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }

    /**
     * App-icon constructor, mode 2; callback holds a Function0 here rather than a Function1.
     */
    public OptionSelectionAction(AppIconOption option, boolean enabled, boolean selected, Function0 onClick, Modifier2 modifier, int changed) {
        this.mode = 2;
        this.target = option;
        this.isEnabled = enabled;
        this.isSelected  = selected;
        this.callback = onClick;
        this.options     = modifier;
    }

    /**
     * Subtitle-style constructor, mode 0; target is SubtitleStyleSettings and callback is a
     * Function1.
     */
    public OptionSelectionAction(SubtitleStyleSettings playbackOptions, Function1 function1, Modifier2 modifier2, boolean enabled, boolean selected, int changed) {
        this.mode = 0;
        this.target = playbackOptions;
        this.callback = function1;
        this.options = modifier2;
        this.isEnabled = enabled;
        this.isSelected = selected;
    }
}
