/*
 * Supplies the items of a Continue Watching row to a scope of type f0.i_2 as a Function1. Each
 * call reads the current entries from the CatalogGroup and builds three objects over that one
 * list: a key adapter wrapping a ScreenLambda, a content-type resolver and a CatalogRowItemContent
 * carrying nearly every card setting. It then passes the item count and those objects to scope.q.
 * listState, focusState and rowKey go only into the ScreenLambda, and every other constructor
 * value goes only into the item content.
 */
package app.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.ui.detail.IndexedLambdaAdapter
import app.ui.detail.ItemTypeResolver
import app.dispatch.ScreenLambda
import com.sysalin.tv.domain.model.ContinueWatchingCardStyle
import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget

/** LazyRow content that adds one item per entry of the row. */
internal class ContinueWatchingRowContent(
    private val state: CatalogGroup,
    private val listState: MutableState<f0.i0_2?>,
    private val focusState: MutableState<Int>,
    private val rowKey: String,
    private val labels: Map<String, String?>?,
    private val cardWidth: Float,
    private val cardHeight: Float,
    private val showTitles: Boolean,
    private val showProgress: Boolean,
    private val cardStyle: ContinueWatchingCardStyle?,
    private val cardSpacing: Float,
    private val onItemClick: ((Any?) -> Unit)?,
    private val onItemLongClick: ((Any?) -> Unit)?,
    private val showBadges: Boolean,
    private val headerState: State<Any?>?,
    private val titleState: State<Any?>?,
    private val cardContent: ((Any?, Any?, Any?) -> Unit)?,
    private val progressState: State<Any?>?,
    private val badgeState: State<Any?>?,
    private val onFocusGained: (() -> Unit)?,
    private val onFocusLost: (() -> Unit)?,
    private val focusedState: State<Any?>?,
    private val onKeyEvent: ((Any?, Any?) -> Unit)?,
    private val rowFocusState: MutableState<Any?>?,
    private val onRowFocus: ((Any?) -> Unit)?,
    private val isTv: Boolean,
    private val isCompact: Boolean,
    private val showFocusRing: Boolean,
    private val heightState: State<Any?>?,
    private val paddingStart: Float,
    private val paddingTop: Float,
    private val paddingEnd: Float,
    private val paddingBottom: Float,
    private val cornerRadius: Float,
    private val animated: Boolean,
    private val enabled: Boolean,
    private val trailerTarget: FocusedPosterTrailerPlaybackTarget?,
    private val onTrailerStart: (() -> Unit)?,
    private val onTrailerStop: (() -> Unit)?,
    private val onSelect: ((Any?) -> Unit)?,
    private val onHover: ((Any?) -> Unit)?,
    private val onBlur: ((Any?) -> Unit)?,
    private val overlayContent: ((Any?, Any?, Any?) -> Unit)?,
    private val onScrollChange: ((Any?, Any?) -> Unit)?,
    private val onRefresh: (() -> Unit)?,
    private val onVisible: ((Any?) -> Unit)?,
    private val footerState: State<Any?>?,
) : Function1<f0.i_2, Unit> {
    // Each call builds fresh objects, so the item count and the per-item objects always reflect
    // state.items as it is at that moment.
    override fun invoke(scope: f0.i_2) {
        // Read once and shared by the count, key, type and content objects, so all four describe
        // the same list even if state.items is replaced later.
        val items = state.items
        // listState, focusState and rowKey are used only here, so the per-card content cannot read
        // them directly.
        val screenLambda = ScreenLambda(listState, focusState, rowKey, 29)
        val size = items.size
        // The key adapter gets the ScreenLambda and the list, so any key that depends on focus or
        // list state has to come through this wrapper.
        val itemKey = IndexedLambdaAdapter(screenLambda, items, 15)
        // The type resolver is given only the list and none of the layout values.
        val itemContentType = ItemTypeResolver(items, 16)
        // Arguments are positional and many share a type (Float, Boolean, nullable lambdas), so a
        // swapped pair would still compile. The order also differs from this class's own: items
        // and labels come before state. Adding a setting means inserting it at the matching
        // position of CatalogRowItemContent's constructor.
        val itemContent = CatalogRowItemContent(
            items,
            labels,
            state,
            cardWidth,
            cardHeight,
            showTitles,
            showProgress,
            cardStyle,
            cardSpacing,
            onItemClick,
            onItemLongClick,
            showBadges,
            headerState,
            titleState,
            cardContent,
            progressState,
            badgeState,
            onFocusGained,
            onFocusLost,
            focusedState,
            onKeyEvent,
            rowFocusState,
            onRowFocus,
            isTv,
            isCompact,
            showFocusRing,
            heightState,
            paddingStart,
            paddingTop,
            paddingEnd,
            paddingBottom,
            cornerRadius,
            animated,
            enabled,
            trailerTarget,
            onTrailerStart,
            onTrailerStop,
            onSelect,
            onHover,
            onBlur,
            overlayContent,
            onScrollChange,
            onRefresh,
            onVisible,
            footerState,
        )
        // The item content is wrapped by q1.t_2 together with the literal key and flag shown
        // before it goes to scope.q.
        scope.q(size, itemKey, itemContentType, q1.t_2(2039820996, itemContent, true))
    }
}
