/*
 * Recomposition callback that repeats a StyledTextKt.StyledText call with the captured title, TV
 * flag, text style, modifier, width and height.
 */
package app.ui2;

import runtime.ComposerKt;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.TextStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import androidx.compose.ui.Modifier;

public final class StyledTextRestart implements Function2 {
    public final String title;

    public final boolean isTv;

    public final TextStyle textStyle;

    public final Modifier modifier;

    public final long width;

    public final long height;

    public StyledTextRestart(String title, boolean isTv, TextStyle textStyle, Modifier modifier, long width, long height, int flags) {
        this.title = title;
        this.isTv = isTv;
        this.textStyle = textStyle;
        this.modifier = modifier;
        this.width = width;
        this.height = height;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only the Composer from the first argument reaches StyledText.
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The mask comes from a fixed constant rather than a stored field, so every call passes
        // the same flags whatever the arguments were.
        StyledTextKt.StyledText(this.title, this.isTv, this.textStyle, this.modifier, this.width, this.height, composer, ComposerKt.changedFlags(1575937));
        return Unit.INSTANCE;
    }
}
