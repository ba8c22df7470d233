/*
 * Adds one lazy-grid item that builds the "Continue Watching" row. It filters the section's
 * catalog keys to the enabled continue-watching sources, merges posters into the progress items,
 * wraps the callbacks in remembered adapters, and passes everything, with card sizes from padding,
 * to CatalogKeyResolver.ContinueWatchingRow. Separately, a LaunchedEffect hands listState to
 * prefetchContinueWatching, which acts only on a positive value.
 */
package app.home

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import app.privavia.IxrivoHelpers
import app.poster.CatalogSourceType
import app.ui2.CatalogKeyResolver
import app.util.AppUtils
import app.util.ResourceUtils
import com.sysalin.tv.R

/**
 * Adds the "Continue Watching" row as a single item.
 * Whenever [listState] changes to a positive value, the row is scrolled back to its
 * first item through [prefetchContinueWatching].
 */
fun androidx.compose.foundation.lazy.grid.LazyGridScope.ContinueWatchingItem(
    listState: g1.o1_2,
    dataSource: f0.i0_2,
    section: HomeUiState,
    padding: app.ui2.PosterCardStyle,
    onItemClick: Function1<*, *>,
    onHeaderAction: Function3<*, *, *, *>,
    onCardAction: Function4<*, *, *, *, *>,
    onItemFocus: (String) -> Unit,
    isLoading: Boolean,
    onRemove: (OnRemoveContinueWatching) -> Unit,
    onSelect: Function1<*, *>,
    spacing: Float,
    longClickEnabled: g1.o1_2,
    progressMap: Map<String, *>,
    tracker: FocusRequester,
    focusManager: MutableState
) {
    item {
        val focusedItemIndex = listState.h()
        // Keying on the read value restarts the effect each time that value changes. A zero or
        // negative value makes prefetchContinueWatching return before touching dataSource or
        // tracker.
        LaunchedEffect(focusedItemIndex) {
            prefetchContinueWatching(listState, dataSource, tracker)
        }

        val modifier = androidx.compose.foundation.layout.b_2.f(w1.n_2.b, 1f)

        val items = section.continueWatchingItems
        val catalogKey = section.catalogKey
        val enabledKeys = section.enabledKeys

        // The filter and poster merge rerun only when items, catalogKey or enabledKeys change, not
        // on every recomposition of the item.
        val continueWatchingList = remember(items, catalogKey, enabledKeys) {
            IxrivoHelpers.applyPosterToProgressItems(AppUtils.filterEnabled(catalogKey, CatalogSourceType.CONTINUE_WATCHING, enabledKeys), items)
        }

        val upcomingTitle = ResourceUtils.stringResource(R.string.upcoming_section_title)
        val showTitles = section.showContinueWatchingTitles
        val showProgress = section.showContinueWatchingProgress
        val cardStyle = section.continueWatchingCardStyle
        val cornerRadius = padding.cornerRadius
        val cardWidth = padding.width
        val cardHeight = padding.height
        // Keyed on the callback, so the adapter is rebuilt only when a new onHeaderAction instance
        // arrives.
        val headerAction = remember(onHeaderAction) {
            HeaderActionAdapter(3, onHeaderAction)
        }
        val cardAction = remember(onCardAction) {
            CardActionAdapter(2, onCardAction)
        }
        // Keyed only on longClickEnabled, so a change to focusManager alone keeps the existing
        // SectionTabAction.
        val sectionTabAction = remember(longClickEnabled) {
            SectionTabAction(0, focusManager, longClickEnabled)
        }

        // Arguments are positional, so their order, including the literal 0, must follow the
        // parameter order of ContinueWatchingRow. Width and height pass through t3.f_2 first.
        CatalogKeyResolver.ContinueWatchingRow(
            continueWatchingList,
            onItemClick,
            headerAction,
            cardAction,
            onItemFocus,
            isLoading,
            onRemove,
            onSelect,
            modifier,
            upcomingTitle,
            spacing,
            0,
            longClickEnabled,
            progressMap,
            dataSource,
            sectionTabAction,
            tracker,
            showTitles,
            showProgress,
            cardStyle,
            cornerRadius,
            t3.f_2(cardWidth),
            t3.f_2(cardHeight)
        )
    }
}
