/*
 * Builds a lazy list of continue-watching items inside a composable lambda. invoke takes a
 * Composer and an Integer of changed flags, and those flags decide whether the body runs. When it
 * runs, it builds a focus modifier, content padding, an item arrangement and an item lambda, then
 * hands them all to d7.a_2.I. Two objects are kept across runs through R and o0: a ComposeBlock
 * made from four captured values, and a ContinueWatchingRowItems made from the rest. Each one is
 * rebuilt only when one of its checked inputs reports a change, or when R returns the same object
 * as g1.m_2.a.
 */
package app.ui2;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import com.sysalin.tv.domain.model.ContinueWatchingCardStyle;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import theme.DefaultSpacing;
import theme.Spacing;

public final class CardListLambda implements Function2 {
    public final MutableState composerState;
    public final float spacing;
    public final f0.i0_2 lazyListState;
    public final Function1 onItemClick;
    public final h3.s0_2 focusedStyle;
    public final boolean showTitle;
    public final List items;
    public final float itemWidth;
    public final float itemHeight;
    public final boolean showProgress;
    public final g1.o1_2 shapeSpec;
    public final Function1 onItemLongClick;
    public final Map ratingsMap;
    public final FocusRequester focusRequester;
    public final ContinueWatchingCardStyle cardStyle;

    /**
     * Stores each of the fifteen values by reference, so the items list and the ratings map are
     * not copied. Nothing is checked for null here, so a null cardStyle only fails later, at its
     * ordinal() call.
     */
    public CardListLambda(FocusRequester focusRequester, f0.i0_2 lazyListState, List items, g1.o1_2 shapeSpec, Map ratingsMap, Function1 onItemClick, Function1 onItemLongClick, float itemWidth, float itemHeight, boolean showTitle, boolean showProgress, ContinueWatchingCardStyle cardStyle, float spacing, h3.s0_2 focusedStyle, MutableState composerState) {
        this.focusRequester = focusRequester;
        this.lazyListState = lazyListState;
        this.items = items;
        this.shapeSpec = shapeSpec;
        this.ratingsMap = ratingsMap;
        this.onItemClick = onItemClick;
        this.onItemLongClick = onItemLongClick;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.showTitle = showTitle;
        this.showProgress = showProgress;
        this.cardStyle = cardStyle;
        this.spacing = spacing;
        this.focusedStyle = focusedStyle;
        this.composerState = composerState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = (Integer) obj2;
        // For example, changed 2 or 6 gives (changed & 3) == 2, so shouldExecute is false, while
        // 0, 1 or 3 give true. forceFlag keeps only bit 0 of the same word.
        boolean shouldExecute = (changed & 3) != 2;
        int forceFlag = changed & 1;
        g1.k0_2 composerImpl = (g1.k0_2) composer;
        // When U returns false, the whole body is skipped and the else branch calls X instead.
        if (composerImpl.U(forceFlag, shouldExecute)) {
            // The focus modifier is built again on every run and is never stored: it applies f to
            // w1.n_2.b with 1.0F, then attaches focusRequester through b2.d_2.d.
            Modifier focusModifier = b2.d_2.d(androidx.compose.foundation.layout.b_2.f(w1.n_2.b, 1.0F), this.focusRequester);
            f0.i0_2 lazyListState = this.lazyListState;
            // Only lazyListState, items, shapeSpec and ratingsMap feed this check, because those
            // four are the only values the ComposeBlock constructor takes.
            boolean focusInvalid = composerImpl.f(lazyListState);
            List items = this.items;
            focusInvalid |= composerImpl.f(items);
            g1.o1_2 shapeSpec = this.shapeSpec;
            focusInvalid |= composerImpl.f(shapeSpec);
            Map ratingsMap = this.ratingsMap;
            focusInvalid |= composerImpl.f(ratingsMap);
            Object focusBlock = composerImpl.R();
            g1.d_2 empty = g1.m_2.a;
            // If any of the four f checks returned true, or R returned the same object as empty, a
            // new block is built and handed to o0. Otherwise the object from R is reused.
            if (focusInvalid || focusBlock == empty) {
                focusBlock = new ComposeBlock(lazyListState, items, shapeSpec, ratingsMap);
                composerImpl.o0(focusBlock);
            }

            // The stored block is cast to Function0 before it goes to b2.d_2.f, so whatever R or
            // o0 holds in that place must implement Function0, or this cast throws.
            Modifier rowModifier = x.m_2.m(b2.d_2.f(focusModifier, (Function0) focusBlock));

            Spacing spacingTokens = DefaultSpacing.spacing;
            // The content padding is taken from the xxxl spacing token, while the spacing between
            // items further down comes from the lg token.
            PaddingValues contentPadding = d0.b_2.c(spacingTokens.xxxl, 0.0F, 2);

            Arrangement.Vertical arrangement = d0.i_2.a;

            Arrangement.HorizontalOrVertical itemArrangement = d0.i_2.g(spacingTokens.lg);
            // Every value handed to ContinueWatchingRowItems is checked here.
            // Leaving a captured value out of this chain would keep an old item lambda after that
            // value changes.
            boolean contentInvalid = composerImpl.f(items) | composerImpl.f(ratingsMap);
            Function1 onItemClick = this.onItemClick;
            contentInvalid = contentInvalid | composerImpl.f(onItemClick) | composerImpl.f(shapeSpec);
            Function1 onItemLongClick = this.onItemLongClick;
            contentInvalid = contentInvalid | composerImpl.f(onItemLongClick) | composerImpl.f(null);
            float itemWidth = this.itemWidth;
            contentInvalid |= composerImpl.c(itemWidth);
            float itemHeight = this.itemHeight;
            contentInvalid |= composerImpl.c(itemHeight);
            boolean showTitle = this.showTitle;
            contentInvalid |= composerImpl.g(showTitle);
            boolean showProgress = this.showProgress;
            contentInvalid |= composerImpl.g(showProgress);
            ContinueWatchingCardStyle cardStyle = this.cardStyle;
            // cardStyle is compared through d by its ordinal int, so a change is seen only when
            // the enum constant itself changes. A null cardStyle throws here.
            contentInvalid = composerImpl.d(cardStyle.ordinal()) | contentInvalid;
            float spacing = this.spacing;
            contentInvalid |= composerImpl.c(spacing);
            h3.s0_2 focusedStyle = this.focusedStyle;
            contentInvalid |= composerImpl.f(focusedStyle);
            contentInvalid |= composerImpl.f(this.composerState);
            Object itemContent = composerImpl.R();
            if (contentInvalid || itemContent == empty) {
                // composerState is checked above, so replacing it alone rebuilds the item lambda.
                ContinueWatchingRowItems rowContent = new ContinueWatchingRowItems(items, ratingsMap, shapeSpec, onItemLongClick, itemWidth, itemHeight, showTitle, showProgress, cardStyle, spacing, focusedStyle, onItemClick, this.composerState);
                composerImpl.o0(rowContent);
                itemContent = rowContent;
            }

            // Passes the modifier, list state, padding, item arrangement and item lambda. The
            // nulls and false fill the remaining slots, and 0 and 488 are the trailing int
            // arguments.
            d7.a_2.I(rowModifier, lazyListState, contentPadding, itemArrangement, null, null, false, null, (Function1) itemContent, composer, 0, 488);
        } else {
            // On the skip path neither R nor o0 is reached, so the blocks stored by earlier runs
            // stay as they were.
            composerImpl.X();
        }
        return Unit.INSTANCE;
    }
}
