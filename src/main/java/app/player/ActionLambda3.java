/*
 * A composable callback with two outcomes chosen by mode. Mode 0 renders the stored items and
 * modifier through pullRefreshKt.itemList, and any other value renders them through
 * CommonHelpersKt.SlideCarousel.
 */
package app.player;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import app.util2.CommonHelpersKt;

public final class ActionLambda3 implements Function2 {
    public final List items;
    public final Modifier selected;
    public final int mode;

    public ActionLambda3(List items, Modifier selected, int changed, int mode) {
        this.mode = mode;
        this.items = items;
        this.selected = selected;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // Both branches pass the same two stored values and the composer received by invoke. The
        // last argument is always g1.h_2.J(1), not the changed value.
        switch (this.mode) {
            case 0:
                pullRefreshKt.itemList(this.items, this.selected, composer, g1.h_2.J(1));
                return Unit.INSTANCE;
            default:
                CommonHelpersKt.SlideCarousel(this.items, this.selected, composer, g1.h_2.J(1));
                return Unit.INSTANCE;
        }
    }
}
