/*
 * Re-calls ComposeHelpers.ShimmerLine with a captured x, y and brush, so the line can recompose on
 * its own with the same inputs.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import app.settings.ComposeHelpers;

import graphics.Brush2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import runtime.ComposerKt;

public final class ShimmerLineRestart implements Function2 {

    public final float x;
    public final float y;
    public final Brush2 brush;
    /**
     * The caller's changed flags; bit 1 is added before updateChangedFlags, and the flags given to
     * invoke are read and dropped.
     */
    public final int changed;

    public ShimmerLineRestart(float x, float y, Brush2 brush, int changed) {
        this.x = x;
        this.y = y;
        this.brush = brush;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        ComposeHelpers.ShimmerLine(this.x, this.y, this.brush, composer,
                ComposerKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
