/*
 * Shows one of three catalog status composables from a captured modifier, duration, enabled flag
 * and padding, chosen by kind whenever it is invoked with a composer.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import runtime.ComposerKt;

import ui.Modifier2;

public final class DeferredComposable implements Function2 {

    /**
     * 0 selects StatusIcon, 1 selects StatusBadge, and any other value selects StatusMark.
     */
    public final int kind;

    public final Modifier2 modifier;
    public final long duration;
    public final boolean enabled;
    /**
     * Forwarded as the last argument of each status call, after the flags word.
     */
    public final int padding;

    public DeferredComposable(Modifier2 modifier, long duration, boolean enabled, int changed, int padding, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.duration = duration;
        this.enabled = enabled;
        this.padding = padding;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer;
        int kind = this.kind;
        composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        switch (kind) {
            case 0: {
                // Every branch passes a flags word built from 7 rather than the invocation's
                // flags, which are read and dropped.
                CatalogKeysKt.StatusIcon(this.modifier, this.duration, this.enabled, composer,
                        ComposerKt.updateChangedFlags(7), this.padding);
                break;
            }
            case 1: {
                CatalogKeysKt.StatusBadge(this.modifier, this.duration, this.enabled, composer,
                        ComposerKt.updateChangedFlags(7), this.padding);
                break;
            }
            default: {
                CatalogKeysKt.StatusMark(this.modifier, this.duration, this.enabled, composer,
                        ComposerKt.updateChangedFlags(7), this.padding);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
