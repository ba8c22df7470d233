/*
 * Composable callback that captures a colour value, a dismissible flag and a dismiss callback, and
 * on each invocation with a Composer renders SubtitleComponents.colorSwatch from them.
 */
package app.player;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionContentLambda implements Function2 {
    public final long $color;
    public final boolean $dismissible;
    public final Function0 $onDismiss;

    /**
     * The trailing int is accepted but not stored.
     */
    public ActionContentLambda(long j, boolean z, Function0 function0, int i) {
        this.$color = j;
        this.$dismissible = z;
        this.$onDismiss = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();

        // The captured values are forwarded in constructor order, and the packed int is always
        // g1.h_2.J(1) whatever the second argument holds.
        SubtitleComponents.colorSwatch(
                $color,
                $dismissible,
                $onDismiss,
                composer,
                g1.h_2.J(1)
        );
        return Unit.INSTANCE;
    }
}
