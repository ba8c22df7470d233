/*
 * Holds every argument of one renderContinueWatchingRow call so that the row can be drawn again
 * later from just a Composer. When invoked with a Composer and an int, it derives a changed value
 * from the fixed constant 1 through g1.h_2.J. It then repeats the call with the stored values in
 * the same order.
 */
package app.home;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import com.sysalin.tv.domain.model.ContinueWatchingCardStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import ui.Modifier2;

public final class ContinueWatchingRowRenderRestart implements Function2 {
    public final CatalogPayloadUnsupported $contentState;
    public final Modifier2 $modifier;
    public final boolean $maskWillChange;
    public final float $scale;
    public final float $alpha;
    public final boolean $isProgressVisible;
    public final boolean $isDimmed;
    public final ContinueWatchingCardStyle $style;
    public final float $progress;
    public final Function0 $onTap;
    public final Function1 $onTapLabel;
    public final Function1 $onAction;
    public final Modifier $content1;

    /**
     * Each argument is stored unchanged. A redraw always uses exactly these values, so different
     * inputs need a new instance.
     */
    public ContinueWatchingRowRenderRestart(CatalogPayloadUnsupported contentState, Modifier2 modifier, boolean maskWillChange, float scale, float alpha, boolean isProgressVisible, boolean isDimmed, ContinueWatchingCardStyle style, float progress, Function0 onTap, Function1 onTapLabel, Function1 onAction, Modifier content1, int flags) {
        this.$contentState = contentState;
        this.$modifier = modifier;
        this.$maskWillChange = maskWillChange;
        this.$scale = scale;
        this.$alpha = alpha;
        this.$isProgressVisible = isProgressVisible;
        this.$isDimmed = isDimmed;
        this.$style = style;
        this.$progress = progress;
        this.$onTap = onTap;
        this.$onTapLabel = onTapLabel;
        this.$onAction = onAction;
        this.$content1 = content1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The incoming int is only cast to Number and unboxed, so a non-Number fails here. The
        // changed value comes from the constant 1, not from that int.
        int changed = g1.h_2.J(1);
        PosterComposablesKt.renderContinueWatchingRow(this.$contentState, this.$modifier, this.$maskWillChange, this.$scale, this.$alpha, this.$isProgressVisible, this.$isDimmed, this.$style, this.$progress, this.$onTap, this.$onTapLabel, this.$onAction, this.$content1, composer, changed);
        return Unit.INSTANCE;
    }
}
