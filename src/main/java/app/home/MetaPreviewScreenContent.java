/*
 * Emits the home screen body for one composition pass: a full-width root node whose modifier
 * carries backgroundColor, holding in order an optional header for the selected preview, a
 * gradient layer, the artwork backdrop with back, play and info actions, and the row list. Every
 * input comes from the constructor. invoke wraps some inputs in callback objects and keeps each
 * object through composer3 until a value it is checked against changes. The list body is a
 * HomeListContent built from most fields, and the whole body is skipped when composer3.U returns
 * false.
 */
package app.home;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import app.player.DerivedStateValue;
import actions.ScopedListAction;
import callbacks.StateInvoker;
import app.ui2.PosterCardStyle;
import app.ui2.MetaPreviewRows;
import app.core.FastScrollModifiers;
import dispatch.StateReaderLambda;
import app.dispatch.TaggedLambda;
import drawing.BackgroundGradientDraw;
import app.theme.LayoutTokenDefaults;
import app.theme.SysalinSpacingTokens;

import com.sysalin.tv.domain.model.MetaPreview;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

import kotlinx.coroutines.CoroutineScope;

/**
 * Every field is final and assigned once in the constructor, and invoke only reads them, so a
 * different set of values needs a new instance.
 */
public final class MetaPreviewScreenContent implements Function2 {
    public final long $backgroundColor;
    public final boolean $showMetaPreview;
    public final State $onFocusChanged;
    public final HomeUiState $uiState;
    public final State $onPlayClick;
    public final State $onInfoClick;
    public final FocusRequester $listFocusRequester;
    /**
     * $coroutineScope holds an f0.i0_2, the same type as $listState, but the two are separate
     * values that invoke uses in different places.
     */
    public final f0.i0_2 $coroutineScope;
    public final CoroutineScope $scope;
    public final boolean $isTablet;
    public final boolean $isLandscape;
    public final g1.o1_2 $focusRequester;
    public final Function3 $onItemSelect;
    public final Function1 $onRowLoad;
    public final MutableState $selectionState;
    public final f0.i0_2 $listState;
    public final CatalogFocusState $dataSource;
    public final PosterCardStyle $actionState;
    public final Function1 $onKeyEvent;
    public final Function4 $onGesture;
    public final Function1 $onRowFocus;
    public final boolean $preview;
    public final Function1 $onItemClick;
    public final Function1 $onScroll;
    public final SectionSelection $repository;
    public final Function1 $onTrailer;
    public final g1.o1_2 $progressIndex;
    public final float $itemWidth;
    public final float $itemHeight;
    public final h3.s0_2 $textStyle;
    public final f0.i0_2 $focusState;
    public final g1.o1_2 $hoverState;
    public final List $rows;
    public final MutableState $focusedRowState;
    public final MutableState $focusedItemState;
    public final Function3 $onRetry;
    public final PosterCardStyle $posterStyle;
    public final Function1 $onCatalogSelect;
    public final Function1 $onExit;
    public final Function1 $onCastSelect;
    public final Function2 $onSeasonSelect;
    public final Function2 $onEpisodeSelect;
    public final PosterCardStyle $secondaryStyle;
    public final State $previewLayerState;
    public final MutableState $pressedState;
    public final MutableState $visibleState;
    public final FocusRequester $rowFocusRequester;
    public final Map $focusRequesterMap;
    public final MutableState $isLoadingState;
    public final g1.o1_2 $lastFocusedRow;
    public final Map $rowStateMap;
    public final FocusRequester $detailFocusRequester;
    public final MutableState $trailerState;
    public final g1.o1_2 $focusedColumn;
    public final g1.o1_2 $scrollTarget;
    public final Map $itemStateMap;
    public final FocusRequester $sectionFocusRequester;
    public final Map $catalogMap;
    public final Map $sectionMap;
    public final Map $positionMap;
    public final MutableState $restoreFocusState;

    /**
     * Parameters arrive in field declaration order. Many neighbouring parameters share a type
     * (Map, MutableState, g1.o1_2, Function1), so a call site with two of them swapped still
     * compiles.
     */
    public MetaPreviewScreenContent(long backgroundColor, boolean showMetaPreview, State onFocusChanged, HomeUiState uiState,
            State onPlayClick, State onInfoClick, FocusRequester listFocusRequester, f0.i0_2 coroutineScope,
            CoroutineScope scope, boolean isTablet, boolean isLandscape, g1.o1_2 focusRequester, Function3 onItemSelect,
            Function1 onRowLoad, MutableState selectionState, f0.i0_2 listState, CatalogFocusState dataSource,
            PosterCardStyle actionState, Function1 onKeyEvent, Function4 onGesture, Function1 onRowFocus,
            boolean preview, Function1 onItemClick, Function1 onScroll, SectionSelection repository,
            Function1 onTrailer, g1.o1_2 progressIndex, float itemWidth, float itemHeight, h3.s0_2 textStyle,
            f0.i0_2 focusState, g1.o1_2 hoverState, List rows, MutableState focusedRowState, MutableState focusedItemState,
            Function3 onRetry, PosterCardStyle posterStyle, Function1 onCatalogSelect, Function1 onExit,
            Function1 onCastSelect, Function2 onSeasonSelect, Function2 onEpisodeSelect,
            PosterCardStyle secondaryStyle, State previewLayerState, MutableState pressedState, MutableState visibleState,
            FocusRequester rowFocusRequester, Map focusRequesterMap, MutableState isLoadingState, g1.o1_2 lastFocusedRow,
            Map rowStateMap, FocusRequester detailFocusRequester, MutableState trailerState, g1.o1_2 focusedColumn,
            g1.o1_2 scrollTarget, Map itemStateMap, FocusRequester sectionFocusRequester, Map catalogMap, Map sectionMap,
            Map positionMap, MutableState restoreFocusState) {
        this.$backgroundColor = backgroundColor;
        this.$showMetaPreview = showMetaPreview;
        this.$onFocusChanged = onFocusChanged;
        this.$uiState = uiState;
        this.$onPlayClick = onPlayClick;
        this.$onInfoClick = onInfoClick;
        this.$listFocusRequester = listFocusRequester;
        this.$coroutineScope = coroutineScope;
        this.$scope = scope;
        this.$isTablet = isTablet;
        this.$isLandscape = isLandscape;
        this.$focusRequester = focusRequester;
        this.$onItemSelect = onItemSelect;
        this.$onRowLoad = onRowLoad;
        this.$selectionState = selectionState;
        this.$listState = listState;
        this.$dataSource = dataSource;
        this.$actionState = actionState;
        this.$onKeyEvent = onKeyEvent;
        this.$onGesture = onGesture;
        this.$onRowFocus = onRowFocus;
        this.$preview = preview;
        this.$onItemClick = onItemClick;
        this.$onScroll = onScroll;
        this.$repository = repository;
        this.$onTrailer = onTrailer;
        this.$progressIndex = progressIndex;
        this.$itemWidth = itemWidth;
        this.$itemHeight = itemHeight;
        this.$textStyle = textStyle;
        this.$focusState = focusState;
        this.$hoverState = hoverState;
        this.$rows = rows;
        this.$focusedRowState = focusedRowState;
        this.$focusedItemState = focusedItemState;
        this.$onRetry = onRetry;
        this.$posterStyle = posterStyle;
        this.$onCatalogSelect = onCatalogSelect;
        this.$onExit = onExit;
        this.$onCastSelect = onCastSelect;
        this.$onSeasonSelect = onSeasonSelect;
        this.$onEpisodeSelect = onEpisodeSelect;
        this.$secondaryStyle = secondaryStyle;
        this.$previewLayerState = previewLayerState;
        this.$pressedState = pressedState;
        this.$visibleState = visibleState;
        this.$rowFocusRequester = rowFocusRequester;
        this.$focusRequesterMap = focusRequesterMap;
        this.$isLoadingState = isLoadingState;
        this.$lastFocusedRow = lastFocusedRow;
        this.$rowStateMap = rowStateMap;
        this.$detailFocusRequester = detailFocusRequester;
        this.$trailerState = trailerState;
        this.$focusedColumn = focusedColumn;
        this.$scrollTarget = scrollTarget;
        this.$itemStateMap = itemStateMap;
        this.$sectionFocusRequester = sectionFocusRequester;
        this.$catalogMap = catalogMap;
        this.$sectionMap = sectionMap;
        this.$positionMap = positionMap;
        this.$restoreFocusState = restoreFocusState;
    }

    @Override
    public final Object invoke(Object composer, Object forge) {
        Composer composer2 = (Composer) composer;
        // forge must be an Integer, not just any Number, and the Composer must also be a g1.k0_2;
        // otherwise the casts throw ClassCastException.
        int forgeValue = (Integer) forge;
        // changed is false only when the low two bits of forge equal 2, so forge 2 gives false
        // while 0, 1 and 3 give true. force keeps bit 0, so forge 3 gives 1. composer3.U receives
        // both and decides between running the body and calling composer3.X().
        boolean changed = (forgeValue & 3) != 2;
        int force = forgeValue & 1;
        g1.k0_2 composer3 = (g1.k0_2) composer2;
        w2.l2_2 applier = composer3.a;
        if (composer3.U(force, changed)) {
            w1.n_2 modifier = w1.n_2.b;
            // Each later layer starts a fresh chain with b_2.d(modifier, 1.0F) instead of reusing
            // fullWidth, so only the root chain carries backgroundColor and the shape.
            Modifier fullWidth = androidx.compose.foundation.layout.b_2.d(modifier, 1.0F);
            d2.s0_2 shape = d2.i0_2.b;
            long backgroundColor = this.$backgroundColor;
            Modifier background = x.m_2.g(fullWidth, backgroundColor, shape);
            Alignment alignment = w1.b_2.a;
            u2.u0_2 measurePolicy = d0.q_2.d(alignment, false);
            // Long.hashCode folds the 64-bit composer3.T into an int by XORing its two halves, so
            // a T of 5 gives 5; the boxed result is handed on with setHash.
            int compositeKeyHash = Long.hashCode(composer3.T);
            CompositionLocalMap localMap = composer3.l();
            Modifier materialized = w1.a_2.c(composer2, background);
            w2.j_2.b.getClass();
            w2.h_2 nodeFactory = w2.i_2.b;
            // This h0 call is paired with the p(true) that follows the list call. Between them,
            // the S flag chooses k(nodeFactory) or r0(), and the preview node repeats the same
            // shape.
            composer3.h0();
            if (composer3.S) {
                composer3.k(nodeFactory);
            } else {
                composer3.r0();
            }
            w2.g_2 setMeasurePolicy = w2.i_2.f;
            g1.h_2.F(composer2, measurePolicy, setMeasurePolicy);
            w2.g_2 setLocalMap = w2.i_2.e;
            g1.h_2.F(composer2, localMap, setLocalMap);
            Integer boxedHash = compositeKeyHash;
            w2.g_2 setHash = w2.i_2.g;
            g1.h_2.F(composer2, boxedHash, setHash);
            w2.d_2 hashUpdater = w2.i_2.h;
            g1.h_2.y(composer2, hashUpdater);
            w2.g_2 setModifier = w2.i_2.d;
            g1.h_2.F(composer2, materialized, setModifier);
            boolean showMetaPreview = this.$showMetaPreview;
            MutableState selectionState = this.$selectionState;
            // Each object read from composer3.R() below is compared with empty. When it equals
            // empty, or a change check is true, a new instance is built and passed to
            // composer3.o0; otherwise the object that was read is used as is.
            g1.d_2 empty = g1.m_2.a;
            // Selected item's preview is drawn behind the rows only when enabled
            if (showMetaPreview) {
                // On every path through this if/else, including the null-preview path, each d0
                // call is followed by a matching p call. Edits to either branch must keep that
                // pairing.
                composer3.d0(685192773);
                // The value is cast, so selectionState must hold a MetaPreview or null. Null takes
                // the empty branch and no header is emitted.
                MetaPreview preview = (MetaPreview) selectionState.getValue();
                if (preview == null) {
                    composer3.d0(-233860516);
                    composer3.p(false);
                } else {
                    composer3.d0(-233860515);
                    Modifier previewWidth = androidx.compose.foundation.layout.b_2.d(modifier, 1.0F);
                    State layerState = this.$previewLayerState;
                    // The layer lambda is rebuilt only when previewLayerState fails the change
                    // check; DerivedStateValue receives that state together with the int 14.
                    boolean layerChanged = composer3.f(layerState);
                    Object layerBlock = composer3.R();
                    if (layerChanged || layerBlock == empty) {
                        layerBlock = new DerivedStateValue(layerState, 14);
                        composer3.o0(layerBlock);
                    }
                    Modifier previewLayer = a2.j_2.f(previewWidth, (Function1) layerBlock);
                    u2.u0_2 previewPolicy = d0.q_2.d(alignment, false);
                    int previewHash = Long.hashCode(composer3.T);
                    CompositionLocalMap previewLocals = composer3.l();
                    Modifier previewModifier = w1.a_2.c(composer2, previewLayer);
                    composer3.h0();
                    if (composer3.S) {
                        composer3.k(nodeFactory);
                    } else {
                        composer3.r0();
                    }
                    g1.h_2.F(composer2, previewPolicy, setMeasurePolicy);
                    g1.h_2.F(composer2, previewLocals, setLocalMap);
                    m9.a5_2.y(previewHash, composer2, setHash, composer2, hashUpdater);
                    g1.h_2.F(composer2, previewModifier, setModifier);
                    // renderMetaHeader gets the preview, true, a new full-width chain built from
                    // the base modifier rather than from previewModifier, and the fixed flag 432.
                    MetaPreviewRows.renderMetaHeader(preview, true, androidx.compose.foundation.layout.b_2.d(modifier, 1.0F), composer2, 432);
                    composer3.p(true);
                    Unit unit = Unit.INSTANCE;
                    composer3.p(false);
                }
                composer3.p(false);
            } else {
                composer3.d0(-233362531);
                composer3.p(false);
            }
            Modifier gradientWidth = androidx.compose.foundation.layout.b_2.d(modifier, 1.0F);
            State gradientState = this.$onFocusChanged;
            // The bitwise | runs both checks on every pass, so the number of composer3 calls stays
            // the same whichever value changed. A new gradientState or a new backgroundColor
            // rebuilds the draw block.
            boolean gradientChanged = composer3.f(gradientState) | composer3.e(backgroundColor);
            Object gradientBlock = composer3.R();
            if (gradientChanged || gradientBlock == empty) {
                gradientBlock = new BackgroundGradientDraw(gradientState, backgroundColor);
                composer3.o0(gradientBlock);
            }
            d0.q_2.a(a2.j_2.d(gradientWidth, (Function1) gradientBlock), composer2, 0);
            Object backAction = composer3.R();
            MutableState pressedState = this.$pressedState;
            // backAction, focusBlock and loadingBlock are built only when the object read equals
            // empty. No change check is made for them, so a later pressedState, visibleState or
            // isLoadingState instance does not reach a lambda that is already stored.
            if (backAction == empty) {
                backAction = new StateReaderLambda(4, pressedState);
                composer3.o0(backAction);
            }
            Function0 onBack = (Function0) backAction;
            HomeUiState uiState = this.$uiState;
            boolean showTitle = uiState.showTitle;
            State playState = this.$onPlayClick;
            boolean playChanged = composer3.f(playState);
            Object playAction = composer3.R();
            if (playChanged || playAction == empty) {
                // The play and info wrappers differ only in their state and the int passed with
                // it, 10 or 11. Each one is rebuilt when its own state changes.
                playAction = new StateInvoker(playState, 10);
                composer3.o0(playAction);
            }
            Function0 onPlay = (Function0) playAction;
            State infoState = this.$onInfoClick;
            boolean infoChanged = composer3.f(infoState);
            Object infoAction = composer3.R();
            if (infoChanged || infoAction == empty) {
                infoAction = new StateInvoker(infoState, 11);
                composer3.o0(infoAction);
            }
            // The 24582 here and the 24583 that ArtworkBackdropRestart passes differ only in bit
            // 0. The trailing 0 sits where ArtworkBackdropRestart passes its stored defaults
            // value.
            BackdropUtils.ArtworkBackdrop(onBack, showTitle, onPlay, (Function0) infoAction,
                    androidx.compose.foundation.layout.b_2.d(modifier, 1.0F), composer2, 24582, 0);
            Modifier listWidth = androidx.compose.foundation.layout.b_2.d(modifier, 1.0F);
            Object focusBlock = composer3.R();
            if (focusBlock == empty) {
                focusBlock = new TaggedLambda(8, this.$visibleState);
                composer3.o0(focusBlock);
            }
            // The wrapping order is focusBlock first, then listFocusRequester, then FocusRequester.b.
            // Reordering changes which modifier wraps which.
            Modifier listModifier = b2.d_2.e(b2.d_2.d(b2.d_2.i(listWidth, (Function1) focusBlock), this.$listFocusRequester), FocusRequester.b);
            f0.i0_2 lazyListState = this.$coroutineScope;
            boolean listChanged = composer3.f(lazyListState);
            CoroutineScope scope = this.$scope;
            // The scroll action is checked against lazyListState and scope only. rowFocusRequester
            // and focusRequesterMap are captured but not compared, so replacing either one alone
            // keeps the stored ScopedListAction.
            boolean scopeChanged = listChanged | composer3.h(scope);
            Object scrollAction = composer3.R();
            FocusRequester rowFocusRequester = this.$rowFocusRequester;
            Map focusRequesterMap = this.$focusRequesterMap;
            if (scopeChanged || scrollAction == empty) {
                scrollAction = new ScopedListAction(26, lazyListState, rowFocusRequester, focusRequesterMap, scope);
                composer3.o0(scrollAction);
            }
            Function1 onScrollRequest = (Function1) scrollAction;
            Object loadingBlock = composer3.R();
            if (loadingBlock == empty) {
                loadingBlock = new TaggedLambda(9, this.$isLoadingState);
                composer3.o0(loadingBlock);
            }
            // fastScroll receives the focus-chained listModifier, the same list state, the scroll
            // callback and the loading block; null and 504 are passed as they are.
            Modifier navigationModifier = FastScrollModifiers.fastScroll(listModifier, lazyListState, onScrollRequest, (Function1) loadingBlock, null, 504);
            // With the preview shown, the top value is topInset; otherwise it is sectionPadding.
            // The fourth float slot always gets sectionPadding, e.g. with the preview off both the
            // top and bottom values are sectionPadding.
            float topPadding = showMetaPreview ? LayoutTokenDefaults.tokens.topInset : LayoutTokenDefaults.tokens.sectionPadding;
            SysalinSpacingTokens tokens = LayoutTokenDefaults.tokens;
            PaddingValues contentPadding = d0.b_2.e(0.0F, topPadding, 0.0F, tokens.sectionPadding, 5);
            Arrangement.Vertical arrangement = d0.i_2.a;
            // This arrangement, spaced by tokens.rowSpacing, is the one the list call receives.
            Arrangement.HorizontalOrVertical verticalArrangement = d0.i_2.g(tokens.rowSpacing);
            // The list content is rebuilt whenever any captured value changes
            boolean invalid = composer3.g(showMetaPreview) | composer3.f(uiState);
            // These values reach HomeListContent without being checked: rowFocusRequester,
            // lastFocusedRow, rowStateMap, detailFocusRequester, trailerState, focusedColumn,
            // pressedState, scrollTarget, itemStateMap, sectionFocusRequester, catalogMap,
            // sectionMap, positionMap, focusRequesterMap and restoreFocusState. A change to one of
            // them alone keeps the stored content. The bitwise | here also runs every check on
            // every pass.
            invalid = invalid | composer3.g(this.$isTablet);
            invalid = invalid | composer3.g(this.$isLandscape);
            invalid = invalid | composer3.f(this.$focusRequester);
            invalid = invalid | composer3.f(this.$onItemSelect);
            invalid = invalid | composer3.f(this.$onRowLoad) | composer3.f(selectionState);
            invalid = invalid | composer3.f(this.$listState);
            invalid = invalid | composer3.f(this.$dataSource);
            invalid = invalid | composer3.f(this.$actionState);
            invalid = invalid | composer3.f(this.$onKeyEvent);
            invalid = invalid | composer3.f(this.$onGesture);
            invalid = invalid | composer3.f(this.$onRowFocus);
            invalid = invalid | composer3.g(this.$preview);
            invalid = invalid | composer3.f(this.$onItemClick);
            invalid = invalid | composer3.f(this.$onScroll);
            invalid = invalid | composer3.h(this.$repository);
            invalid = invalid | composer3.f(this.$onTrailer);
            invalid = invalid | composer3.f(this.$progressIndex);
            invalid = invalid | composer3.c(this.$itemWidth);
            invalid = invalid | composer3.c(this.$itemHeight);
            invalid = invalid | composer3.f(this.$textStyle);
            invalid = invalid | composer3.f(this.$focusState);
            invalid = invalid | composer3.f(this.$hoverState);
            invalid = invalid | composer3.f(this.$rows);
            invalid = invalid | composer3.f(this.$focusedRowState);
            invalid = invalid | composer3.f(this.$focusedItemState);
            invalid = invalid | composer3.f(this.$onRetry);
            invalid = composer3.f(null) | invalid;
            invalid = invalid | composer3.f(this.$posterStyle);
            invalid = invalid | composer3.f(this.$onCatalogSelect);
            invalid = invalid | composer3.f(this.$onExit);
            invalid = invalid | composer3.f(this.$onCastSelect);
            invalid = invalid | composer3.f(this.$onSeasonSelect);
            invalid = invalid | composer3.f(this.$onEpisodeSelect);
            invalid = invalid | composer3.f(this.$secondaryStyle);
            Object content = composer3.R();
            if (invalid || content == empty) {
                // The argument order must match the HomeListContent constructor exactly. Many
                // neighbours share a type (Map, MutableState, g1.o1_2, Function1), so a swap still
                // compiles.
                content = new HomeListContent(showMetaPreview, uiState, this.$rows, this.$isTablet, this.$isLandscape,
                        rowFocusRequester, this.$focusRequester, this.$onItemSelect, this.$onRowLoad, selectionState,
                        this.$lastFocusedRow, this.$listState, this.$dataSource, this.$actionState, this.$onKeyEvent,
                        this.$onGesture, this.$onRowFocus, this.$preview, this.$onItemClick, this.$onScroll,
                        this.$repository, this.$onTrailer, this.$rowStateMap, this.$detailFocusRequester,
                        this.$progressIndex, this.$itemWidth, this.$itemHeight, this.$textStyle, this.$trailerState,
                        this.$focusedColumn, pressedState, this.$scrollTarget, this.$focusState, this.$itemStateMap,
                        this.$sectionFocusRequester, this.$hoverState, this.$catalogMap, this.$sectionMap,
                        this.$positionMap, focusRequesterMap, this.$focusedRowState, this.$focusedItemState,
                        this.$onRetry, this.$posterStyle, this.$onCatalogSelect, this.$onExit, this.$onCastSelect,
                        this.$onSeasonSelect, this.$onEpisodeSelect, this.$secondaryStyle, this.$restoreFocusState);
                composer3.o0(content);
            }
            // The list call gets the $coroutineScope state, which is the object also given to
            // fastScroll and ScopedListAction, plus contentPadding, verticalArrangement and the
            // stored content lambda; 0 and 488 are fixed flags.
            d7.a_2.H(navigationModifier, lazyListState, contentPadding, verticalArrangement, null, null, false, null, (Function1) content, composer2, 0, 488);
            composer3.p(true);
        } else {
            // When composer3.U returns false, only composer3.X() runs here: no field is read and
            // no lambda is created.
            composer3.X();
        }
        return Unit.INSTANCE;
    }
}
