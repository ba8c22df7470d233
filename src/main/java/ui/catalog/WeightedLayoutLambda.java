/*
 * Compose content lambda that lays out the catalog list. It builds a modifier with weight 1, a
 * content padding from the sm token and the caller's bottomPadding, and xl spacing between items.
 * It then passes these, the list state and a LazyListBuilder to d7.a_2.H. The builder captures the
 * data, focus requester, states, maps, style, key sets and callbacks. It is kept in the composer's
 * remembered slot and replaced only when one of the checked inputs changes. When composerImpl.U
 * returns false, the body is skipped.
 */
package ui.catalog;


import d0.c1_2;

import f0.i0_2;

import g1.k0_2;
import g1.o1_2;

import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.ranges.RangesKt;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import app.metadata.TmdbEntityBrowseData;

import app.ui2.PosterCardStyle;

import app.theme.LayoutTokenDefaults;
import app.theme.SpacingTokens;

public final class WeightedLayoutLambda implements Function2 {
    public final float bottomPadding;
    public final i0_2 listState;
    public final TmdbEntityBrowseData data;
    public final MutableState primaryState;
    public final FocusRequester focusRequester;
    public final MutableState secondaryState;
    public final MutableState tertiaryState;
    public final PosterCardStyle cardStyle;
    public final Set primaryKeys;
    public final Set secondaryKeys;
    public final o1_2 counterState;
    public final Function3 content;
    public final Function1 onSelect;
    public final Function2 onAction;
    public final Map primaryMap;
    public final Map secondaryMap;
    public final Map tertiaryMap;

    public WeightedLayoutLambda(float bottomPadding, i0_2 listState, TmdbEntityBrowseData data, MutableState primaryState, FocusRequester focusRequester, MutableState secondaryState, MutableState tertiaryState, PosterCardStyle cardStyle, Set primaryKeys, Set secondaryKeys, o1_2 counterState, Function3 content,
            Function1 onSelect, Function2 onAction, Map primaryMap, Map secondaryMap, Map tertiaryMap) {
        this.bottomPadding = bottomPadding;
        this.listState = listState;
        this.data = data;
        this.primaryState = primaryState;
        this.focusRequester = focusRequester;
        this.secondaryState = secondaryState;
        this.tertiaryState = tertiaryState;
        this.cardStyle = cardStyle;
        this.primaryKeys = primaryKeys;
        this.secondaryKeys = secondaryKeys;
        this.counterState = counterState;
        this.content = content;
        this.onSelect = onSelect;
        this.onAction = onAction;
        this.primaryMap = primaryMap;
        this.secondaryMap = secondaryMap;
        this.tertiaryMap = tertiaryMap;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int flags = ((Integer) obj2).intValue();
        // shouldRender is false only when the low two bits are exactly 2. For example, flags 6
        // gives false and flags 5 gives true. U combines it with bit 0 to decide whether to run
        // the body.
        boolean shouldRender = (flags & 3) != 2;
        k0_2 composerImpl = (k0_2) composer;
        if (composerImpl.U(flags & 1, shouldRender)) {
            Modifier fillModifier = androidx.compose.foundation.layout.b_2.f(w1.n_2.b, 1.0f);
            if (1.0f <= 0.0d) {
                e0.a_2.a("invalid weight; must be greater than zero");
            }
            // Clamping 1.0 to at most Float.MAX_VALUE leaves the weight at 1.0.
            Modifier weightedModifier = fillModifier.d(new c1_2(RangesKt.coerceAtMost(1.0f, Float.MAX_VALUE), true));
            SpacingTokens spacingTokens = LayoutTokenDefaults.tokens;
            // The padding takes the sm token, the caller's bottomPadding and zero for the two
            // other values passed.
            PaddingValues contentPadding = d0.b_2.e(0.0f, spacingTokens.sm, 0.0f, this.bottomPadding, 5);
            Arrangement.Vertical defaultArrangement = d0.i_2.a;
            Arrangement.HorizontalOrVertical spacing = d0.i_2.g(spacingTokens.xl);
            // Bitwise | rather than || makes every f call run on every pass. The composer
            // therefore sees the same sequence of checks whether or not an earlier input changed.
            boolean changed = composerImpl.f(this.data) | composerImpl.f(this.primaryState) | composerImpl.f(this.focusRequester) | composerImpl.f(this.secondaryState) | composerImpl.f(this.tertiaryState) | composerImpl.f(this.cardStyle) | composerImpl.f(this.primaryKeys) | composerImpl.f(this.secondaryKeys);
            o1_2 counterState = this.counterState;
            boolean changed2 = changed | composerImpl.f(counterState) | composerImpl.f(this.content) | composerImpl.f(this.onSelect) | composerImpl.f(this.onAction);
            // Rebuild the list content only when one of its inputs changed
            Object rememberedValue = composerImpl.R();
            // Besides input changes, a slot holding g1.m_2.a also triggers a new builder, which o0
            // then stores for later passes.
            if (changed2 || rememberedValue == g1.m_2.a) {
                // The three maps are not part of the change check, so a new map instance alone
                // does not replace the remembered builder.
                LazyListBuilder lazyListBuilder = new LazyListBuilder(this.data, this.primaryMap, this.focusRequester, this.secondaryMap, this.tertiaryMap, this.cardStyle, this.primaryKeys, this.secondaryKeys, this.secondaryState, this.tertiaryState, this.primaryState, this.content, this.onSelect, this.onAction, counterState);
                composerImpl.o0(lazyListBuilder);
                rememberedValue = lazyListBuilder;
            }
            // The remembered builder is cast to Function1 and supplied as the list's content.
            d7.a_2.H(weightedModifier, this.listState, contentPadding, spacing, null, null, false, null, (Function1) rememberedValue, composer, 0, 488);
        } else {
            // When U returns false, the body is not run and X is called in its place.
            composerImpl.X();
        }
        return Unit.INSTANCE;
    }
}
