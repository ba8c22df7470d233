/*
 * Holds every argument of one CatalogKeyResolver.showScreen call and repeats that call each time
 * it is invoked with a Composer. The int argument is only unboxed, which throws a
 * NullPointerException if it is null. The received composer is forwarded, while the three stored
 * int flags supply the trailing values. Nothing is computed beyond adjusting the first two flags,
 * so each field must line up in position with showScreen's parameters.
 */
package app.ui2;

import com.sysalin.tv.domain.model.CatalogRow;

import java.util.Map;

import androidx.compose.ui.focus.FocusRequester;

import androidx.compose.runtime.Composer;

import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Restart lambda that re-invokes showScreen with the captured arguments.
 */
public final class CatalogRowScreen implements Function2 {
    public final CatalogRow row;
    public final Function3 content;
    public final Function0 onRetry;
    public final boolean isLoading;
    public final String title;
    public final PosterCardStyle callbacks;
    public final boolean showHeader;
    public final boolean showFooter;
    public final boolean showArrows;
    public final boolean hasMore;
    public final boolean isCompact;
    public final int columns;
    public final boolean isFocusable;
    public final boolean isSelectable;
    public final Map posterMap;
    public final Map titleMap;
    public final Function1 onSelect;
    public final Function1 onLongPress;
    public final Function1 onFocus;
    public final Function2 onScroll;
    public final Modifier modifier;
    public final boolean isEnabled;
    public final int rowIndex;
    public final int itemCount;
    public final String subtitle;
    public final Function1 onItemClick;
    public final FocusRequester leadingAlignment;
    public final FocusRequester trailingAlignment;
    public final FocusRequester centerAlignment;
    public final f0.i0_2 focusState;
    /**
     * Sent through g1.h_2.updateChangedFlags after bit 0 is forced on: 6 becomes 7, and 7 stays 7.
     */
    public final int firstFlag;
    /**
     * Sent through g1.h_2.updateChangedFlags as stored, with no bit forced.
     */
    public final int secondFlag;
    /**
     * Passed to showScreen unchanged, as its last argument.
     */
    public final int thirdFlag;

    /**
     * Arguments follow the order showScreen takes them, from row through focusState, then the
     * three flag ints.
     */
    public CatalogRowScreen(CatalogRow row, Function3 content, Function0 onRetry, boolean isLoading, String title, PosterCardStyle callbacks, boolean showHeader, boolean showFooter, boolean showArrows, boolean hasMore, boolean isCompact, int columns, boolean isFocusable, boolean isSelectable, Map posterMap, Map titleMap, Function1 onSelect, Function1 onLongPress, Function1 onFocus, Function2 onScroll, Modifier modifier, boolean isEnabled, int rowIndex, int itemCount, String subtitle, Function1 onItemClick, FocusRequester leadingAlignment, FocusRequester trailingAlignment, FocusRequester centerAlignment, f0.i0_2 focusState, int firstFlag, int secondFlag, int thirdFlag) {
        this.row = row;
        this.content = content;
        this.onRetry = onRetry;
        this.isLoading = isLoading;
        this.title = title;
        this.callbacks = callbacks;
        this.showHeader = showHeader;
        this.showFooter = showFooter;
        this.showArrows = showArrows;
        this.hasMore = hasMore;
        this.isCompact = isCompact;
        this.columns = columns;
        this.isFocusable = isFocusable;
        this.isSelectable = isSelectable;
        this.posterMap = posterMap;
        this.titleMap = titleMap;
        this.onSelect = onSelect;
        this.onLongPress = onLongPress;
        this.onFocus = onFocus;
        this.onScroll = onScroll;
        this.modifier = modifier;
        this.isEnabled = isEnabled;
        this.rowIndex = rowIndex;
        this.itemCount = itemCount;
        this.subtitle = subtitle;
        this.onItemClick = onItemClick;
        this.leadingAlignment = leadingAlignment;
        this.trailingAlignment = trailingAlignment;
        this.centerAlignment = centerAlignment;
        this.focusState = focusState;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Composer c = (Composer) p1;
        ((Integer) p2).getClass();
        int changed = g1.h_2.updateChangedFlags(firstFlag | 1);
        int changed2 = g1.h_2.updateChangedFlags(secondFlag);
        // Thirty captured values precede the composer, then come the two adjusted flags and
        // thirdFlag. Many of them share a type such as boolean, Map or FocusRequester, so
        // reordering any of them silently changes which parameter receives it.
        CatalogKeyResolver.showScreen(row, content, onRetry, isLoading, title, callbacks, showHeader, showFooter, showArrows, hasMore, isCompact, columns, isFocusable, isSelectable, posterMap, titleMap, onSelect, onLongPress, onFocus, onScroll, modifier, isEnabled, rowIndex, itemCount, subtitle, onItemClick, leadingAlignment, trailingAlignment, centerAlignment, focusState, c, changed, changed2, thirdFlag);
        return Unit.INSTANCE;
    }
}
