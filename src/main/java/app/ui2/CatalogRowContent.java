/*
 * Draws one catalog row when invoked with a Composer and an int of flags. It casts the composer to
 * k0_2 and, when U accepts the flags, builds a modifier chain from two FocusRequesters, a
 * SetterLambda and a FocusedItemResolver. It then passes that chain, padding and spacing from
 * LayoutTokenDefaults.tokens, and a CatalogRowLazyContent to d7.a_2.I. Each of the three lambda
 * objects is read back through R and is replaced, through o0, only when its checked inputs report
 * a change or the value read equals the g1.m_2.a sentinel. When U refuses, only X is called.
 */
package app.ui2;

import com.sysalin.tv.domain.model.CatalogRow;

import app.settings.SetterLambda;
import app.theme.LayoutTokenDefaults;
import app.theme.SpacingTokens;


import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.runtime.Composer;
import g1.k0_2;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Composable body of a catalog row; remembers the focus callbacks and the
 * lazy row content, recreating them when their inputs change.
 */
public final class CatalogRowContent implements Function2 {
    /**
     * Holds a FocusRequester despite its name; it is added to the focus modifier chain right after
     * the SetterLambda.
     */
    public final FocusRequester rowModifier;
    public final boolean showTitle;
    public final f0.i0_2 focusState;
    public final CatalogRow row;
    public final int rowIndex;
    public final List items;
    public final MutableState titleState;
    public final MutableState itemsState;
    public final String rowId;
    /**
     * Also a FocusRequester; it reaches only CatalogRowLazyContent, not the row's own modifier
     * chain.
     */
    public final FocusRequester alignment;
    public final MutableState focusedIndexState;
    public final MutableState scrollState;
    public final MutableState headerState;
    public final MutableState sizeState;
    public final Map posterMap;
    public final Map titleMap;
    public final MutableState loadingState;
    public final MutableState errorState;
    public final Modifier offsetModifier;
    public final PosterCardStyle callbacks;
    public final boolean isEnabled;
    public final boolean isHovered;
    public final State lazyState;
    public final boolean isVisible;
    public final int cardCount;
    public final boolean isExpanded;
    public final boolean isSelectable;
    public final boolean isClickable;
    public final RoundedCornerShape theme;
    public final Function0 onClick;
    public final String subtitle;
    /**
     * The only value the SetterLambda captures, with kind 10; it is not among any change check, so
     * a new instance here does not rebuild that lambda.
     */
    public final MutableState focusRequester;
    public final g1.o1_2 scopeState;
    /**
     * scopeState and extras go into both remembered objects and are part of both change
     * checks. A change to only these two rebuilds the objects.
     */
    public final Map extras;

    /**
     * Stores all 34 arguments as given; lazyState arrives typed as v.b0_2 and is kept in the
     * State-typed field.
     */
    public CatalogRowContent(FocusRequester rowModifier, boolean showTitle, f0.i0_2 focusState, CatalogRow row, int rowIndex, List items, MutableState titleState, MutableState itemsState, String rowId, FocusRequester alignment, MutableState focusedIndexState, MutableState scrollState, MutableState headerState, MutableState sizeState, Map posterMap, Map titleMap, MutableState loadingState, MutableState errorState, Modifier offsetModifier, PosterCardStyle callbacks, boolean isEnabled, boolean isHovered, v.b0_2 lazyState, boolean isVisible, int cardCount, boolean isExpanded, boolean isSelectable, boolean isClickable, RoundedCornerShape theme, Function0 onClick, String subtitle, MutableState focusRequester, g1.o1_2 scopeState, Map extras) {
        this.rowModifier = rowModifier;
        this.showTitle = showTitle;
        this.focusState = focusState;
        this.row = row;
        this.rowIndex = rowIndex;
        this.items = items;
        this.titleState = titleState;
        this.itemsState = itemsState;
        this.rowId = rowId;
        this.alignment = alignment;
        this.focusedIndexState = focusedIndexState;
        this.scrollState = scrollState;
        this.headerState = headerState;
        this.sizeState = sizeState;
        this.posterMap = posterMap;
        this.titleMap = titleMap;
        this.loadingState = loadingState;
        this.errorState = errorState;
        this.offsetModifier = offsetModifier;
        this.callbacks = callbacks;
        this.isEnabled = isEnabled;
        this.isHovered = isHovered;
        this.lazyState = lazyState;
        this.isVisible = isVisible;
        this.cardCount = cardCount;
        this.isExpanded = isExpanded;
        this.isSelectable = isSelectable;
        this.isClickable = isClickable;
        this.theme = theme;
        this.onClick = onClick;
        this.subtitle = subtitle;
        this.focusRequester = focusRequester;
        this.scopeState = scopeState;
        this.extras = extras;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Composer c = (Composer) p1;
        int intValue = (Integer) p2;
        // Worked bits: p2 = 2 gives (2 & 3) == 2, so valid is false and flags is 0; p2 = 3 gives
        // valid true and flags 1. Both go to U, whose result picks the drawing branch or the X
        // branch.
        boolean valid = (intValue & 3) != 2;
        int flags = intValue & 1;
        k0_2 composer = (k0_2) c;
        if (composer.U(flags, valid)) {
            // Chain order: layout.b_2.f on w1.n_2.b with 1.0F, then the SetterLambda, then
            // rowModifier, then the FocusedItemResolver, and finally x.m_2.m around the whole.
            Modifier base = androidx.compose.foundation.layout.b_2.f(w1.n_2.b, 1.0F);
            Object resolvedItem = composer.R();
            g1.d_2 e = g1.m_2.a;
            // Only the sentinel test guards this slot, so a new SetterLambda is made only when R
            // yields the sentinel, never because an input changed.
            if (resolvedItem == e) {
                resolvedItem = new SetterLambda(10, focusRequester);
                composer.o0(resolvedItem);
            }
            Modifier focused = b2.d_2.d(b2.d_2.i(base, (Function1) resolvedItem), rowModifier);
            // Uses | rather than ||, so every f, g and d call runs on each pass even after one
            // reports true; booleans go through g, ints through d, references through f. The ten
            // values checked are the ten FocusedItemResolver takes, in a different order.
            boolean restoreChanged = composer.g(showTitle) | composer.f(focusState) | composer.f(row) | composer.d(rowIndex) | composer.f(items) | composer.f(titleState) | composer.f(itemsState) | composer.f(rowId) | composer.f(scopeState) | composer.f(extras);
            Object restorer = composer.R();
            if (restoreChanged || restorer == e) {
                restorer = new FocusedItemResolver(showTitle, focusState, scopeState, rowIndex, row, extras, items, titleState, itemsState, rowId);
                composer.o0(restorer);
            }
            // The FocusedItemResolver is handed as a Function0 to b2.d_2.f, wrapped around the
            // focus chain, before x.m_2.m wraps the result.
            Modifier compose = x.m_2.m(b2.d_2.f(focused, (Function0) restorer));
            SpacingTokens tokens = LayoutTokenDefaults.tokens;
            // Padding takes tokens.xxxl as its first argument, and items are spaced by tokens.lg
            // through d0.i_2.g.
            PaddingValues pv = d0.b_2.e(tokens.xxxl, 0.0F, 200, 0.0F, 10);
            Arrangement.Vertical arrangement = d0.i_2.a;
            Arrangement.HorizontalOrVertical kk = d0.i_2.g(tokens.lg);
            // Same rule for CatalogRowLazyContent: every captured value is checked.
            // Keep this list in step with the constructor arguments.
            boolean changed = composer.f(row) | composer.f(items) | composer.f(titleState) | composer.f(itemsState) | composer.f(rowId) | composer.f(alignment) | composer.f(focusedIndexState) | composer.f(scrollState) | composer.f(headerState) | composer.f(sizeState) | composer.f(posterMap) | composer.f(titleMap) | composer.f(loadingState) | composer.f(errorState) | composer.f(offsetModifier) | composer.f(callbacks) | composer.g(isEnabled) | composer.g(isHovered) | composer.f(lazyState) | composer.g(isVisible) | composer.d(cardCount) | composer.g(isExpanded) | composer.g(isSelectable) | composer.g(isClickable) | composer.f(theme) | composer.f(onClick) | composer.f(subtitle) | composer.f(extras) | composer.f(scopeState);
            Object cs = composer.R();
            if (changed || cs == e) {
                // Takes twenty-nine captured values; rowModifier, showTitle, rowIndex, focusState
                // and focusRequester are not among them.
                cs = new CatalogRowLazyContent(row, isClickable, items, titleState, itemsState, rowId, alignment, extras, posterMap, titleMap, offsetModifier, callbacks, isEnabled, isHovered, lazyState, isVisible, cardCount, isExpanded, isSelectable, scopeState, focusedIndexState, scrollState, headerState, sizeState, loadingState, errorState, theme, onClick, subtitle);
                composer.o0(cs);
            }
            // The Composer goes in uncast, next to focusState, the padding, the spacing and the
            // lazy-content lambda.
            d7.a_2.I(compose, focusState, pv, kk, null, null, false, null, (Function1) cs, c, 0, 488);
        } else {
            // Reached when U returns false: nothing is rebuilt or drawn, and invoke still returns
            // Unit.
            composer.X();
        }
        return Unit.INSTANCE;
    }
}
