/*
 * Draws a rounded, tinted panel holding a column of an optional title chip, a fixed-height header
 * whose overlay animates in and out, and a weighted area that shows loading, an error, an empty
 * message or the item grid. Data arrives through the constructor fields and the theme locals.
 * isLoading, showRetry, expandedState, focusState and selectedState are MutableStates handed to
 * the overlay and to cached action lambdas, so the overlay, those lambdas and the caller all hold
 * the same state objects. Every layout node goes through the same sequence of policy, locals, hash
 * and modifier before its children, and the content branch is chosen again on each invocation.
 */
package app.catalog.prefetch

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.settings.LabelMapper
import app.settings.SetterLambda
import app.settings.StateResetAction2
import app.handlers.ItemClickAction
import app.player.StreamOverlayContent
import app.sync.ScrollAction
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppSpacing
import app.theme.LocalAppColors
import dev.chrisbanes.haze.HazeState
import party.PartySource
import kotlinx.coroutines.CoroutineScope

/**
 * Implements Function3 so the instance itself can be passed as the composable content of an
 * animated container. items, expanded, selectedItems, ack, errorMessage and tags decide what is
 * visible, while the callbacks are only forwarded.
 */
class AnimatedItemContent(
    @JvmField val image: HazeState?,
    @JvmField val title: String?,
    @JvmField val items: List<*>,
    @JvmField val expanded: Boolean,
    @JvmField val selectedItems: List<*>,
    @JvmField val subtitle: String,
    @JvmField val onClick: () -> Unit,
    @JvmField val onItemClick: (Any?) -> Unit,
    @JvmField val filters: List<*>,
    @JvmField val sortOrders: List<*>,
    @JvmField val state: f0.i0_2,
    @JvmField val isLoading: MutableState<Boolean>,
    @JvmField val showRetry: MutableState<Boolean>,
    @JvmField val ack: Ack?,
    @JvmField val hasError: Boolean,
    @JvmField val errorMessage: String?,
    @JvmField val onRetry: () -> Unit,
    @JvmField val tags: List<*>,
    @JvmField val partySource: PartySource?,
    @JvmField val onLongClickPayload: (Any?) -> Unit,
    @JvmField val onLongClick: (Any?) -> Unit,
    @JvmField val columnCount: Int,
    @JvmField val isSelectionMode: Boolean,
    @JvmField val onSelectAll: () -> Unit,
    @JvmField val isSearchable: Boolean,
    @JvmField val searchLabel: l9.y_2,
    @JvmField val showDetails: Boolean,
    @JvmField val scope: CoroutineScope,
    @JvmField val onDismiss: () -> Unit,
    @JvmField val initialIndex: MutableState<Int>,
    @JvmField val stateMap: Map<String, MutableState<Set<String>?>>,
    @JvmField val expandedState: MutableState<Boolean?>,
    @JvmField val focusState: MutableState<Boolean?>,
    @JvmField val selectedState: MutableState<Boolean?>
) : Function3<u.b0_2, Composer, Int, Unit> {

    // The unchecked casts restore function types from slot values. They hold because each slot
    // read here is only ever written with the lambda created directly beneath its check.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(animatedScope: u.b0_2, composer: Composer, changed: Int) {
        val composerImpl = composer as g1.k0_2
        val modifier = w1.n_2.b
        val shaped = a2.j_2.b(
            androidx.compose.foundation.layout.b_2.d(modifier, 1.0f),
            k0.g_2.b(AppShapes.cornerRadius)
        )
        // A non-null image switches the panel to the haze path, with a haze modifier here and a
        // fixed semi-transparent color below. A null image keeps the plain modifier and the theme
        // surface color.
        val haze = image
        val emptySlot = g1.m_2.a
        val hazeModifier: Modifier
        // Each branch opens with its own integer key, so toggling image between null and non-null
        // does not reuse the other branch's slots.
        if (haze != null) {
            composerImpl.d0(-725808992)
            var hazeStyle = composerImpl.R()
            // The style lambda captures nothing, so it is built only while the slot still holds
            // the empty marker and is then reused on every later pass.
            if (hazeStyle === emptySlot) {
                hazeStyle = LabelMapper(26)
                composerImpl.o0(hazeStyle)
            }
            hazeModifier = cc.d_2.a(haze, hazeStyle as (Any?) -> Unit)
            composerImpl.p(false)
        } else {
            composerImpl.d0(-725488731)
            composerImpl.p(false)
            hazeModifier = modifier
        }
        val blurred = shaped.d(hazeModifier)
        val surfaceColor: Long
        // With haze, the fixed color gets alpha 0.65 so the hazed layer shows through; without
        // haze, the theme surface color gets alpha 0.5.
        if (haze != null) {
            composerImpl.d0(-725322168)
            composerImpl.p(false)
            surfaceColor = d2.z_2.b(d2.i0_2.e(0xFF1C1C1EL), 0.65f)
        } else {
            composerImpl.d0(-725223526)
            surfaceColor = d2.z_2.b((composerImpl.j(LocalAppColors) as AppColors).surface, 0.5f)
            composerImpl.p(false)
        }
        val rectangle = d2.i0_2.b
        val withBackground = x.m_2.g(blurred, surfaceColor, rectangle)
        val spacing = AppSpacing
        val padded = d0.b_2.u(withBackground, spacing.contentPadding)

        // Column
        val columnPolicy = d0.y_2.a(d0.i_2.c, w1.b_2.m, composer, 0)
        val columnHash = composerImpl.T.hashCode()
        val columnLocals = composerImpl.l()
        val columnModifier = w1.a_2.c(composer, padded)
        val constructor = w2.i_2.b
        // The title, header and content nodes below repeat this create-or-reuse step, followed by
        // the same four property setters in the same order.
        composerImpl.h0()
        if (composerImpl.S) {
            composerImpl.k(constructor)
        } else {
            composerImpl.r0()
        }
        val setMeasurePolicy = w2.i_2.f
        g1.h_2.F(composer, columnPolicy, setMeasurePolicy)
        val setLocalMap = w2.i_2.e
        g1.h_2.F(composer, columnLocals, setLocalMap)
        val setHash = w2.i_2.g
        g1.h_2.F(composer, columnHash, setHash)
        val setHashIfNeeded = w2.i_2.h
        g1.h_2.y(composer, setHashIfNeeded)
        val setModifier = w2.i_2.d
        g1.h_2.F(composer, columnModifier, setModifier)

        val titleText = title
        val center = w1.b_2.e
        // A null title emits no chip, which leaves the header as the first child of the column.
        if (titleText == null) {
            composerImpl.d0(-1098929278)
            composerImpl.p(false)
        } else {
            composerImpl.d0(-1098929277)
            val chipSize = androidx.compose.foundation.layout.b_2.h(
                d0.b_2.y(modifier, 0.0f, 0.0f, 0.0f, spacing.itemGap, 7),
                36f
            )
            // The 20f radius is shared by the clip shape and the outline, so the border follows
            // the clipped corners; changing one without the other misaligns them.
            val chipRadius = 20f
            val chipShape = a2.j_2.b(chipSize, k0.g_2.b(chipRadius))
            val colorsLocal = LocalAppColors
            val chipModifier = d0.b_2.w(
                x.m_2.j(
                    x.m_2.g(chipShape, (composerImpl.j(colorsLocal) as AppColors).surface, rectangle),
                    spacing.borderWidth,
                    (composerImpl.j(colorsLocal) as AppColors).outline,
                    k0.g_2.b(chipRadius)
                ),
                spacing.contentPadding,
                0.0f,
                2
            )
            val titlePolicy = d0.q_2.d(center, false)
            val titleHash = composerImpl.T.hashCode()
            val titleLocals = composerImpl.l()
            val titleModifier = w1.a_2.c(composer, chipModifier)
            composerImpl.h0()
            if (composerImpl.S) {
                composerImpl.k(constructor)
            } else {
                composerImpl.r0()
            }
            g1.h_2.F(composer, titlePolicy, setMeasurePolicy)
            g1.h_2.F(composer, titleLocals, setLocalMap)
            m9.a5_2.y(titleHash, composer, setHash, composer, setHashIfNeeded)
            g1.h_2.F(composer, titleModifier, setModifier)
            val textStyle = h3.s0_2.a(
                (composerImpl.j(y5.j2_2.a) as y5.i2_2).m, 0L, 0L, l3.s_2.i, null, 0L, 0L, null, 0, 0, 0L, null,
                null, 16777211
            )
            // The title text color comes from AppColors.onSurface, while the chip background uses
            // surface, both read from the same LocalAppColors.
            y5.h2_2.b(
                titleText, null, (composerImpl.j(colorsLocal) as AppColors).onSurface, 0L, null, null, 0L, null, 0L,
                0, false, 0, 0, null, textStyle, composer, 0, 0, 65530
            )
            composerImpl.p(true)
            composerImpl.p(false)
        }

        // Header box with the animated overlay
        val headerModifier = androidx.compose.foundation.layout.b_2.h(modifier, spacing.headerHeight)
        val headerPolicy = d0.q_2.d(w1.b_2.a, false)
        val headerHash = composerImpl.T.hashCode()
        val headerLocals = composerImpl.l()
        val headerMaterialized = w1.a_2.c(composer, headerModifier)
        composerImpl.h0()
        if (composerImpl.S) {
            composerImpl.k(constructor)
        } else {
            composerImpl.r0()
        }
        g1.h_2.F(composer, headerPolicy, setMeasurePolicy)
        g1.h_2.F(composer, headerLocals, setLocalMap)
        m9.a5_2.y(headerHash, composer, setHash, composer, setHashIfNeeded)
        g1.h_2.F(composer, headerMaterialized, setModifier)
        // The overlay shows when items is non-empty, or when the panel is collapsed with something
        // selected. For example, items empty, expanded false and two selected items shows it,
        // while items empty with expanded true hides it whatever is selected.
        val noItems = items.isEmpty()
        u.a0.d(
            !noItems || !expanded && !selectedItems.isEmpty(),
            null,
            u.r0_2.d(v.d_2.n(300, 0, null, 6), 2),
            u.r0_2.e(v.d_2.n(300, 0, null, 6), 2),
            null,
            q1.y_2.d(
                910764457,
                StreamOverlayContent(selectedItems, items, subtitle, onClick, onItemClick, filters, sortOrders, state, isLoading, showRetry),
                composer
            ),
            composer,
            200064,
            18
        )
        composerImpl.p(true)

        // Weighted content box
        val fillWidth = androidx.compose.foundation.layout.b_2.f(modifier, 1.0f)
        // The weight is the literal 1.0, so this guard cannot trigger; any new weight has to stay
        // above zero or the error call runs.
        if (!(1.0f > 0.0)) {
            e0.a_2.a("invalid weight; must be greater than zero")
        }
        val weighted = fillWidth.d(d0.c1_2(1.0f.coerceAtMost(Float.MAX_VALUE), true))
        val contentPolicy = d0.q_2.d(center, false)
        val contentHash = composerImpl.T.hashCode()
        val contentLocals = composerImpl.l()
        val contentModifier = w1.a_2.c(composer, weighted)
        composerImpl.h0()
        if (composerImpl.S) {
            composerImpl.k(constructor)
        } else {
            composerImpl.r0()
        }
        g1.h_2.F(composer, contentPolicy, setMeasurePolicy)
        g1.h_2.F(composer, contentLocals, setLocalMap)
        m9.a5_2.y(contentHash, composer, setHash, composer, setHashIfNeeded)
        g1.h_2.F(composer, contentModifier, setModifier)
        val selected = ack
        val error = hasError
        // Order matters here. With ack null and expanded true, loading wins even if errorMessage
        // is set. ack null with an error message shows the error, and ack null with no tags shows
        // the empty message. Any other case, including ack null with tags present, shows the grid.
        if (selected == null && expanded) {
            composerImpl.d0(-326101035)
            LoadingState(error, composer, 0)
            composerImpl.p(false)
        } else {
            val message = errorMessage
            if (selected == null && message != null) {
                composerImpl.d0(-325934348)
                ErrorMessage(message, onRetry, composer, 0)
                composerImpl.p(false)
            } else if (selected == null && tags.isEmpty()) {
                composerImpl.d0(-325674444)
                EmptyMessage(0, composer)
                composerImpl.p(false)
            } else {
                composerImpl.d0(-325520126)
                val startIndex = initialIndex.value
                // The click action is rebuilt when filters, scope, state or onItemClick changes.
                // stateMap, isLoading and expandedState are captured but not checked, so replacing
                // only those keeps the earlier action and its captured references.
                val filtersChanged = composerImpl.f(filters)
                val coroutineScope = scope
                val selectInvalid = filtersChanged or composerImpl.h(coroutineScope) or composerImpl.f(state) or
                    composerImpl.f(onItemClick)
                var selectAction = composerImpl.R()
                val expandedHolder = expandedState
                if (selectInvalid || selectAction === emptySlot) {
                    selectAction = ItemClickAction(filters, stateMap, coroutineScope, onItemClick, isLoading, expandedHolder, state, 2)
                    composerImpl.o0(selectAction)
                }
                val onSelect = selectAction as (Any?) -> Unit
                // The scroll action is rebuilt on the same inputs as the click action, minus
                // onItemClick.
                val scrollInvalid = composerImpl.f(filters) or composerImpl.h(coroutineScope) or composerImpl.f(state)
                var scrollAction = composerImpl.R()
                if (scrollInvalid || scrollAction === emptySlot) {
                    scrollAction = ScrollAction(filters, coroutineScope, isLoading, expandedHolder, state, 9)
                    composerImpl.o0(scrollAction)
                }
                val onScroll = scrollAction as (Any?) -> Unit
                // Reset and both setters are built once with no change check, so they keep the
                // isLoading, focusState and selectedState instances from the first pass.
                var resetAction = composerImpl.R()
                if (resetAction === emptySlot) {
                    resetAction = StateResetAction2(25, isLoading)
                    composerImpl.o0(resetAction)
                }
                val onReset = resetAction as () -> Unit
                var focusSetter = composerImpl.R()
                if (focusSetter === emptySlot) {
                    focusSetter = SetterLambda(1, focusState)
                    composerImpl.o0(focusSetter)
                }
                val onFocusChange = focusSetter as (Any?) -> Unit
                var selectionSetter = composerImpl.R()
                if (selectionSetter === emptySlot) {
                    selectionSetter = SetterLambda(2, selectedState)
                    composerImpl.o0(selectionSetter)
                }
                val onSelectionChange = selectionSetter as (Any?) -> Unit
                // startIndex is read from initialIndex.value during composition, so a change to
                // that state recomposes this block; ack may be null here and is passed to the grid
                // as is.
                ItemGrid(
                    tags, selected, partySource, onLongClickPayload, onLongClick, columnCount, isSelectionMode,
                    onSelectAll, startIndex, selectedItems, subtitle, isSearchable, error, searchLabel, showDetails,
                    onSelect, sortOrders, onScroll, onReset, onFocusChange, onSelectionChange, onDismiss, composer, 0
                )
                composerImpl.p(false)
            }
        }
        composerImpl.p(true)
        composerImpl.p(true)
    }
}
