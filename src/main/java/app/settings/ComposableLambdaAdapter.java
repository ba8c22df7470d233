/*
 * Captures every argument of one settingsActionRow call, so the row can be drawn again with a
 * Composer supplied at invoke time. invoke forwards the fields in constructor order, swapping
 * changed for the Composer plus recomputed bits.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import app.runtime.ComposerKt;
import app.ui.Modifier2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableLambdaAdapter implements Function2 {
    public final String title;
    public final int titleRes;
    public final String subtitle;
    public final int subtitleRes;
    public final int iconRes;
    public final int trailingRes;
    public final Function1 onResult;
    public final String value;
    public final Function0 onClick;
    public final boolean enabled;
    public final Modifier2 modifier;
    public final int changed;
    public final int flags;

    public ComposableLambdaAdapter(String title, int titleRes, String subtitle, int subtitleRes, int iconRes, int trailingRes, Function1 onResult, String value, Function0 onClick, boolean enabled, Modifier2 modifier, int changed, int flags) {
        this.title = title;
        this.titleRes = titleRes;
        this.subtitle = subtitle;
        this.subtitleRes = subtitleRes;
        this.iconRes = iconRes;
        this.trailingRes = trailingRes;
        this.onResult = onResult;
        this.value = value;
        this.onClick = onClick;
        this.enabled = enabled;
        this.modifier = modifier;
        this.changed = changed;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object flagsObject) {
        ((Number) flagsObject).intValue();
        Composer composer = (Composer) obj;
        // Bit 0 is ORed into the captured changed bits before they go through updateChangedFlags.
        int updatedFlags = ComposerKt.updateChangedFlags(this.changed | 1);
        // flags travels through untouched as the last argument, after the composer and the
        // recomputed bits.
        SettingsAction.settingsActionRow(this.title, this.titleRes, this.subtitle, this.subtitleRes, this.iconRes, this.trailingRes, this.onResult, this.value, this.onClick, this.enabled, this.modifier, composer, updatedFlags, this.flags);
        return Unit.INSTANCE;
    }
}
