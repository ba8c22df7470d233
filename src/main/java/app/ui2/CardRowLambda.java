/*
 * Holds the arguments of one CatalogKeyResolver.CardRow call so that the call can run again later
 * with a new Composer. invoke ignores its second argument and ORs bit 0 into outerFlags. It passes
 * that result through g1.h_2.J, then calls CardRow with every captured value, the Composer, that
 * result and changedFlags. Both branches of the mode switch make this identical call, so the mode
 * value does not change what happens.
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

public final class CardRowLambda implements Function2 {
    public final Function1 onItemClick;
    public final Modifier modifier;
    public final String title;
    public final FocusRequester focusRequester;
    public final float spacing;
    public final int changedFlags;
    public final int outerFlags;
    public final Function1 onItemFocus;
    public final Function1 onMoreClick;
    public final Function1 onSeeAllClick;
    public final Function1 onBackClick;
    public final float itemSpacing;
    public final Function1 onItemLongClick;
    public final boolean showRatings;
    public final g1.o1_2 composerState;
    public final List items;
    public final boolean showProgress;
    public final t3.f_2 startFocus;
    public final Function1 onFooterClick;
    public final Map ratingsMap;
    public final f0.i0_2 lazyListState;
    public final int index;
    public final ContinueWatchingCardStyle cardStyle;
    public final boolean showTitle;
    public final t3.f_2 endFocus;
    public final int mode;

    /**
     * The parameter order is positional and does not match the field order. outerFlags comes
     * before changedFlags here, and only outerFlags gets bit 0 forced on in invoke, so swapping
     * the two at a call site changes which word is altered.
     */
    public CardRowLambda(List items, Function1 onItemClick, Function1 onItemFocus, Function1 onItemLongClick, Function1 onFooterClick, boolean showTitle, Function1 onSeeAllClick, Function1 onBackClick, Modifier modifier, String title, float itemSpacing, int index, g1.o1_2 composerState, Map ratingsMap, f0.i0_2 lazyListState, Function1 onMoreClick, FocusRequester focusRequester, boolean showRatings, boolean showProgress, ContinueWatchingCardStyle cardStyle, float spacing, t3.f_2 startFocus, t3.f_2 endFocus, int outerFlags, int changedFlags, int mode) {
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
        this.itemSpacing = itemSpacing;
        this.index = index;
        this.composerState = composerState;
        this.ratingsMap = ratingsMap;
        this.lazyListState = lazyListState;
        this.onMoreClick = onMoreClick;
        this.focusRequester = focusRequester;
        this.showRatings = showRatings;
        this.showProgress = showProgress;
        this.cardStyle = cardStyle;
        this.spacing = spacing;
        this.startFocus = startFocus;
        this.endFocus = endFocus;
        this.changedFlags = changedFlags;
        this.outerFlags = outerFlags;
    }

    @Override
    public final Object invoke(Object obj, Object o2) {
        // Only mode 0 picks the first case, and every other value falls to default. Both make the
        // same call with the same arguments.
        int i = this.mode;
        Composer composer = (Composer) obj;
        switch (i) {
            case 0: {
                // The caller's outerFlags word is passed with bit 0 set, and the captured
                // changedFlags is passed as the final argument.
                int changed = g1.h_2.J(this.outerFlags | 1);
                // The captured values follow CardRow's parameter order, then come the Composer and
                // the two flag words. For example, outerFlags 4 is sent as J of 5, and
                // changedFlags is passed as it is.
                CatalogKeyResolver.CardRow(this.items, this.onItemClick, this.onItemFocus, this.onItemLongClick, this.onFooterClick, this.showTitle, this.onSeeAllClick, this.onBackClick, this.modifier, this.title, this.itemSpacing, this.index, this.composerState, this.ratingsMap, this.lazyListState, this.onMoreClick, this.focusRequester, this.showRatings, this.showProgress, this.cardStyle, this.spacing, this.startFocus, this.endFocus, composer, changed, this.changedFlags);
                return Unit.INSTANCE;
            }
            default: {
                // This is the same bit-0 step as case 0: outerFlags 0 becomes 1 before J.
                int changed = g1.h_2.J(this.outerFlags | 1);
                CatalogKeyResolver.CardRow(this.items, this.onItemClick, this.onItemFocus, this.onItemLongClick, this.onFooterClick, this.showTitle, this.onSeeAllClick, this.onBackClick, this.modifier, this.title, this.itemSpacing, this.index, this.composerState, this.ratingsMap, this.lazyListState, this.onMoreClick, this.focusRequester, this.showRatings, this.showProgress, this.cardStyle, this.spacing, this.startFocus, this.endFocus, composer, changed, this.changedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
