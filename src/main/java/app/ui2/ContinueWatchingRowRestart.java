/*
 * Re-runs ContinueWatchingKt.ContinueWatchingRow with the arguments captured when this object was
 * built. The Composer comes from the first argument, and the second argument is ignored. Unlike
 * the other replay lambdas here, the first flag word is not derived from any field: both branches
 * pass J of the constant 1. Only changedFlags is forwarded from what the constructor received.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import com.sysalin.tv.domain.model.ContinueWatchingCardStyle;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ContinueWatchingRowRestart implements Function2 {
    public final Function1 onItemClick;
    public final Modifier modifier;
    public final FocusRequester focusRequester;
    public final String title;
    public final float spacing;
    public final h3.s0_2 focusedStyle;
    public final int changedFlags;
    public final Function1 onItemFocus;
    public final Function1 onMoreClick;
    public final Function1 onSeeAllClick;
    public final Function1 onBackClick;
    public final float itemHeight;
    public final Function1 onItemLongClick;
    public final boolean showRatings;
    public final g1.o1_2 shapeSpec;
    public final float itemWidth;
    public final List items;
    public final boolean showProgress;
    public final Function1 onFooterClick;
    public final Map ratingsMap;
    public final int index;
    public final ContinueWatchingCardStyle cardStyle;
    public final f0.i0_2 lazyListState;
    public final boolean showTitle;
    public final int mode;

    /**
     * Callers must follow this positional order, which differs from the field declaration order.
     * Each value is kept by reference, so the items list and ratingsMap are not copied, and
     * changes made to them elsewhere are seen when the row runs again.
     */
    public ContinueWatchingRowRestart(List items, Function1 onItemClick, Function1 onItemFocus, Function1 onItemLongClick, Function1 onFooterClick, boolean showTitle, Function1 onSeeAllClick, Function1 onBackClick, Modifier modifier, String title, int index, Function1 onMoreClick, boolean showRatings, boolean showProgress, Map ratingsMap, FocusRequester focusRequester, f0.i0_2 lazyListState, g1.o1_2 shapeSpec, float itemWidth, float itemHeight, ContinueWatchingCardStyle cardStyle, float spacing, h3.s0_2 focusedStyle, int outerFlags, int changedFlags, int mode) {
        this.mode = mode;
        this.items = items;
        this.onItemClick = onItemClick;
        this.onItemFocus = onItemFocus;
        this.onItemLongClick = onItemLongClick;
        this.onFooterClick = onFooterClick;
        this.showTitle = showTitle;
        this.onSeeAllClick = onSeeAllClick;
        this.onBackClick = onBackClick;
        this.modifier = modifier;
        this.title = title;
        this.index = index;
        this.onMoreClick = onMoreClick;
        this.showRatings = showRatings;
        this.showProgress = showProgress;
        this.ratingsMap = ratingsMap;
        this.focusRequester = focusRequester;
        this.lazyListState = lazyListState;
        this.shapeSpec = shapeSpec;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.cardStyle = cardStyle;
        this.spacing = spacing;
        this.focusedStyle = focusedStyle;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object o2) {
        // mode only chooses between two cases that make the identical call, so its value does not
        // affect the result.
        int i = this.mode;
        // obj is cast before the switch, so it must be a Composer whichever branch runs, or invoke
        // throws ClassCastException.
        Composer composer = (Composer) obj;
        switch (i) {
            case 0: {
                // J always receives 1 here, whatever flags the first call of ContinueWatchingRow
                // was given.
                int changed = g1.h_2.J(1);
                // The arguments must match ContinueWatchingRow's parameter order: first the
                // captured values, then the Composer, the J result, and changedFlags last.
                ContinueWatchingKt.ContinueWatchingRow(
                    this.items, this.onItemClick, this.onItemFocus, this.onItemLongClick, this.onFooterClick, this.showTitle, this.onSeeAllClick, this.onBackClick, this.modifier, this.title, this.index, this.onMoreClick, this.showRatings, this.showProgress, this.ratingsMap, this.focusRequester, this.lazyListState, this.shapeSpec, this.itemWidth, this.itemHeight, this.cardStyle, this.spacing, this.focusedStyle, composer, changed, this.changedFlags);
                return Unit.INSTANCE;
            }
            default: {
                // This uses the same constant 1 as case 0, so both branches give
                // ContinueWatchingRow identical arguments.
                int changed = g1.h_2.J(1);
                ContinueWatchingKt.ContinueWatchingRow(
                    this.items, this.onItemClick, this.onItemFocus, this.onItemLongClick, this.onFooterClick, this.showTitle, this.onSeeAllClick, this.onBackClick, this.modifier, this.title, this.index, this.onMoreClick, this.showRatings, this.showProgress, this.ratingsMap, this.focusRequester, this.lazyListState, this.shapeSpec, this.itemWidth, this.itemHeight, this.cardStyle, this.spacing, this.focusedStyle, composer, changed, this.changedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
