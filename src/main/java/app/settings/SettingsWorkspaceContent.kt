/*
 * Composes the settings workspace inside a box scope, placing a section picker and a detail pane
 * in one of two arrangements chosen by isWideLayout. Each pass first builds or reuses shared
 * pieces held in composer slots: an item-selection handler, the shownSection state, a timestamp, a
 * PanelSync callback and a SectionChangeEffect that is handed the shown section. The wide path
 * stacks a horizontally scrolled tab row with an animated highlight pill above a weighted detail
 * box animated through u.j_2.a. The other path puts a vertical list in a 220f sidebar beside a
 * weighted SettingsDetailPane. Both paths give the same shownSection, tabState, focusState and
 * selectedItemState to their content builders and key handlers, so picker and detail share one set
 * of states.
 */
package app.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.dispatch.AlphaLayerBlock
import app.sync.SectionChangeEffect
import app.player.DetailPreviewKeyHandler
import app.player.DetailTransitionSpec
import app.player.PanelSync
import app.discover.ItemSelectionHandler
import app.discover.SectionListContent
import app.discover.SectionTabsContent
import app.theme.AppColors
import app.theme.DefaultSpacing
import app.theme.LocalAppColors
import kotlin.ranges.coerceAtMost
import ui.catalog2.ExperienceModeViewModel

/**
 * Holds the states, callbacks and layout inputs that invoke reads, so an instance can serve as the
 * Function3 content body of a box. The MutableState fields are read here and also passed on to
 * handlers and content builders. Every field is a val, so a different layout choice or set of
 * callbacks needs a new instance.
 */
class SettingsWorkspaceContent(
    val selectedItemState: MutableState<Any?>,
    val onDismiss: () -> Unit,
    val expandedState: MutableState<Any?>,
    val isWideLayout: Boolean,
    val listState: MutableState<Any?>,
    val panelState: MutableState<Any?>,
    val anchorState: MutableState<Any?>,
    val sizeState: g1.p1_2,
    val onSettingSelected: (Any?) -> Unit,
    val detailSection: SettingsSection,
    val insets: FocusRequester,
    val drawerState: f0.i0_2,
    val menuItems: ArrayList<Any?>,
    val categories: List<Any?>,
    val itemsByCategory: Map<Any?, Any?>,
    val searchQueryState: MutableState<Any?>,
    val tabState: MutableState<Any?>,
    val scrollOffset: g1.p1_2,
    val listHeightState: g1.p1_2,
    val selectionState: MutableState<Any?>,
    val focusState: MutableState<Any?>,
    val lastActionState: MutableState<Any?>,
    val isCompact: Boolean,
    val showDetail: Boolean,
    val overrides: Map<Any?, Any?>,
    val densityConfig: ExperienceModeViewModel,
    val innerPadding: FocusRequester,
    val sidePadding: FocusRequester,
    val topPadding: FocusRequester,
    val bottomPadding: FocusRequester,
    val extraPadding: FocusRequester,
    val onBack: () -> Unit,
    val onReset: () -> Unit,
    val onOpenSearch: () -> Unit,
    val onClose: () -> Unit,
    val onRetry: () -> Unit,
    val onSave: () -> Unit,
    val horizontalArrangement: b2.m_2
) : Function3<BoxScope, Composer, Int, Unit> {
    /**
     * Runs on each composition pass with the box scope, the composer and an Int of caller flags.
     * When U returns false, none of the layout below runs and only X is called.
     */
    override fun invoke(scope: BoxScope, composer: Composer, changed: Int) {
        // Worked values: changed = 0x10 gives 0x10 and 0x11 = 16, so notSkipped is false. changed
        // = 0x11 gives 17 and changed = 0 gives 0, so both of those leave notSkipped true.
        val notSkipped = (changed and 0x11) != 16
        // Unchecked cast: a Composer that is not a g1.k0_2 throws ClassCastException here, before
        // anything is composed.
        val composerImpl = composer as g1.k0_2
        // Gate for the whole body. It gets the low bit of changed together with notSkipped, and a
        // false result sends control to the else branch at the end.
        if (composerImpl.U(changed and 1, notSkipped)) {
            // Only these three inputs are checked. listState, panelState, anchorState and
            // sizeState are captured but not checked, so a change to just those keeps the handler
            // already stored in the slot.
            val selectionChanged = composerImpl.f(selectedItemState) or composerImpl.f(onDismiss) or
                composerImpl.f(expandedState)
            // Slots are read with R in the same fixed order on every pass, and each first-time
            // value is stored with o0 right after the read. Keep that order when adding or
            // removing a remembered value.
            var selectHandlerSlot = composerImpl.R()
            // Shared marker. A slot that still holds this object has never been written, and every
            // slot block below treats it as the first-pass case.
            val empty = g1.m_2.a
            if (selectionChanged || selectHandlerSlot === empty) {
                selectHandlerSlot = ItemSelectionHandler(
                    onDismiss, selectedItemState, listState, panelState, expandedState, anchorState, sizeState
                )
                composerImpl.o0(selectHandlerSlot)
            }
            // This cast requires ItemSelectionHandler to be callable as (Any?) -> Unit. The same
            // instance goes to both content builders and to SectionListKeyHandler.
            val onItemSelected = selectHandlerSlot as (Any?) -> Unit
            var shownSectionSlot = composerImpl.R()
            if (shownSectionSlot === empty) {
                // Created once with null and never rebuilt, so currentSection below is null on the
                // first pass. This one state object is then shared by both branches' handlers and
                // content builders.
                shownSectionSlot = g1.h_2.s(null)
                composerImpl.o0(shownSectionSlot)
            }
            val shownSection = shownSectionSlot as MutableState<Any?>
            var timestampSlot = composerImpl.R()
            if (timestampSlot === empty) {
                // Starts at 0L and is created only once. SectionChangeEffect is the only code here
                // that receives it.
                timestampSlot = g1.p1_2(0L)
                composerImpl.o0(timestampSlot)
            }
            val sectionTimestamp = timestampSlot as g1.p1_2
            // PanelSync is rebuilt only when expandedState or selectedItemState changes. listState
            // and panelState are captured without being checked, and the trailing 1 is passed as
            // given.
            val syncChanged = composerImpl.f(expandedState) or composerImpl.f(selectedItemState)
            var panelSyncSlot = composerImpl.R()
            if (syncChanged || panelSyncSlot === empty) {
                panelSyncSlot = PanelSync(expandedState, listState, panelState, selectedItemState, 1)
                composerImpl.o0(panelSyncSlot)
            }
            val panelSync = panelSyncSlot as (Any?) -> Unit
            // Cast to SettingsSection?. A non-null value of any other type in shownSection would
            // throw here.
            val currentSection = shownSection.value as SettingsSection?
            val panelSyncChanged = composerImpl.f(panelSync)
            var effectSlot = composerImpl.R()
            // Rebuilt whenever panelSync is a new instance, so rebuilding PanelSync also produces
            // a new effect. The effect gets panelSync, shownSection, sectionTimestamp, a null and
            // 14.
            if (panelSyncChanged || effectSlot === empty) {
                effectSlot = SectionChangeEffect(panelSync, shownSection, sectionTimestamp, null, 14)
                composerImpl.o0(effectSlot)
            }
            // Hands the shown section's current value and the effect block to g1.e0_2.d. On the
            // first pass that value is null.
            g1.e0_2.d(composer, currentSection, effectSlot as Function2<Any?, Any?, Any?>)
            val modifierCompanion = w1.n_2.b
            val topStart = w1.b_2.a
            // Plain Boolean field. The branch is chosen again on every pass, and both branches
            // fill the same picker and detail roles.
            if (isWideLayout) {
                // Section tabs on top, detail pane below
                composerImpl.d0(-1413626925)
                // Starts null. The StateUpdater attached to the tabs box receives this state, and
                // SectionTabsContent receives both it and pillBounds.
                var rowCoordinatesSlot = composerImpl.R()
                if (rowCoordinatesSlot === empty) {
                    rowCoordinatesSlot = g1.h_2.s(null)
                    composerImpl.o0(rowCoordinatesSlot)
                }
                val rowCoordinates = rowCoordinatesSlot as MutableState<Any?>
                // While this stays null, no pill is composed at all (see the null check further
                // down).
                var pillBoundsSlot = composerImpl.R()
                if (pillBoundsSlot === empty) {
                    pillBoundsSlot = g1.h_2.s(null)
                    composerImpl.o0(pillBoundsSlot)
                }
                val pillBounds = pillBoundsSlot as MutableState<Any?>
                val density = composerImpl.j(x2.l1_2.h) as t3.c_2
                val fillMaxSize = androidx.compose.foundation.layout.b_2.d(modifierCompanion, 1.0f)
                val spacing = DefaultSpacing
                // Column spacing is DefaultSpacing.sectionGap, the same gap the side-by-side row
                // uses in the other branch.
                val columnPolicy = d0.y_2.a(d0.i_2.g(spacing.sectionGap), w1.b_2.m, composer, 0)
                val columnKeyHash = composerImpl.T.hashCode()
                val columnLocals = composerImpl.l()
                val columnModifier = w1.a_2.c(composer, fillMaxSize)
                val nodeFactory = w2.i_2.b
                // Node sequence: after h0, a new node is made from nodeFactory when S is true;
                // otherwise r0 runs. Then the measure policy, locals, key hash and modifier are
                // applied in that order. The same sequence repeats for every box below.
                composerImpl.h0()
                if (composerImpl.S) {
                    composerImpl.k(nodeFactory)
                } else {
                    composerImpl.r0()
                }
                val setMeasurePolicy = w2.i_2.f
                g1.h_2.F(composer, columnPolicy, setMeasurePolicy)
                val setLocals = w2.i_2.e
                g1.h_2.F(composer, columnLocals, setLocals)
                val setKeyHash = w2.i_2.g
                g1.h_2.F(composer, columnKeyHash, setKeyHash)
                val setKeyHashIfChanged = w2.i_2.h
                g1.h_2.y(composer, setKeyHashIfChanged)
                val setModifier = w2.i_2.d
                g1.h_2.F(composer, columnModifier, setModifier)
                val tabsBoxBase = androidx.compose.foundation.layout.b_2.f(modifierCompanion, 1.0f)
                var positionedSlot = composerImpl.R()
                if (positionedSlot === empty) {
                    // Built once, with 24 and rowCoordinates, and never rebuilt. It is attached to
                    // the tabs box through u2.d0_2.l.
                    positionedSlot = StateUpdater(24, rowCoordinates)
                    composerImpl.o0(positionedSlot)
                }
                val tabsBoxModifier = u2.d0_2.l(tabsBoxBase, positionedSlot as (Any?) -> Unit)
                val tabsBoxPolicy = d0.q_2.d(topStart, false)
                val tabsBoxKeyHash = composerImpl.T.hashCode()
                val tabsBoxLocals = composerImpl.l()
                val tabsBoxMaterialized = w1.a_2.c(composer, tabsBoxModifier)
                composerImpl.h0()
                if (composerImpl.S) {
                    composerImpl.k(nodeFactory)
                } else {
                    composerImpl.r0()
                }
                g1.h_2.F(composer, tabsBoxPolicy, setMeasurePolicy)
                g1.h_2.F(composer, tabsBoxLocals, setLocals)
                // Takes the key hash together with both key-hash setters that the column applied
                // with separate F and y calls.
                m9.a5_2.y(tabsBoxKeyHash, composer, setKeyHash, composer, setKeyHashIfChanged)
                g1.h_2.F(composer, tabsBoxMaterialized, setModifier)
                val pill = pillBounds.value as c2.c_2?
                val boxScope = d0.v_2.a
                // Both cases open with d0 and close with p(false). The null case composes nothing
                // in between.
                if (pill == null) {
                    composerImpl.d0(-1095903528)
                    composerImpl.p(false)
                } else {
                    // Highlight pill animated to the bounds of the selected tab
                    composerImpl.d0(-1095903527)
                    // One spec is shared by the four geometry animations and is built with 250 and
                    // v.v_2.a. Alpha gets its own spec built with 200.
                    val pillSpec = v.d_2.n(250, 0, v.v_2.a, 2)
                    val pillLeft = v.e_2.b(pill.a_3, pillSpec, "pillLeft", null, composer, 3072, 20)
                    val pillTop = v.e_2.b(pill.b, pillSpec, "pillTop", null, composer, 3072, 20)
                    // Width and height are derived from the bounds. For a_3 = 40, b = 8, c = 160
                    // and d = 48, the pill animates toward left 40, top 8, width 120 and height
                    // 40.
                    val pillWidth = v.e_2.b(pill.c - pill.a_3, pillSpec, "pillWidth", null, composer, 3072, 20)
                    val pillHeight = v.e_2.b(pill.d - pill.b, pillSpec, "pillHeight", null, composer, 3072, 20)
                    // Alpha targets 1.0 only while isTabFocused(tabState) holds and 0.0 otherwise.
                    // None of the four geometry targets depend on focus.
                    val pillAlpha = v.e_2.b(
                        if (isTabFocused(tabState)) 1.0f else 0.0f, v.d_2.n(200, 0, null, 6), "pillAlpha", null,
                        composer, 3120, 20
                    )
                    val pillAnchor = boxScope.a(modifierCompanion, w1.a_2.a)
                    // The offset block is rebuilt only when the left or top animation objects
                    // change. Width and height are read directly in the size call below on every
                    // pass.
                    val offsetChanged = composerImpl.f(pillLeft) or composerImpl.f(pillTop)
                    var offsetSlot = composerImpl.R()
                    if (offsetChanged || offsetSlot === empty) {
                        offsetSlot = PillOffset(pillLeft, pillTop, 3)
                        composerImpl.o0(offsetSlot)
                    }
                    // Animated width and height are read as Number and converted to Float before
                    // density.g0. A value that is not a Number would throw here.
                    val pillSized = androidx.compose.foundation.layout.b_2.o(
                        d0.b_2.g(pillAnchor, offsetSlot as (Any?) -> Any?),
                        density.g0((pillWidth.value as Number).toFloat()),
                        density.g0((pillHeight.value as Number).toFloat())
                    )
                    val alphaChanged = composerImpl.f(pillAlpha)
                    var alphaSlot = composerImpl.R()
                    if (alphaChanged || alphaSlot === empty) {
                        // Rebuilt only when pillAlpha is a different object. It is created with
                        // pillAlpha and 5.
                        alphaSlot = AlphaLayerBlock(pillAlpha, 5)
                        composerImpl.o0(alphaSlot)
                    }
                    // The alpha block is applied to the sized modifier first, and rounding with
                    // PillCornerRadius comes after it.
                    val pillClipped = a2.j_2.b(
                        d2.i0_2.q(pillSized, alphaSlot as (Any?) -> Unit), k0.g_2.b(PillCornerRadius)
                    )
                    val colors = composerImpl.j(LocalAppColors) as AppColors
                    // The fill color is colors.highlight, read from LocalAppColors on every pass
                    // that draws the pill.
                    d0.q_2.a(x.m_2.g(pillClipped, colors.highlight, d2.i0_2.b), composer, 0)
                    composerImpl.p(false)
                }
                // The tabs get the insets requester and FocusRequester.b before the 1.0f fill,
                // which is the same focus base the list gets in the other branch.
                val tabsFocusBase = androidx.compose.foundation.layout.b_2.f(
                    b2.d_2.e(b2.d_2.d(modifierCompanion, insets), FocusRequester.b), 1.0f
                )
                // Keyed on detailSection.ordinal rather than the object. The trailing 0 here
                // becomes 1 in the list branch.
                val tabsFocusChanged = composerImpl.f(onSettingSelected) or composerImpl.d(detailSection.ordinal)
                var tabsFocusSlot = composerImpl.R()
                if (tabsFocusChanged || tabsFocusSlot === empty) {
                    tabsFocusSlot = SectionFocusHandler(
                        onSettingSelected, detailSection, tabState, scrollOffset, listHeightState, 0
                    )
                    composerImpl.o0(tabsFocusSlot)
                }
                val tabsFocused = b2.d_2.i(tabsFocusBase, tabsFocusSlot as (Any?) -> Unit)
                // Rebuilt when panelSync or selectedItemState changes. It shares listHeightState,
                // selectionState, focusState and shownSection with the states the content builder
                // receives.
                val tabsKeyChanged = composerImpl.f(panelSync) or composerImpl.f(selectedItemState)
                var tabsKeySlot = composerImpl.R()
                if (tabsKeyChanged || tabsKeySlot === empty) {
                    tabsKeySlot = TabKeyHandler(
                        panelSync, listHeightState, selectionState, focusState, shownSection, selectedItemState
                    )
                    composerImpl.o0(tabsKeySlot)
                }
                // The key handler is cast to (Any?) -> Boolean, unlike the focus handlers, which
                // are cast to (Any?) -> Unit.
                val tabsModifier = o2.d_2.e(tabsFocused, tabsKeySlot as (Any?) -> Boolean)
                val tabsArrangement = d0.i_2.h(spacing.itemSpacing, w1.b_2.n)
                val horizontalPadding = spacing.horizontalPadding
                val verticalPadding = spacing.verticalPadding
                // Start and end get horizontalPadding, and top and bottom get verticalPadding.
                val tabsPadding = PaddingValues(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
                // tabState, shownSection, focusState, rowCoordinates and pillBounds are passed to
                // SectionTabsContent but are not part of this check.
                val tabsContentChanged = composerImpl.f(menuItems) or composerImpl.f(categories) or
                    composerImpl.f(expandedState) or composerImpl.f(itemsByCategory) or
                    composerImpl.f(onItemSelected) or composerImpl.f(searchQueryState)
                var tabsContentSlot = composerImpl.R()
                if (tabsContentChanged || tabsContentSlot === empty) {
                    tabsContentSlot = SectionTabsContent(
                        menuItems, categories, itemsByCategory, onItemSelected, searchQueryState, expandedState,
                        tabState, shownSection, focusState, rowCoordinates, pillBounds
                    )
                    composerImpl.o0(tabsContentSlot)
                }
                // drawerState is also passed to HorizontalScrollHint just after, so the tab row
                // and the hint use the same object.
                d7.a_2.I(
                    tabsModifier, drawerState, tabsPadding, tabsArrangement, null, null, false, null,
                    tabsContentSlot as (Any?) -> Unit, composer, 0, 488
                )
                HorizontalScrollHint(drawerState, null, composer, 6)
                composerImpl.p(true)
                if (!(1.0f > 0.0)) {
                    e0.a_2.a("invalid weight; must be greater than zero")
                }
                // Weight 1.0 with true, capped at Float.MAX_VALUE, then a 1.0f fill. The detail
                // box takes the column space the tabs leave.
                val detailWeighted = androidx.compose.foundation.layout.b_2.f(
                    d0.c1_2(1.0f.coerceAtMost(Float.MAX_VALUE), true), 1.0f
                )
                val detailFocusChanged = composerImpl.f(selectedItemState) or composerImpl.f(onSettingSelected) or
                    composerImpl.d(detailSection.ordinal)
                var detailFocusSlot = composerImpl.R()
                if (detailFocusChanged || detailFocusSlot === empty) {
                    // Same inputs as the list branch's DetailFocusHandler, but with trailing 1
                    // instead of 0.
                    detailFocusSlot = DetailFocusHandler(
                        onSettingSelected, detailSection, lastActionState, selectedItemState, 1
                    )
                    composerImpl.o0(detailFocusSlot)
                }
                val detailModifier = b2.d_2.i(detailWeighted, detailFocusSlot as (Any?) -> Unit)
                val detailPolicy = d0.q_2.d(topStart, false)
                val detailKeyHash = composerImpl.T.hashCode()
                val detailLocals = composerImpl.l()
                val detailMaterialized = w1.a_2.c(composer, detailModifier)
                composerImpl.h0()
                if (composerImpl.S) {
                    composerImpl.k(nodeFactory)
                } else {
                    composerImpl.r0()
                }
                g1.h_2.F(composer, detailPolicy, setMeasurePolicy)
                g1.h_2.F(composer, detailLocals, setLocals)
                m9.a5_2.y(detailKeyHash, composer, setKeyHash, composer, setKeyHashIfChanged)
                g1.h_2.F(composer, detailMaterialized, setModifier)
                // Read directly on every pass. Its value is what u.j_2.a receives as the target to
                // animate between.
                val expandedSection = expandedState.value as SettingsSection?
                val detailPaneModifier = androidx.compose.foundation.layout.b_2.f(
                    androidx.compose.foundation.layout.b_2.s(
                        androidx.compose.foundation.layout.b_2.c(boxScope.a(modifierCompanion, w1.b_2.b), 1.0f),
                        0.0f, 880f, 1
                    ),
                    1.0f
                )
                // Rebuilt when menuItems or isCompact changes. g is used for the Boolean check and
                // f for the object checks.
                val transitionChanged = composerImpl.f(menuItems) or composerImpl.g(isCompact)
                var transitionSlot = composerImpl.R()
                if (transitionChanged || transitionSlot === empty) {
                    transitionSlot = DetailTransitionSpec(menuItems, isCompact, 1)
                    composerImpl.o0(transitionSlot)
                }
                // DetailPaneContent is built here on every pass rather than kept in a slot. It is
                // wrapped through q1.y_2.d and receives the callbacks plus selectedItemState,
                // listState and panelState.
                u.j_2.a(
                    expandedSection, detailPaneModifier, transitionSlot as (Any?) -> Any?, null,
                    "settingsDetailTransition", null,
                    q1.y_2.d(
                        861727189,
                        DetailPaneContent(
                            showDetail, overrides, densityConfig, innerPadding, sidePadding, topPadding,
                            bottomPadding, extraPadding, onBack, onReset, onOpenSearch, onDismiss, onClose, onRetry,
                            onSave, selectedItemState, listState, panelState
                        ),
                        composer
                    ),
                    composer, 1597440, 40
                )
                // Closing call for the wide branch. The else branch ends with the same call.
                g.e_2.w(composerImpl, true, true, false)
            } else {
                // Section list in a side column, detail pane beside it
                composerImpl.d0(-1400599702)
                val fillMaxSize = androidx.compose.foundation.layout.b_2.d(modifierCompanion, 1.0f)
                // Row spacing uses the same sectionGap as the wide column.
                val rowPolicy = d0.v1_2.a(d0.i_2.g(DefaultSpacing.sectionGap), w1.b_2.j, composer, 0)
                val rowKeyHash = composerImpl.T.hashCode()
                val rowLocals = composerImpl.l()
                val rowModifier = w1.a_2.c(composer, fillMaxSize)
                val nodeFactory = w2.i_2.b
                composerImpl.h0()
                if (composerImpl.S) {
                    composerImpl.k(nodeFactory)
                } else {
                    composerImpl.r0()
                }
                val setMeasurePolicy = w2.i_2.f
                g1.h_2.F(composer, rowPolicy, setMeasurePolicy)
                val setLocals = w2.i_2.e
                g1.h_2.F(composer, rowLocals, setLocals)
                val setKeyHash = w2.i_2.g
                g1.h_2.F(composer, rowKeyHash, setKeyHash)
                val setKeyHashIfChanged = w2.i_2.h
                g1.h_2.y(composer, setKeyHashIfChanged)
                val setModifier = w2.i_2.d
                g1.h_2.F(composer, rowModifier, setModifier)
                // The sidebar modifier combines 220f with a 1.0f fill, and the list is built
                // inside it.
                val sidebarModifier = androidx.compose.foundation.layout.b_2.c(
                    androidx.compose.foundation.layout.b_2.q(modifierCompanion, 220f), 1.0f
                )
                val sidebarPolicy = d0.q_2.d(topStart, false)
                val sidebarKeyHash = composerImpl.T.hashCode()
                val sidebarLocals = composerImpl.l()
                val sidebarMaterialized = w1.a_2.c(composer, sidebarModifier)
                composerImpl.h0()
                if (composerImpl.S) {
                    composerImpl.k(nodeFactory)
                } else {
                    composerImpl.r0()
                }
                g1.h_2.F(composer, sidebarPolicy, setMeasurePolicy)
                g1.h_2.F(composer, sidebarLocals, setLocals)
                m9.a5_2.y(sidebarKeyHash, composer, setKeyHash, composer, setKeyHashIfChanged)
                g1.h_2.F(composer, sidebarMaterialized, setModifier)
                val listFocusBase = androidx.compose.foundation.layout.b_2.d(
                    b2.d_2.e(b2.d_2.d(modifierCompanion, insets), FocusRequester.b), 1.0f
                )
                // Trailing 1 here where the tab row passes 0. The keys are the same callback and
                // the section ordinal.
                val listFocusChanged = composerImpl.f(onSettingSelected) or composerImpl.d(detailSection.ordinal)
                var listFocusSlot = composerImpl.R()
                if (listFocusChanged || listFocusSlot === empty) {
                    listFocusSlot = SectionFocusHandler(
                        onSettingSelected, detailSection, tabState, scrollOffset, listHeightState, 1
                    )
                    composerImpl.o0(listFocusSlot)
                }
                val listFocused = b2.d_2.i(listFocusBase, listFocusSlot as (Any?) -> Unit)
                // Five inputs are checked, but the handler receives nine. listHeightState,
                // selectionState, focusState and shownSection are not checked.
                val listKeyChanged = composerImpl.g(isCompact) or composerImpl.f(expandedState) or
                    composerImpl.f(selectedItemState) or composerImpl.f(menuItems) or composerImpl.f(onItemSelected)
                var listKeySlot = composerImpl.R()
                if (listKeyChanged || listKeySlot === empty) {
                    listKeySlot = SectionListKeyHandler(
                        isCompact, onItemSelected, listHeightState, selectionState, focusState, shownSection,
                        expandedState, selectedItemState, menuItems
                    )
                    composerImpl.o0(listKeySlot)
                }
                val listModifier = o2.d_2.e(listFocused, listKeySlot as (Any?) -> Boolean)
                // Spacing is fixed at 10f here, while the tab row takes spacing.itemSpacing.
                val listArrangement = Arrangement.HorizontalOrVertical(10f, false, a3.a_2(13))
                val listContentChanged = composerImpl.f(menuItems) or composerImpl.f(categories) or
                    composerImpl.f(expandedState) or composerImpl.f(itemsByCategory) or
                    composerImpl.f(onItemSelected) or composerImpl.f(searchQueryState)
                var listContentSlot = composerImpl.R()
                if (listContentChanged || listContentSlot === empty) {
                    listContentSlot = SectionListContent(
                        menuItems, categories, itemsByCategory, onItemSelected, searchQueryState, expandedState,
                        tabState, shownSection, focusState
                    )
                    composerImpl.o0(listContentSlot)
                }
                // Unlike the tab row, no padding is passed (null). drawerState is shared with
                // VerticalScrollHint just after.
                d7.a_2.H(
                    listModifier, drawerState, null, listArrangement, null, null, false, null,
                    listContentSlot as (Any?) -> Unit, composer, 24576, 492
                )
                VerticalScrollHint(drawerState, null, composer, 6)
                composerImpl.p(true)
                if (!(1.0f > 0.0)) {
                    e0.a_2.a("invalid weight; must be greater than zero")
                }
                // Weight 1.0 with true, then a 1.0f fill, so the detail takes the row width left
                // after the 220f sidebar.
                val detailWeighted = androidx.compose.foundation.layout.b_2.c(
                    d0.c1_2(1.0f.coerceAtMost(Float.MAX_VALUE), true), 1.0f
                )
                // This is the only place horizontalArrangement is used, and it is checked with h.
                val previewKeyChanged = composerImpl.g(isCompact) or composerImpl.h(horizontalArrangement) or
                    composerImpl.f(selectedItemState) or composerImpl.f(onSettingSelected) or
                    composerImpl.d(detailSection.ordinal)
                var previewKeySlot = composerImpl.R()
                if (previewKeyChanged || previewKeySlot === empty) {
                    previewKeySlot = DetailPreviewKeyHandler(
                        isCompact, horizontalArrangement, onSettingSelected, detailSection, selectedItemState
                    )
                    composerImpl.o0(previewKeySlot)
                }
                // The preview handler goes in through o2.d_2.d before the focus handler is added,
                // whereas the tab row used o2.d_2.e.
                val detailPreview = o2.d_2.d(detailWeighted, previewKeySlot as (Any?) -> Boolean)
                val detailFocusChanged = composerImpl.f(selectedItemState) or composerImpl.f(onSettingSelected) or
                    composerImpl.d(detailSection.ordinal)
                var detailFocusSlot = composerImpl.R()
                if (detailFocusChanged || detailFocusSlot === empty) {
                    detailFocusSlot = DetailFocusHandler(
                        onSettingSelected, detailSection, lastActionState, selectedItemState, 0
                    )
                    composerImpl.o0(detailFocusSlot)
                }
                val detailModifier = b2.d_2.i(detailPreview, detailFocusSlot as (Any?) -> Unit)
                val detailPolicy = d0.q_2.d(topStart, false)
                val detailKeyHash = composerImpl.T.hashCode()
                val detailLocals = composerImpl.l()
                val detailMaterialized = w1.a_2.c(composer, detailModifier)
                composerImpl.h0()
                if (composerImpl.S) {
                    composerImpl.k(nodeFactory)
                } else {
                    composerImpl.r0()
                }
                g1.h_2.F(composer, detailPolicy, setMeasurePolicy)
                g1.h_2.F(composer, detailLocals, setLocals)
                m9.a5_2.y(detailKeyHash, composer, setKeyHash, composer, setKeyHashIfChanged)
                g1.h_2.F(composer, detailMaterialized, setModifier)
                val expandedSection = expandedState.value as SettingsSection?
                val hasSelection = isItemSelected(selectedItemState)
                val currentPanel = listState.value as WorkspacePanel?
                var panelSwitchSlot = composerImpl.R()
                // No inputs are checked, so this handler is built once, on the first pass, with
                // the panelState and listState it receives then.
                if (panelSwitchSlot === empty) {
                    panelSwitchSlot = PanelSwitchHandler(panelState, listState, 1)
                    composerImpl.o0(panelSwitchSlot)
                }
                // In this branch the section goes straight to SettingsDetailPane without u.j_2.a.
                // Both the listState and panelState values are read fresh on each pass.
                SettingsDetailPane(
                    expandedSection, showDetail, hasSelection, overrides, densityConfig, currentPanel,
                    panelSwitchSlot as (Any?) -> Unit, panelState.value as WorkspacePanel?, innerPadding, sidePadding,
                    topPadding, bottomPadding, extraPadding, onBack, onReset, onOpenSearch, onDismiss, onClose,
                    onRetry, onSave, composer, 907545600
                )
                g.e_2.w(composerImpl, true, true, false)
            }
        } else {
            // Reached when U returns false; none of the layout above runs on this pass.
            composerImpl.X()
        }
    }
}
