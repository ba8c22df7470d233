/*
 * Holds the arguments of one settingsTextButton call so the same button can be drawn again with
 * whatever Composer is passed to invoke.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import app.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableHdAction implements Function2 {
    public final String text;
    public final Function0 onClick;
    public final boolean enabled;
    public final boolean emphasized;
    public final int changed;
    public final int mask;

    public ComposableHdAction(int changed, int mask, String text, Function0 onClick, boolean enabled, boolean emphasized) {
        this.text = text;
        this.onClick = onClick;
        this.enabled = enabled;
        this.emphasized = emphasized;
        this.changed = changed;
        this.mask = mask;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object flagsObject) {
        ((Number) flagsObject).intValue();
        Composer composer = (Composer) obj;
        // The flags passed on come from the stored changed bits with bit 0 ORed in, not from
        // invoke's second argument. That argument is only unboxed, so a non-Number there throws
        // ClassCastException.
        int updatedFlags = ComposerKt.updateChangedFlags(this.changed | 1);
        // mask is forwarded exactly as captured.
        SettingsComponents.settingsTextButton(this.text, this.onClick, this.enabled, this.emphasized, composer, updatedFlags, this.mask);
        return Unit.INSTANCE;
    }
}
