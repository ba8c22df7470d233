/*
 * Builds one season tab of a lazy row for the index it is given. It looks up the season number in
 * $displaySeasons, decides whether the tab is selected and whether it sits at either end of the
 * row, and picks a focus requester. It then chains focus-properties, focus-change, key and
 * semantics functions onto a modifier and passes that modifier, the colors, a click action and the
 * tab content to y5.h1_2.c. Each function is stored with o0 and reused, and is rebuilt only when
 * an input it was built from reports a change or nothing was stored yet.
 */
package app.ui.detail;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import app.core.LongPressDetector;
import app.player.BooleanSemantics;
import app.player.KeyFocusHandler;
import app.settings.AppUtils;
import app.theme.ColorScheme;
import app.theme.ColorsLocal;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

/**
 * Item content of the season tab row: renders one season tab with its
 * focus handling, key handling and colors.
 */
public final class EpisodeTabInvoker implements Function4 {
    /**
     * Season numbers in row order. The item index picks one, so every index passed in must lie
     * inside this list.
     */
    public final List $displaySeasons;
    public final int $selectedSeason;
    public final boolean $isTv;
    /**
     * Used only for the first/last test. It must hold at least one season, because first and last
     * throw on an empty list.
     */
    public final List $seasons;
    /**
     * Requester given to the selected tab in place of its per-season map entry.
     */
    public final FocusRequester $focusRequester;
    public final boolean $isTvFinal;
    /**
     * Passed, together with $focusRequester2, $isTvFinal and the tab's position flags, into
     * FocusPropertiesLambda.
     */
    public final FocusRequester $focusRequester1;
    public final FocusRequester $focusRequester2;
    /**
     * Handed to KeyFocusHandler along with the season, the long-press detector and the long-press
     * state.
     */
    public final Function1 $onSeasonKeyAction;
    public final RoundedCornerShape $tabShape;
    public final Function1 $onSeasonClick;
    public final y5.p_2 $tabScale;
    public final y5.k $tabBorder;
    /**
     * Shared map from season number to requester that unselected tabs fill as needed. A season
     * keeps one requester across passes, and duplicate season numbers share it.
     */
    public final Map $seasonFocusRequesters;
    /**
     * This and the next two states are shared by the whole row and are handed to each tab's
     * SeasonFocusChangedHandler.
     */
    public final MutableState $focusedTabIndex;
    public final MutableState $hasContainerRequestedFocus;
    public final MutableState $focusState;
    /**
     * Width handed unchanged to SeasonTabContent.
     */
    public final long $tabWidth;
    public final h3.s0_2 $seasonTextStyle;

    public EpisodeTabInvoker(List displaySeasons, int selectedSeason, boolean isTv, List seasons,
            FocusRequester focusRequester, boolean isTvFinal, FocusRequester focusRequester1, FocusRequester focusRequester2,
            Function1 onSeasonKeyAction, RoundedCornerShape tabShape, Function1 onSeasonClick, y5.p_2 tabScale, y5.k tabBorder,
            Map seasonFocusRequesters, MutableState focusedTabIndex, MutableState hasContainerRequestedFocus,
            MutableState focusState, long tabWidth, h3.s0_2 seasonTextStyle) {
        this.$displaySeasons = displaySeasons;
        this.$selectedSeason = selectedSeason;
        this.$isTv = isTv;
        this.$seasons = seasons;
        this.$focusRequester = focusRequester;
        this.$isTvFinal = isTvFinal;
        this.$focusRequester1 = focusRequester1;
        this.$focusRequester2 = focusRequester2;
        this.$onSeasonKeyAction = onSeasonKeyAction;
        this.$tabShape = tabShape;
        this.$onSeasonClick = onSeasonClick;
        this.$tabScale = tabScale;
        this.$tabBorder = tabBorder;
        this.$seasonFocusRequesters = seasonFocusRequesters;
        this.$focusedTabIndex = focusedTabIndex;
        this.$hasContainerRequestedFocus = hasContainerRequestedFocus;
        this.$focusState = focusState;
        this.$tabWidth = tabWidth;
        this.$seasonTextStyle = seasonTextStyle;
    }

    /**
     * Arguments arrive untyped as item scope, item index, composer and an int mask, and are cast
     * in that order. A wrong type fails with ClassCastException. The composer must be a g1.k0_2,
     * because it is cast to that type throughout.
     */
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        LazyItemScope itemScope = (LazyItemScope) obj;
        int index = ((Number) obj2).intValue();
        Composer composer = (Composer) obj3;
        int changed = ((Number) obj4).intValue();
        int dirty;
        // A bit is added only when the incoming mask has neither 2 nor 4 set: 4 when f on the
        // scope returns true, 2 when it returns false. Otherwise the caller's bits are kept.
        if ((changed & 6) == 0) {
            dirty = (((g1.k0_2) composer).f(itemScope) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // The same rule applies to bits 16 and 32, using d on the index.
        if ((changed & 0x30) == 0) {
            dirty |= ((g1.k0_2) composer).d(index) ? 32 : 16;
        }
        // 0x93 is 147, and the test is false only when bits 2, 16 and 128 are set and bit 1 is
        // clear. Example: changed 0x80 with both checks false gives 2|128 = 130, then 130|16 =
        // 146, and 146 & 147 = 146, so shouldExecute is false. With changed 0 the same path gives
        // 18, so it is true.
        boolean shouldExecute = (dirty & 0x93) != 146;
        int forceFlag = dirty & 1;
        g1.k0_2 composerImpl = (g1.k0_2) composer;
        // When U returns false, nothing is built and the final else branch runs instead.
        if (composerImpl.U(forceFlag, shouldExecute)) {
            // Throws IndexOutOfBoundsException if the index is outside $displaySeasons.
            int season = ((Number) this.$displaySeasons.get(index)).intValue();
            composerImpl.d0(380977972);
            boolean isSelected;
            if (season == this.$selectedSeason) {
                isSelected = true;
            } else {
                isSelected = false;
            }
            boolean isTvLayout = this.$isTv;
            List seasons = this.$seasons;
            // The first/last tab depends on the row's ordering
            boolean isFirst;
            // Example with seasons [1, 2, 3]: on TV, season 1 is first and 3 is last. Otherwise
            // season 3 is first and 1 is last. CollectionsKt.first and last throw
            // NoSuchElementException on an empty list.
            if (isTvLayout ? season == ((Number) CollectionsKt.first(seasons)).intValue()
                    : season == ((Number) CollectionsKt.last(seasons)).intValue()) {
                isFirst = true;
            } else {
                isFirst = false;
            }
            boolean isLast;
            if (isTvLayout ? season == ((Number) CollectionsKt.last(seasons)).intValue()
                    : season == ((Number) CollectionsKt.first(seasons)).intValue()) {
                isLast = true;
            } else {
                isLast = false;
            }
            // The value read back is compared with the sentinel g1.m_2.a. On a match, a new state
            // holding false is created and stored, so the tab's focused flag starts false.
            Object remembered = composerImpl.R();
            g1.d_2 empty = g1.m_2.a;
            if (remembered == empty) {
                remembered = g1.h_2.s(Boolean.FALSE);
                composerImpl.o0(remembered);
            }
            MutableState isFocusedState = (MutableState) remembered;
            Object remembered1 = composerImpl.R();
            if (remembered1 == empty) {
                remembered1 = g1.h_2.s(Boolean.FALSE);
                composerImpl.o0(remembered1);
            }
            // longPressState goes to both the key handler and the click action, so the two work on
            // one value.
            MutableState longPressState = (MutableState) remembered1;
            LongPressDetector detector = AppUtils.rememberLongPressDetector(composer);
            FocusRequester focusRequester;
            // The selected tab always uses the shared $focusRequester, whatever its map entry
            // holds.
            if (isSelected) {
                composerImpl.d0(381353226);
                composerImpl.p(false);
                focusRequester = this.$focusRequester;
            } else {
                composerImpl.d0(381417427);
                // The lookup reruns when the season reports a change or nothing was stored. A
                // missing entry is created and put into the shared map, so later lookups for that
                // season return the same requester.
                boolean seasonChanged = composerImpl.d(season);
                Object cached = composerImpl.R();
                if (seasonChanged || cached == empty) {
                    Integer key = season;
                    Map requesters = this.$seasonFocusRequesters;
                    Object requester = requesters.get(key);
                    if (requester == null) {
                        requester = new FocusRequester();
                        requesters.put(key, requester);
                    }
                    cached = (FocusRequester) requester;
                    composerImpl.o0(cached);
                }
                focusRequester = (FocusRequester) cached;
                composerImpl.p(false);
            }
            Modifier modifier = b2.d_2.d(w1.n_2.b, focusRequester);
            // The checks are joined with | rather than ||, so every comparison runs on each pass.
            // The focus-properties function is rebuilt if any of the six inputs changed.
            boolean propertiesChanged = composerImpl.g(this.$isTvFinal) | composerImpl.g(isFirst) | composerImpl.g(isLast)
                    | composerImpl.g(isSelected) | composerImpl.f(this.$focusRequester1)
                    | composerImpl.f(this.$focusRequester2);
            Object properties = composerImpl.R();
            if (propertiesChanged || properties == empty) {
                FocusRequester focusRequester1 = this.$focusRequester1;
                FocusRequester focusRequester2 = this.$focusRequester2;
                boolean isTvFinal = this.$isTvFinal;
                FocusPropertiesLambda lambda = new FocusPropertiesLambda(isTvFinal, isFirst, isLast, isSelected,
                        focusRequester1, focusRequester2);
                composerImpl.o0(lambda);
                properties = lambda;
            }
            Modifier modifier1 = b2.d_2.b(modifier, (Function1) properties);
            // Rebuilt only on a season or selection change. It receives isFocusedState, the same
            // state later given to SeasonTabContent, plus the three shared row states.
            boolean focusChanged = composerImpl.d(season) | composerImpl.g(isSelected);
            Object focusHandler = composerImpl.R();
            if (focusChanged || focusHandler == empty) {
                MutableState hasContainerRequestedFocus = this.$hasContainerRequestedFocus;
                MutableState focusState = this.$focusState;
                MutableState focusedTabIndex = this.$focusedTabIndex;
                SeasonFocusChangedHandler handler = new SeasonFocusChangedHandler(season, isSelected, isFocusedState,
                        focusedTabIndex, hasContainerRequestedFocus, focusState);
                composerImpl.o0(handler);
                focusHandler = handler;
            }
            Modifier modifier2 = b2.d_2.i(modifier1, (Function1) focusHandler);
            Function1 onSeasonKeyAction = this.$onSeasonKeyAction;
            // Rebuilt when the key callback, the season or the long-press detector changes.
            boolean keyChanged = composerImpl.f(onSeasonKeyAction) | composerImpl.d(season) | composerImpl.h(detector);
            Object keyHandler = composerImpl.R();
            if (keyChanged || keyHandler == empty) {
                keyHandler = new KeyFocusHandler(onSeasonKeyAction, season, detector, longPressState);
                composerImpl.o0(keyHandler);
            }
            Modifier modifier3 = o2.d_2.e(modifier2, (Function1) keyHandler);
            boolean selectedChanged = composerImpl.g(isSelected);
            Object semantics = composerImpl.R();
            if (selectedChanged || semantics == empty) {
                semantics = new BooleanSemantics(isSelected, 9);
                composerImpl.o0(semantics);
            }
            Modifier modifier4 = e3.s_2.b(modifier3, false, (Function1) semantics);
            RoundedCornerShape defaultShape = y5.m_2.a;
            y5.q_2 shape = y5.m_2.e(this.$tabShape, 6);
            long containerColor;
            // A selected tab takes highlight as its container color and any other tab takes
            // onSurface. The border color always comes from the scheme's border.
            if (isSelected) {
                composerImpl.d0(-957425683);
                g1.c3_2 localColors = ColorsLocal.LocalColors;
                containerColor = ((ColorScheme) ((g1.k0_2) composer).j(localColors)).highlight;
            } else {
                composerImpl.d0(-957424467);
                g1.c3_2 localColors = ColorsLocal.LocalColors;
                containerColor = ((ColorScheme) ((g1.k0_2) composer).j(localColors)).onSurface;
            }
            composerImpl.p(false);
            g1.c3_2 localColors = ColorsLocal.LocalColors;
            y5.l_2 colors = y5.m_2.b(containerColor, ((ColorScheme) ((g1.k0_2) composer).j(localColors)).border,
                    composer, 0, 58);
            Function1 onSeasonClick = this.$onSeasonClick;
            // Rebuilt when the click callback or the season changes. It also receives
            // longPressState.
            boolean clickChanged = composerImpl.f(onSeasonClick) | composerImpl.d(season);
            Object click = composerImpl.R();
            if (clickChanged || click == empty) {
                click = new SeasonButtons(onSeasonClick, season, longPressState, 1);
                composerImpl.o0(click);
            }
            Function0 onClick = (Function0) click;
            long tabWidth = this.$tabWidth;
            h3.s0_2 textStyle = this.$seasonTextStyle;
            // Content receives the season, the selection flag, the width, the text style and the
            // shared focused state.
            q1.t_2 content = q1.y_2.d(-1435396459,
                    new SeasonTabContent(season, isSelected, tabWidth, textStyle, isFocusedState), composer);
            // Receives the click action, the full modifier chain, the shape derived from
            // $tabShape, the colors, and the captured scale and border.
            y5.h1_2.c(onClick, modifier4, null, shape, colors, this.$tabScale, this.$tabBorder, null, null, content,
                    composer, 805306368, 388);
            composerImpl.p(false);
        } else {
            composerImpl.X();
        }
        return Unit.INSTANCE;
    }
}
