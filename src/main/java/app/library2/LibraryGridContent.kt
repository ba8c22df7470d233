/*
 * When invoked with a LazyGridScope, adds every row of the library screen to it, so the object can
 * be passed wherever grid content is expected. Mutable states are read through .value at that
 * moment, and callbacks and focus requesters are only handed on to each item's content object. The
 * mode fixed at construction picks the Saved, Servers or cloud branch.
 */
package app.library2

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.bellebex.LongPressHandler
import app.dispatch.CloudHeaderLambda
import app.dispatch.ComposeLambda
import app.home.RowCallbacks
import app.player.ComposableCardContent
import app.player.ContentLambda2
import app.player.ContentLambda3
import app.player.LibraryVideoGridV2GridContent
import app.di.PreviewFilterLambda
import app.settings.SectionContent
import app.theme.LibraryDimens
import app.ui.collections.CollectionsEditorLambda
import app.ui.detail.IndexedLambdaAdapter
import app.ui.detail.ItemTypeResolver
import app.ui.lambdas.ItemContentType
import app.ui2.PosterCardStyle
import q1.t_2
import ui.catalog.ActionCallback

// Fills the library grid: header and mode tabs, then saved items, server shelves or cloud items
// depending on the mode, and a closing item at the end.
class LibraryGridContent(
    private val mode: LibraryMode,
    private val cloudPosterStyle: PosterCardStyle,
    private val catalogViewModel: CatalogViewModel,
    private val bellebexInstantEnabled: Boolean,
    private val uiState: MutableState<LibraryUiState>,
    private val loadingItems: ArrayList<Int>,
    private val modeFocus: FocusRequester,
    private val modeIndex: MutableState<Int>,
    private val contentFocus: MutableState<Boolean>,
    private val viewModel: LibraryViewModel,
    private val gridFocus: FocusRequester,
    private val originalIndex: Map<String, Int>,
    private val style: MutableState<Int>,
    private val onOpenCloudItem: Function3<LibraryItem, WelveLixEpisodeLaunch?, Boolean, Unit>,
    private val itemWidth: MutableState<Int>,
    private val loadedCount: MutableState<Int>,
    private val globalFeedData: MutableState<List<ServerFeedData>?>,
    private val cloudOptions: MutableState<Pair<String, Int>?>,
    private val onSeeAll: Function3<MetaPreview, String, Boolean, Unit>,
    private val onGlobalLongPress: Function1<MetaPreview, Unit>,
    private val pagerState: MutableState<Int>
) : Function1<LazyGridScope, Unit> {
    /**
     * Items show in the grid in call order: header, mode tabs, the current mode's branch, then the
     * footer, so moving a call moves its row on screen.
     */
    override operator fun invoke(scope: LazyGridScope) {
        val headerSpan = ItemKeyMapper(0)
        val headerContent = ComposableCardContent(8, mode, uiState, bellebexInstantEnabled)
        scope.item(span = headerSpan, content = t_2(1691389753, headerContent, true))
        val tabsSpan = ItemKeyMapper(10)
        val tabsContent = ContentLambda3(loadingItems, mode, modeFocus, modeIndex, contentFocus, viewModel, uiState)
        scope.item(span = tabsSpan, content = t_2(-1786084958, tabsContent, true))
        if (mode == LibraryMode.Saved) {
            val controlsSpan = ItemKeyMapper(11)
            val controlsContent = ContentLambda2(gridFocus, modeFocus, viewModel, uiState, contentFocus)
            scope.item(span = controlsSpan, content = t_2(-768067842, controlsContent, true))
            // The notice needs both a non-null savedNotice and the visibility flag; a notice that
            // is set but hidden adds nothing.
            if (uiState.value.savedNotice != null && uiState.value.isSavedNoticeVisible) {
                val noticeSpan = ItemKeyMapper(12)
                val noticeContent = ShelfItemComposable(viewModel, uiState, 1)
                scope.item(span = noticeSpan, content = t_2(-1351046013, noticeContent, true))
            }
            // With no visible items the placeholder is added and the items call below gets a count
            // of zero, so the placeholder is all that follows the controls.
            if (uiState.value.visibleItems.isEmpty()) {
                val emptySpan = ItemKeyMapper(13)
                val emptyContent = ServerRowContent(1, uiState)
                scope.item(span = emptySpan, content = t_2(24257132, emptyContent, true))
            }
            // The key, type and content objects share one list reference, so all three index the
            // same items even if uiState changes before the grid reads them.
            val savedItems = uiState.value.visibleItems
            val itemKey = IndexedLambdaAdapter(ItemKeyMapper(1), savedItems, 21)
            val itemType = ItemTypeResolver(savedItems, 20)
            val itemContent = LibraryVideoGridV2GridContent(savedItems, originalIndex, style, viewModel, onOpenCloudItem, cloudPosterStyle, itemWidth, loadedCount)
            // A null span keeps each saved item at the grid's default of one cell.
            scope.items(savedItems.size, itemKey, null, itemType, t_2(-1117249557, itemContent, true))
        } else if (mode == LibraryMode.Servers) {
            // The feeds and focused position are read once, and one set of handlers is built here
            // and shared by every shelf.
            val feeds = globalFeedData.value
            val spacing = LibraryDimens.shelfSpacing
            val focusedPosition = cloudOptions.value
            val focusedIndexes = catalogViewModel.focusedIndexes
            val onItemFocused = ItemFocusCallback(catalogViewModel, cloudOptions, 1)
            val isWatched = PreviewFilterLambda(itemWidth, loadedCount, 2)
            val onItemClick = ActionCallback(5, onOpenCloudItem)
            val onSeeAllClick = RowCallbacks(6, onSeeAll)
            val onItemLongPress = LongPressHandler(viewModel, 6)
            // A null feed list adds the loading item and an empty one the empty item; shelves come
            // only from a non-empty list.
            if (feeds == null) {
                scope.item(span = ItemKeyMapper(15), content = Ack.serversLoading)
            } else if (feeds.isEmpty()) {
                scope.item(span = ItemKeyMapper(16), content = Ack.serversEmpty)
            } else {
                for (feed in feeds) {
                    val row = feed.row
                    val serverId = feed.serverId
                    val error = feed.error
                    // A feed without items adds an error item only if it carries an error. For
                    // example, server A with five items, B empty with an error and C empty without
                    // one give a shelf, an error item and nothing.
                    if (row == null || row.items.isEmpty()) {
                        if (error != null) {
                            // Keys embed serverId, so each server id must occur once in feeds
                            // because grid keys must be unique. The different prefixes mean a
                            // server switching between error and shelf gets a new key.
                            val key = "server_shelf_error_$serverId"
                            val errorSpan = ItemKeyMapper(18)
                            val errorContent = ComposeLambda(feed, error, 23)
                            scope.item(key = key, span = errorSpan, content = t_2(1018282333, errorContent, true))
                        }
                    } else {
                        val key = "server_shelf_$serverId"
                        val shelfSpan = ItemKeyMapper(17)
                        val shelfContent = LibraryServerShelf(row, onItemClick, onSeeAllClick, cloudPosterStyle, isWatched, onItemLongPress, spacing, focusedPosition, focusedIndexes, feed, onItemFocused)
                        scope.item(key = key, span = shelfSpan, content = t_2(190931622, shelfContent, true))
                    }
                }
            }
        } else {
            // Any mode other than Saved and Servers lands here: header, controls, at most one
            // status item, then the cloud items.
            val cloudHeaderSpan = ItemKeyMapper(2)
            val cloudHeaderContent = CloudHeaderLambda(27, modeFocus, contentFocus, viewModel, uiState)
            scope.item(span = cloudHeaderSpan, content = t_2(-1267714027, cloudHeaderContent, true))
            val cloudControlsSpan = ItemKeyMapper(3)
            val cloudControlsContent = ShelfItemComposable(viewModel, uiState, 0)
            scope.item(span = cloudControlsSpan, content = t_2(-1658211970, cloudControlsContent, true))
            val welveLix = uiState.value.welveLix
            // The checks stop at the first match. Loading counts only while no cloud items are
            // visible, so a refresh over items already shown adds no loading item. For example,
            // loading while enabled with connections and three visible items adds no status item,
            // only the three cells.
            if (welveLix.isLoading && uiState.value.visibleCloudItems.isEmpty()) {
                scope.item(span = ItemKeyMapper(4), content = Ack.cloudLoading)
            } else if (!welveLix.isEnabled) {
                scope.item(span = ItemKeyMapper(5), content = Ack.cloudDisabled)
            } else if (welveLix.connections.isEmpty()) {
                scope.item(span = ItemKeyMapper(6), content = Ack.cloudNoConnections)
            } else if (uiState.value.visibleCloudItems.isEmpty()) {
                scope.item(span = ItemKeyMapper(7), content = Ack.cloudEmpty)
            }
            // Cloud items are added after any status item without another check; an empty list
            // gives a count of zero and adds nothing.
            val cloudItems = uiState.value.visibleCloudItems
            val cloudKeyMapper = ItemKeyMapper(8)
            val editorLambda = CollectionsEditorLambda(27, 0.toByte())
            // Unlike the saved items, cloud items pass a span object built over the same list
            // instead of null.
            val itemSpan = ItemContentType(editorLambda, cloudItems, 3)
            val itemKey = IndexedLambdaAdapter(cloudKeyMapper, cloudItems, 22)
            val itemType = ItemTypeResolver(cloudItems, 21)
            val itemContent = SectionContent(cloudItems, viewModel, onGlobalLongPress, uiState, pagerState, 5)
            scope.items(cloudItems.size, itemKey, itemSpan, itemType, t_2(-1117249557, itemContent, true))
        }
        // Added after every branch, so the footer is always the grid's last item.
        scope.item(span = ItemKeyMapper(9), content = Ack.footer)
    }
}
