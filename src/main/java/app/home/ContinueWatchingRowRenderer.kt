/*
 * Renders the continue-watching row inside a lazy list item. It filters the watched list by addon
 * and hidden ids, works out the initial focus index, wraps the callbacks in adapter objects and
 * passes everything to ContinueWatchingRow. Each derived value is cached in the composer's slots
 * through the local remember helper. A value is rebuilt only when the composer reports that one of
 * its inputs changed.
 */
package app.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.app.ui2.ContinueWatchingRow
import app.ui2.PosterCardStyle
import app.settings.CallbackAdapter
import app.poster.CatalogSourceType
import app.util.AppUtils
import app.privavia.IxrivoHelpers
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import kotlin.jvm.functions.Function4

class ContinueWatchingRowRenderer(
    private val rowTitleState: g1.o1_2,
    private val listState: f0.i0_2,
    private val rowSettings: HomeUiState,
    private val focusState: CatalogFocusState,
    private val isLastRow: Boolean,
    private val skipFocusRestore: Boolean,
    private val cardSpacing: PosterCardStyle,
    private val onItemClick: Function1<Any?, Unit>,
    private val onItemFocus: Function3<Any?, Any?, Any?, Unit>,
    private val onPlayClick: Function4<Any?, Any?, Any?, Any?, Unit>,
    private val onRemoveClick: Function1<Any?, Unit>,
    private val showProgress: Boolean,
    private val onDismiss: Function1<Any?, Unit>,
    private val onSeeAll: Function1<Any?, Unit>,
    private val cardSelector: SectionSelection,
    private val onRowFocus: Function1<Any?, Unit>,
    private val progressByKey: Map<String, Any?>,
    private val textStyle: FocusRequester,
    private val titleTextState: g1.o1_2,
    private val cardWidth: Float,
    private val cardHeight: Float,
    private val cardShape: h3.s0_2,
    private val focusedKey: MutableState,
    private val selectedIndex: g1.o1_2,
    private val isFocused: MutableState,
) : Function3<LazyItemScope, Composer, Int, Unit> {

    // Returns the remembered slot value, recomputing it when invalid or not yet stored.
    private inline fun remember(composer: g1.k0_2, invalid: Boolean, calculation: () -> Any?): Any? {
        var value = composer.R()
        // The identity check against g1.m_2.a detects a slot that holds nothing yet.
        if (invalid || value === g1.m_2.a) {
            value = calculation()
            composer.o0(value)
        }
        return value
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        lazyAnchorPair: LazyItemScope,
        items: Composer,
        index: Int,
    ) {
        val composer = items as g1.k0_2
        // If U returns false, the whole body is skipped and X is called. For index 16, the mask
        // 0x11 gives 16, so the second argument is false.
        if (
            composer.U(
                index and 1,
                (index and 0x11) != 16
            )
        ) {
            val id = rowTitleState.h()
            // The setup object is rebuilt only when f reports that listState changed.
            val rowSetup = remember(composer, composer.f(listState)) {
                ContinueWatchingRowSetup(rowTitleState, listState, textStyle, null, 0)
            }
            g1.e0_2.d(items, id, rowSetup as Function2<*, *, *>)
            // The infix or evaluates all three f checks, and the filtered list is rebuilt when any
            // one of watchedList, addonId or hiddenIds changes.
            val list = remember(
                composer,
                composer.f(rowSettings.watchedList) or composer.f(rowSettings.addonId) or composer.f(rowSettings.hiddenIds)
            ) {
                IxrivoHelpers.filterItems(
                    AppUtils.filterEnabled(
                        rowSettings.addonId,
                        CatalogSourceType.CONTINUE_WATCHING,
                        rowSettings.hiddenIds,
                    ), rowSettings.watchedList)
            } as List<*>
            // A pending focus with index -1 uses focusState.value. Otherwise the last row starts
            // at 0 unless skipFocusRestore is set, and other rows get -1. Example: not pending,
            // last row and no skip gives 0.
            val focusedItemIndex =
                if (focusState.isPending && focusState.index == -1) focusState.value else if (!isLastRow || skipFocusRestore) -1 else 0
            val showLabels = rowSettings.showPoster
            val showProgress = rowSettings.showTitle
            val cwStyle = rowSettings.focusedComponent
            val titleFontFamily = cardSpacing.cornerRadius
            // The names cross over here. This local wraps the constructor's onItemClick but is
            // passed as onItemClick. The local onItemClick wraps onPlayClick and is passed as
            // onPlayClick.
            val onPlayClick = remember(composer, composer.f(this.onItemClick)) {
                CallbackAdapter(22, this.onItemClick)
            } as Function1<Any?, Unit>
            val onItemFocus = remember(composer, composer.f(this.onItemFocus)) {
                RowCallbacks(
                    1,
                    this.onItemFocus
                )
            } as Function1<Any?, Unit>
            val onItemClick = remember(composer, composer.f(this.onPlayClick)) {
                ContentItemActionAdapter(0, this.onPlayClick)
            } as Function1<Any?, Unit>
            // This value is passed as onRowFocus. It is rebuilt when cardSelector, onRowFocus or
            // rowSettings changes, and cardSelector is checked through h rather than f.
            val onItemLongClick = remember(
                composer,
                composer.h(cardSelector) or composer.f(onRowFocus) or composer.f(rowSettings)
            ) {
                SectionSelectAction(cardSelector, focusedKey, selectedIndex, onRowFocus, rowSettings, isFocused, 0)
            } as Function1<Any?, Unit>
            // The constructor's showProgress feeds isLoadingMore, while the showProgress parameter
            // gets the local value read from rowSettings.showTitle.
            ContinueWatchingRow(
                title = list,
                onItemClick = onPlayClick,
                onItemFocus = onItemFocus,
                onPlayClick = onItemClick,
                onRemoveClick = onRemoveClick,
                isLoadingMore = this.showProgress,
                onLoadMore = onDismiss,
                onSettingsClick = onSeeAll,
                onItemLongPress = null,
                onItemPosition = null,
                initialFocusedIndex = focusedItemIndex,
                onRowFocus = onItemLongClick,
                showLabels = showLabels,
                showProgress = showProgress,
                progressByKey = progressByKey,
                containerColor = textStyle,
                pagerGroup = listState,
                buttonBackgroundColor = titleTextState,
                modifier = cardWidth,
                buttonSize = cardHeight,
                cardStyle = cwStyle,
                imageWidthDp = titleFontFamily,
                textContainerHeight = cardShape,
                items,
                0,
                49920,
            )
        } else {
            // Nothing is remembered or rendered on this path.
            composer.X()
        }
    }
}
