/*
 * Item content for a lazy list of integer subtitle options. For each index it reads the value,
 * checks whether it matches the selected value, and emits a focusable card whose colours, border
 * and semantics follow that result. A per-item focused flag, starting false, is kept in the
 * composition and shared by the focus handler and the card's inner content. Callbacks and
 * semantics blocks are remembered and rebuilt only when their inputs change, and a click reports
 * the item's value, not its index, through onSelect.
 */
package app.player;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import theme.AppColors;
import theme.BorderFactory;
import theme.ColorTokens;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import app.theme.ColorsLocal;
import app.theme.LayoutTokenDefaults;
import theme.SpacingTokens;

public final class SubtitleOptionsContent implements Function4 {
    public final List $values;
    public final Function1<Integer, Unit> $onSelect;
    public final MutableState $scrollState;
    public final FocusRequester $selectedFocusRequester;
    public final Integer $selectedValue;
    public final int $selectedIndex;

    public SubtitleOptionsContent(List values, Integer selectedValue, int selectedIndex, FocusRequester selectedFocusRequester, Function1 onSelect, MutableState scrollState) {
        this.$values = values;
        this.$selectedValue = selectedValue;
        this.$selectedIndex = selectedIndex;
        this.$selectedFocusRequester = selectedFocusRequester;
        this.$onSelect = onSelect;
        this.$scrollState = scrollState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        LazyItemScope itemScope = (LazyItemScope) obj;
        int index = ((Number) obj2).intValue();
        Composer composer = (Composer) obj3;
        int changed = ((Number) obj4).intValue();
        int dirty;
        // Bits 6 and 48 of changed cover the scope and the index; when the caller leaves them 0,
        // the item checks each itself, setting 4 or 2 for the scope and 32 or 16 for the index.
        if ((changed & 6) == 0) {
            dirty = (((g1.k0_2) composer).f(itemScope) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= ((g1.k0_2) composer).d(index) ? 32 : 16;
        }
        // 146 is 128 + 16 + 2: with changed = 128 and neither scope nor index reported as changed,
        // dirty becomes 146 and shouldRender is false, whereas changed = 0 gives 18 and renders.
        boolean shouldRender = (dirty & 147) != 146;
        g1.k0_2 composerImpl = (g1.k0_2) composer;
        if (composerImpl.U(dirty & 1, shouldRender)) {
            // A list entry that is not a Number fails the cast, and an index past the end of the
            // list throws from get.
            int value = ((Number) this.$values.get(index)).intValue();
            composerImpl.d0(802269700);
            Integer selectedValue = this.$selectedValue;
            // A null selectedValue selects no item; selectedValue 2 selects every entry equal to
            // 2, which may be more than one.
            boolean selected = selectedValue != null && selectedValue.intValue() == value;
            Object rememberedState = composerImpl.R();
            g1.d_2 empty = g1.m_2.a;
            if (rememberedState == empty) {
                rememberedState = g1.h_2.s(Boolean.FALSE);
                composerImpl.o0(rememberedState);
            }
            MutableState focusedState = (MutableState) rememberedState;
            Modifier modifier = w1.n_2.b;
            // The focus requester is attached by position rather than by value, so it goes to the
            // item at selectedIndex even if that item's value is not the selected one.
            if (index == this.$selectedIndex) {
                modifier = b2.d_2.d(modifier, this.$selectedFocusRequester);
            }
            boolean selectedChanged = composerImpl.g(selected);
            Object semanticsBlock = composerImpl.R();
            if (selectedChanged || semanticsBlock == empty) {
                semanticsBlock = new BooleanSemantics(selected, 0);
                composerImpl.o0(semanticsBlock);
            }
            Modifier semanticsModifier = e3.s_2.b(modifier, false, (Function1) semanticsBlock);
            // OptionFocusHandler gets the shared focusedState and the scroll state, and is rebuilt
            // when the checks on value or selectedValue report true.
            boolean focusHandlerInvalid = composerImpl.d(value) | composerImpl.f(selectedValue);
            Object focusHandler = composerImpl.R();
            if (focusHandlerInvalid || focusHandler == empty) {
                focusHandler = new OptionFocusHandler(value, selectedValue, focusedState, this.$scrollState);
                composerImpl.o0(focusHandler);
            }
            Modifier focusModifier = b2.d_2.i(semanticsModifier, (Function1) focusHandler);
            boolean selectedChanged2 = composerImpl.g(selected);
            Object semanticsBlock2 = composerImpl.R();
            if (selectedChanged2 || semanticsBlock2 == empty) {
                semanticsBlock2 = new BooleanSemantics(selected, 1);
                composerImpl.o0(semanticsBlock2);
            }
            Modifier cardModifier = e3.s_2.b(focusModifier, false, (Function1) semanticsBlock2);
            RoundedCornerShape defaultShape = y5.m_2.a;
            SpacingTokens spacing = LayoutTokenDefaults.tokens;
            float cornerRadius = spacing.extraLarge;
            y5.q_2 shape = y5.m_2.e(k0.g_2.b(cornerRadius), 6);
            long containerColor;
            // Selected cards use fixed tokens, while unselected ones read surface, onSurface and
            // border from the theme; each branch has its own d0 key and a p(false).
            if (selected) {
                composerImpl.d0(-666826032);
                composerImpl.p(false);
                containerColor = ColorTokens.accent;
            } else {
                composerImpl.d0(-666824940);
                containerColor = ((AppColors) composerImpl.j(ColorsLocal.colors)).surface;
                composerImpl.p(false);
            }
            long contentColor;
            if (selected) {
                composerImpl.d0(-666822325);
                composerImpl.p(false);
                contentColor = d2.z_2.d;
            } else {
                composerImpl.d0(-666821393);
                contentColor = ((AppColors) composerImpl.j(ColorsLocal.colors)).onSurface;
                composerImpl.p(false);
            }
            y5.l_2 cardColors = y5.m_2.b(containerColor, contentColor, composer, 0, 58);
            Object defaultBorder = y5.c_2.d;
            float borderWidth = spacing.borderWidth;
            long borderColor;
            if (selected) {
                composerImpl.d0(-666814703);
                composerImpl.p(false);
                borderColor = d2.z_2.k;
            } else {
                composerImpl.d0(-666813588);
                g1.c3_2 localColors = ColorsLocal.colors;
                borderColor = ((AppColors) composerImpl.j(localColors)).border;
                composerImpl.p(false);
            }
            x.u_2 borderStroke = x.m_2.a(borderColor, borderWidth);
            RoundedCornerShape borderShape = k0.g_2.b(cornerRadius);
            y5.c_2 border = new y5.c_2(borderStroke, borderShape, 2);
            g1.c3_2 localBorders = ColorsLocal.borders;
            // The focused border comes from focusBorder with focusedBorderWidth and 1.0F, on the
            // same corner radius as the resting border.
            x.u_2 focusedStroke = ((BorderFactory) composerImpl.j(localBorders)).focusBorder(spacing.focusedBorderWidth, 1.0F);
            RoundedCornerShape focusedShape = k0.g_2.b(cornerRadius);
            y5.k cardBorder = y5.m_2.a(border, new y5.c_2(focusedStroke, focusedShape, 2), composer, 4);
            y5.p_2 scale = y5.m_2.d(1.0F, 5);
            Function1<Integer, Unit> onSelect = this.$onSelect;
            boolean clickInvalid = composerImpl.f(onSelect) | composerImpl.d(value);
            Object onClick = composerImpl.R();
            // The click callback captures the value and onSelect, and is rebuilt when the check on
            // either reports true.
            if (clickInvalid || onClick == empty) {
                onClick = new DelayedIntCallback(value, 1, onSelect);
                composerImpl.o0(onClick);
            }
            // EpisodeCardContent receives the value, the selection and focusedState for the card's
            // inner content; the p(false) after this call pairs with the d0(802269700) above.
            y5.h1_2.c((Function0) onClick, cardModifier, null, shape, cardColors, scale, cardBorder, null, null,
                    q1.y_2.d(-218428752, new EpisodeCardContent(value, selected, focusedState), composer), composer, 805306368, 388);
            composerImpl.p(false);
        } else {
            composerImpl.X();
        }
        return Unit.INSTANCE;
    }
}
