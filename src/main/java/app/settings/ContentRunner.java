/*
 * Composable callback that draws a focusable content block from the stored FocusRequester and
 * Modifier2, picking the composable by variant.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import app.focus.FocusRequester;
import app.runtime.ComposerKt;
import app.ui.Modifier2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentRunner implements Function2 {
    public final int variant;
    public final FocusRequester focusRequester;
    /**
     * Passed as given to whichever composable the variant picks.
     */
    public final Modifier2 modifier;

    public ContentRunner(FocusRequester focusRequester, Modifier2 modifier, int unused, int variant) {
        this.variant = variant;
        this.focusRequester = focusRequester;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        Composer composer = (Composer) obj;
        // Only variant 0 draws DeviceMemoryContent, with updateChangedFlags(7). Every other value,
        // such as 1 or -1, falls to FocusableSection with updateChangedFlags(1).
        switch (variant) {
            case 0:
                DeviceMemory.DeviceMemoryContent(this.focusRequester, this.modifier, composer, ComposerKt.updateChangedFlags(7));
                return Unit.INSTANCE;
            default:
                SettingsAction.FocusableSection(this.focusRequester, this.modifier, composer, ComposerKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
