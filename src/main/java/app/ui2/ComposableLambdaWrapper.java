/*
 * Draws one of three scaled catalog marks from a captured width, duration and modifier when
 * invoked with a composer; kind picks the composable, and every branch forwards the same arguments
 * in the same order.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import runtime.ComposerKt;

import ui.Modifier2;

public final class ComposableLambdaWrapper implements Function2 {

    /**
     * 0 selects ScaledIcon, 1 selects ScaledBadge, and any other value selects ScaledMark.
     */
    public final int kind;

    public final Modifier2 modifier;
    public final long duration;
    public final float width;
    /**
     * The caller's changed flags; bit 1 is ORed in before they go through updateChangedFlags,
     * while the flags given to invoke are read and dropped.
     */
    public final int flags;

    public ComposableLambdaWrapper(float width, int flags, int kind, long duration, Modifier2 modifier) {
        this.kind = kind;
        this.modifier = modifier;
        this.duration = duration;
        this.width = width;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int flagsInt;
        switch (kind) {
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                flagsInt = ComposerKt.updateChangedFlags(flags | 1);
                // The argument order differs from the constructor: width, flags, duration,
                // composer, then modifier.
                CatalogKeysKt.ScaledIcon(width, flagsInt, duration, composer, modifier);
                break;
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                flagsInt = ComposerKt.updateChangedFlags(flags | 1);
                CatalogKeysKt.ScaledBadge(width, flagsInt, duration, composer, modifier);
                break;
            }
            default: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                flagsInt = ComposerKt.updateChangedFlags(flags | 1);
                CatalogKeysKt.ScaledMark(width, flagsInt, duration, composer, modifier);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
