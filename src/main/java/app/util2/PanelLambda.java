/*
 * Replays AppUtils.SurfaceRenderer with a captured long, Modifier2, ColorScheme, float and content
 * ComposableLambda each time it is invoked with a Composer. No caller flags are stored, and every
 * call sends the constant 196657 through updateChangedFlags.
 */
package app.util2;

import graphics.ColorScheme;
import runtime.ComposerKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import ui.Modifier2;

public final class PanelLambda implements Function2 {
    public final ComposableLambda $surface;
    public final long $value;
    public final float $webUi;
    public final Modifier2 $separatorColors;
    public final ColorScheme $warningText;

    /**
     * Parameters arrive as long, modifier, scheme, float and lambda, and invoke hands them to
     * SurfaceRenderer in that same order.
     */
    public PanelLambda(long j, Modifier2 modifier2, ColorScheme colorScheme, float f, ComposableLambda composableLambda, int i) {
        this.$value = j;
        this.$separatorColors = modifier2;
        this.$warningText = colorScheme;
        this.$webUi = f;
        this.$surface = composableLambda;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        int iUpdateChangedFlags = ComposerKt.updateChangedFlags(196657);
        AppUtils.SurfaceRenderer(this.$value, this.$separatorColors, this.$warningText, this.$webUi, this.$surface, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
