/*
 * Draws one library shelf as a catalog row section inside a lazy list item. It passes the shelf's
 * row and callbacks through, widens the row into the horizontal padding, and works out which
 * poster to focus and where to land from the shelf key. Both indices fall back to -1 when the key
 * has no entry.
 */
package app.library2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Dp
import app.di.PreviewFilterLambda
import app.bellebex.LongPressHandler
import app.home.RowCallbacks
import app.catalog.DispatchLambda
import app.ui2.CatalogKeyResolver
import app.ui2.PosterCardStyle
import app.ui.collections.ItemFocusHandler
import com.sysalin.tv.domain.model.CatalogRow
import ui.catalog.ActionCallback

/**
 * Each instance is bound to one shelf and its row; focusedItem and restoredIndices are shared
 * across shelves and filtered by shelf.key.
 */
class ShelfItemContent(
    private val row: CatalogRow,
    private val onOpen: ActionCallback,
    private val rowCallbacks: RowCallbacks,
    private val navigator: PosterCardStyle,
    private val palette: PreviewFilterLambda,
    private val modifier: LongPressHandler,
    private val horizontalPadding: Dp,
    private val focusedItem: Pair<String, Int>?,
    private val restoredIndices: Map<String, Int>,
    private val shelf: LibraryServerShelf,
    private val listState: ToolbarShelfLambda,
) {
    /**
     * Extension on LazyItemScope, so it is called from inside a lazy list item block.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        // The focused index applies only when focusedItem names this shelf: with ("a", 3), shelf
        // "a" gets 3 and shelf "b" gets -1. The remembered callbacks are rebuilt only when their
        // keys change.
        CatalogKeyResolver.CatalogRowSection(
            row = row, onOpen = onOpen, onCompletedCatalogResolved = remember(rowCallbacks, row) { DispatchLambda(rowCallbacks, row, 27) }, hasMore = row.hasMore, rowHeaderColor = null, navigator = navigator, showCompletedBadge = false, enabled = false, listScaleFrame = false, suppressViewAllCard = false, showTorrentMeta = false, maxLogoHeight = 0, compactPanelRow = false, enlargeFocusedPoster = false, horizontalGridCell = null, horizontalGridScrollStateOverride = null, horizontalGridContentPadding = null, horizontalGridListStateOverride = null, palette = palette, modifier = modifier,
            contentPadding = Modifier.layout(PaddedLayoutMeasure(horizontalPadding)),
            showDescription = false,
            focusedItemIndex = focusedItem?.takeIf { it.first == shelf.key }?.second ?: -1,
            landingIndex = restoredIndices[shelf.key] ?: -1,
            loadMoreOnFocusedIndex = null,
            onItemFocused = remember(listState, shelf) { ItemFocusHandler(listState, shelf, 8) }, nativePreviewAllowed = null, treatDpadFocusAsStableFocus = null, accentUnderline = null, hidePosterLabels = null,
        )
    }
}
