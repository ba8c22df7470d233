/*
 * Captures the arguments of one AppHelpers.HorizontalRule call and replays it on each invoke with
 * a Composer. It passes $$default through unchanged and the flag word with bit 1 set.
 */
package app.util2;

import androidx.compose.runtime.Composer;
import runtime.ComposerKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import ui.Modifier2;

public final class IconLambda implements Function2 {
    public final Modifier2 $$this$$receiver;
    public final long $background;
    public final int $$changed;
    public final int $$default;
    public final float $progress$delegate;

    /**
     * Constructor order differs from the call order: the float comes first here but goes third to
     * HorizontalRule, after the Modifier2 and the long.
     */
    public IconLambda(float f, int i, int i2, long j, Modifier2 modifier2) {
        this.$$this$$receiver = modifier2;
        this.$background = j;
        this.$progress$delegate = f;
        this.$$changed = i;
        this.$$default = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        int iUpdateChangedFlags = ComposerKt.updateChangedFlags(this.$$changed | 1);
        AppHelpers.HorizontalRule(this.$$this$$receiver, this.$background, this.$progress$delegate, composer, iUpdateChangedFlags, this.$$default);
        return Unit.INSTANCE;
    }
}
