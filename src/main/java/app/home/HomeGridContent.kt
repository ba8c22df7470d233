/*
 * Fills the home grid with up to four sections in order: the main items, one continue-watching
 * row, one upcoming row, then the upcoming items. Each section is added only when its list is
 * non-empty, and the upcoming row also needs state.showUpcomingSection. Both item lists share
 * focusRequester, counter and onItemClick, so focus and click handling are common to them. A flag
 * created on each call goes only to the upcoming items' content.
 */
package app.home

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.focus.FocusRequester
import app.ui2.PosterCardStyle
import app.ui.detail.MetaMappingLambda
import app.grid.GridSpanLambda
import kotlin.jvm.internal.Ref

class HomeGridContent(
    val items: List<Any?>,
    val continueWatchingItems: List<Any?>,
    val state: HomeUiState,
    val upcomingItems: List<Any?>,
    val isEnabled: Boolean,
    val isLocked: Boolean,
    val focusRequester: FocusRequester,
    val counter: g1.o1_2,
    val onItemClick: (Any?, Any?, Any?) -> Unit,
    val spacing: Float,
    val selectedState: MutableState<Any?>,
    val focusState: MutableState<Any?>,
    val continueCounter: g1.o1_2,
    val listState: LazyListState,
    val showHeader: Boolean,
    val cardStyle: PosterCardStyle,
    val onRemove: (Any?) -> Unit,
    val onSelect: (Any?, Any?, Any?, Any?) -> Unit,
    val onMark: (Any?) -> Unit,
    val autoPlay: Boolean,
    val onItemFocus: (Any?) -> Unit,
    val onHeaderAction: (Any?) -> Unit,
    val watchedCounter: g1.o1_2,
    val progressMap: Map<Any?, Any?>,
    val watchedFocus: FocusRequester,
    val upcomingCounter: g1.o1_2,
    val upcomingListState: LazyListState,
    val upcomingIndex: g1.o1_2,
    val upcomingItemStates: Map<Any?, Any?>,
    val upcomingFocusRequester: FocusRequester,
    val isUpcomingEnabled: Boolean,
    val upcomingSecondFocus: FocusRequester,
    val upcomingStates: Map<Any?, Any?>,
    val onUpcomingItemFocus: (Any?) -> Unit,
    val onUpcomingAction: (Any?, Any?, Any?) -> Unit,
    val onUpcomingRemove: (Any?) -> Unit,
    val onUpcomingSelect: (Any?) -> Unit,
    val onUpcomingHeader: (Any?, Any?) -> Unit,
    val onUpcomingFooter: (Any?, Any?) -> Unit
) : Function1<LazyGridScope, Unit> {

    override fun invoke(lazyGridScope: LazyGridScope) {
        // Created fresh on every call and starting false, so no value carries over between
        // rebuilds of the grid content. Only HeaderItem receives it.
        val hasScrolledUp = Ref.BooleanRef()

        if (items.isNotEmpty()) {
            // The key, span and content-type lambdas capture these copies and index into the same
            // list whose size is passed, so each index is in range.
            val items = items
            val focusRequester = focusRequester
            val onItemClick = onItemClick
            val keyOf = MetaMappingLambda(8)
            val spanOf = GridSpanLambda(21, 0.toByte())
            val contentTypeOf = MetaMappingLambda(9)
            // The composable lambda key used here is the same one used for the upcoming items
            // block further down.
            lazyGridScope.items(
                items.size,
                { index -> keyOf(items[index]) },
                { index -> spanOf(this, items[index]) },
                { index -> contentTypeOf(items[index]) },
                composableLambdaInstance(
                    -1117249557,
                    true,
                    StreamLoadingDialogDefaults(
                        items, isEnabled, isLocked, focusRequester, state, counter,
                        onItemClick, spacing, selectedState, focusState
                    )
                )
            )
        }

        val cwItems = continueWatchingItems
        if (cwItems.isNotEmpty()) {
            // The key and content type are both continue_watching, the id CatalogRowItemContent
            // checks to treat a row as special.
            lazyGridScope.item(
                "continue_watching",
                MetaMappingLambda(10),
                "continue_watching",
                composableLambdaInstance(
                    -2138494684,
                    true,
                    ContinueWatchingRowItem(
                        continueCounter, listState, isEnabled, showHeader, state, cardStyle,
                        cwItems, onRemove, onItemClick, onSelect, onMark, autoPlay,
                        onItemFocus, onHeaderAction, spacing, watchedCounter, progressMap,
                        watchedFocus, focusState
                    )
                )
            )
        }

        // Requires both the state flag and non-empty upcomingEntries. upcomingItems below is a
        // separate list and is checked on its own.
        if (state.showUpcomingSection && state.upcomingEntries.isNotEmpty()) {
            lazyGridScope.item(
                "upcoming_section",
                MetaMappingLambda(11),
                "upcoming_section",
                composableLambdaInstance(
                    -1787185277,
                    true,
                    ContinueWatchingItem(
                        upcomingCounter, upcomingListState, state, cardStyle, onRemove,
                        onItemClick, onSelect, onMark, autoPlay, onItemFocus, onHeaderAction,
                        spacing, upcomingIndex, upcomingItemStates, upcomingFocusRequester,
                        focusState
                    )
                )
            )
        }

        val upItems = upcomingItems
        if (upItems.isNotEmpty()) {
            // These are the same requester and click handler as the main items, copied under new
            // names for capture.
            val focusRequester2 = focusRequester
            val onItemClick2 = onItemClick
            val keyOf = MetaMappingLambda(12)
            val spanOf = GridSpanLambda(22, 0.toByte())
            val contentTypeOf = MetaMappingLambda(13)
            // Unlike the main items, this content also receives the header, upcoming focus and
            // per-item state values, plus the scroll flag created at the top.
            lazyGridScope.items(
                upItems.size,
                { index -> keyOf(upItems[index]) },
                { index -> spanOf(this, upItems[index]) },
                { index -> contentTypeOf(upItems[index]) },
                composableLambdaInstance(
                    -1117249557,
                    true,
                    HeaderItem(
                        upItems, isEnabled, isLocked, focusRequester2, state, counter,
                        onItemClick2, spacing, showHeader, isUpcomingEnabled, hasScrolledUp,
                        upcomingSecondFocus, upcomingStates, onUpcomingItemFocus,
                        cardStyle, onUpcomingAction, selectedState, focusState,
                        onUpcomingRemove, onUpcomingSelect, onUpcomingHeader, onUpcomingFooter
                    )
                )
            )
        }
    }
}
