/*
 * Recomposition callback that repeats a UiUtils.ActionButton call with the seven values captured
 * at construction. The Composer comes in as the first argument, and the changed mask is rebuilt
 * from changedBits rather than taken from the second argument.
 */
package app.ui2;

import app.settings.UiUtils;

import runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class ActionButtonLambda implements Function2 {
    public final String label;

    public final boolean enabled;

    public final ResultCode icon;

    public final boolean selected;

    public final Function0 onClick;

    public final Modifier modifier;

    /**
     * Mask from the original call. invoke sets its lowest bit before passing it through
     * ComposerKt.changedFlags.
     */
    public final int changedBits;

    public ActionButtonLambda(String label, boolean enabled, ResultCode icon, boolean selected, Function0 onClick, Modifier modifier, int changedBits) {
        this.label = label;
        this.enabled = enabled;
        this.icon = icon;
        this.selected = selected;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        UiUtils.ActionButton(this.label, this.enabled, this.icon, this.selected, this.onClick, this.modifier, composer, ComposerKt.changedFlags(this.changedBits | 1));
        return Unit.INSTANCE;
    }
}
