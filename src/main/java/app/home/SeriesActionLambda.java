/*
 * Compose content lambda that, on invoke, calls MetaDetailsViewModel.show with the captured name,
 * id, text style and duration, the given Composer and g1.h_2.J(1).
 */
package app.home;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SeriesActionLambda implements Function2 {

    public final String id;
    public final h3.s0_2 style;
    public final long duration;
    public final String name;

    /**
     * The first string argument becomes name and the second id, the reverse of the field
     * declaration order.
     */
    public SeriesActionLambda(String str, String str2, h3.s0_2 textStyle, long j, int i) {
        this.name = str;
        this.id = str2;
        this.style = textStyle;
        this.duration = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        MetaDetailsViewModel.show(this.name, this.id, this.style, this.duration, composer, g1.h_2.J(1));
        return Unit.INSTANCE;
    }
}
