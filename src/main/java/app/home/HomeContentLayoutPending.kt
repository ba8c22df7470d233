// Only a frame for HomeContent of app.home.HomeContentLayout (HomeContentLayout.kt), the classic
// layout's root, moved aside unchanged: it needs classes and members that are not in the build
// (see leftout.txt).
package app.home

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListPrefetchStrategy
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.navigation.LocalSidebarFocusRequester
import app.style.LocalAppTypography
import app.theme.LocalAppColors
import app.ui2.LoadingIndicator
import app.ui2.LocalCollapsedLabelMode
import app.ui2.LocalHideLoadingIndicator
import app.ui2.PosterCardStyle
import com.sysalin.tv.domain.model.ContinueWatchingCardStyle
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.stableKey
import kotlinx.coroutines.launch

/**
 * Lays out the classic home screen: it derives card sizes from posterCardStyle, keeps the list,
 * row and focus state that must survive recomposition, and saves focus when it leaves composition.
 * It shows a loading indicator on a first entry while hero items are still missing, and otherwise
 * hands everything to HomeContentRows under local providers for bring-into-view, focus transitions
 * and list scrolling.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun HomeContent(
    uiState: HomeUiState,
    posterCardStyle: PosterCardStyle,
    focusState: CatalogFocusState,
    trailerPreviewUrls: Map<String, String>,
    trailerPreviewAudioUrls: Map<String, String?>,
    onNavigateToDetail: (String, String, String?) -> Unit,
    onContinueWatchingClick: (Focusable) -> Unit,
    onContinueWatchingLongClick: (Focusable) -> Unit,
    onContinueWatchingOptions: (Focusable) -> Unit,
    isContinueWatchingOptionsEnabled: Boolean,
    onNavigateToCatalogSeeAll: (String, String, String) -> Unit,
    onNavigateToCollection: (String, String) -> Unit,
    onRemoveContinueWatching: (String, Int?, Int?, Boolean) -> Unit,
    onCatalogItemLongClick: (MetaPreview) -> Unit,
    onLoadMoreCatalog: (String) -> Unit,
    onCollectionItemClick: (String, MetaPreview) -> Unit,
    onRequestTrailerPreview: (MetaPreview) -> Unit,
    onFocusedItemChange: (MetaPreview?) -> Unit,
    onSaveFocusState: (
        verticalScrollIndex: Int,
        verticalScrollOffset: Int,
        focusedRowIndex: Int,
        focusedItemIndex: Int,
        focusedRowKey: String?,
        rowFocusedItemIndices: Map<String, Int>,
        hasSavedFocus: Boolean,
        previousState: CatalogFocusState,
    ) -> Unit,
    onUpcomingClick: (Focusable) -> Unit,
    scrollToTopTrigger: Int,
    onRowVisible: (HomeRowItem) -> Unit,
) {
    val defaultBringIntoViewSpec = LocalBringIntoViewSpec.current
    val density = LocalDensity.current
    // Landscape cards are the poster style scaled by 1.35 on both sides, so a 100x150 dp poster
    // becomes 135x202.5 dp. The scaling is remembered per posterCardStyle, so the copy is only
    // rebuilt when that style changes.
    val landscapePosterCardStyle = remember(posterCardStyle) {
        posterCardStyle.copy(
            width = posterCardStyle.width * 1.35f,
            height = posterCardStyle.height * 1.35f
        )
    }
    // Small cards scale by 1.2, so 100x150 becomes 120x180. The continue-watching WIDE and CARD
    // sizes below are measured from this width.
    val smallPosterCardStyle = remember(posterCardStyle) {
        posterCardStyle.copy(
            width = posterCardStyle.width * 1.2f,
            height = posterCardStyle.height * 1.2f
        )
    }
    val rowItemHeight = landscapePosterCardStyle.height
    val isCollapsedLabelMode = LocalCollapsedLabelMode.current

    // In collapsed label mode every continue watching card is a landscape card as tall as a catalog row
    val collapsedCardHeight = rowItemHeight / 1.7777778f
    // Width by card style, using the 100x150 example: POSTER is 135, WIDE is 2.5 × 120 = 300, and
    // CARD is 120 × 16/9 ≈ 213.3. In collapsed label mode every style is rowItemHeight wide.
    val continueWatchingItemWidth = remember(landscapePosterCardStyle, smallPosterCardStyle, uiState.continueWatchingStyle, isCollapsedLabelMode) {
        when (uiState.continueWatchingStyle) {
            ContinueWatchingCardStyle.POSTER -> if (isCollapsedLabelMode) rowItemHeight else landscapePosterCardStyle.width
            ContinueWatchingCardStyle.WIDE -> if (isCollapsedLabelMode) rowItemHeight else 2.5f * smallPosterCardStyle.width
            ContinueWatchingCardStyle.CARD -> if (isCollapsedLabelMode) rowItemHeight else smallPosterCardStyle.width * 1.7777778f
        }
    }
    // Height by card style, continuing the example: POSTER is 202.5, WIDE is 300 × 0.4 = 120 (a
    // 2.5:1 card), and CARD is 120 (16:9 with the CARD width). Collapsed mode uses
    // collapsedCardHeight for every style.
    val continueWatchingItemHeight = remember(landscapePosterCardStyle, smallPosterCardStyle, uiState.continueWatchingStyle, isCollapsedLabelMode) {
        when (uiState.continueWatchingStyle) {
            ContinueWatchingCardStyle.POSTER -> if (isCollapsedLabelMode) collapsedCardHeight else landscapePosterCardStyle.height
            ContinueWatchingCardStyle.WIDE -> if (isCollapsedLabelMode) collapsedCardHeight else smallPosterCardStyle.width * 2.5f * 0.4f
            ContinueWatchingCardStyle.CARD -> if (isCollapsedLabelMode) collapsedCardHeight else smallPosterCardStyle.width
        }
    }
    // Only the POSTER style gets the section title style for its header; a null value leaves the
    // header style to HomeContentRows.
    val continueWatchingHeaderTextStyle = if (uiState.continueWatchingStyle == ContinueWatchingCardStyle.POSTER) {
        LocalAppTypography.current.sectionTitle
    } else {
        null
    }

    val prefetchStrategy = remember { LazyListPrefetchStrategy() }
    val scope = rememberCoroutineScope()
    // The list starts at the saved scroll index and offset, so returning to home reopens at the
    // same place.
    val listState = rememberLazyListState(
        focusState.scrollIndex,
        focusState.scrollOffset,
        prefetchStrategy
    )
    // The pivot offset is converted to pixels with the current density. The spec is rebuilt
    // whenever density, the inherited spec or the list state changes.
    val bringIntoViewSpec = remember(density, defaultBringIntoViewSpec, listState) {
        val pivotOffsetPx = with(density) { RowPivotOffset.toPx() }
        HomeBringIntoViewSpec(defaultBringIntoViewSpec, pivotOffsetPx, listState)
    }

    // The trigger starts at zero, so the first composition does not scroll; each later change with
    // a positive value animates back to the top.
    LaunchedEffect(scrollToTopTrigger) {
        if (scrollToTopTrigger > 0) {
            listState.animateScrollToItem(0)
        }
    }
    // This only scrolls when the list actually differs from the saved position, so a focus state
    // that matches where the list already sits causes no jump.
    LaunchedEffect(focusState.scrollIndex, focusState.scrollOffset) {
        if (listState.firstVisibleItemIndex != focusState.scrollIndex ||
            listState.firstVisibleItemScrollOffset != focusState.scrollOffset
        ) {
            listState.scrollToItem(focusState.scrollIndex, focusState.scrollOffset)
        }
    }

    // Without remember keys, this is seeded from focusState only once. Later focus states do not
    // overwrite it; focus handlers change it, and the dispose step reads it back.
    val focusPosition = remember {
        FocusPosition().apply {
            rowIndex = focusState.focusedRowIndex
            itemIndex = focusState.focusedItemIndex
            rowKey = focusState.focusedRowKey
        }
    }
    // These plain maps are keyed by row key and are not snapshot state, so writing to them does
    // not recompose anything. The tick states below are what signal a change to readers.
    val rowFocusedItemIndices = remember { mutableMapOf<String, Int>() }
    val rowScrollOffsets = remember { mutableMapOf<String, Int>() }
    val rowInitialFocusIndices = remember { mutableMapOf<String, Int>() }
    val rowFocusRequesters = remember { mutableMapOf<String, FocusRequester>() }
    val seeAllFocusRequesters = remember { mutableMapOf<String, FocusRequester>() }
    val rowFirstItemFocusRequesters = remember { mutableMapOf<String, FocusRequester>() }
    val catalogFallbackFocusRequester = remember { FocusRequester() }
    val sectionFallbackFocusRequester = remember { FocusRequester() }
    val continueWatchingRowState = rememberLazyListState()
    val upcomingRowState = rememberLazyListState()
    val continueWatchingFocusedIndex = rememberSaveable { mutableIntStateOf(0) }
    val upcomingFocusedIndex = rememberSaveable { mutableIntStateOf(0) }
    val isRestoringFocus = remember { mutableStateOf(false) }
    val pendingRestoreItemIndex = remember { mutableIntStateOf(-1) }
    val pendingRestoreRowKey = remember { mutableStateOf<String?>(null) }
    val focusRestoreTick = remember { mutableIntStateOf(0) }
    val rowResetTick = remember { mutableIntStateOf(0) }

    // Continue watching and upcoming keep their target index in state, catalog rows in the index map
    val hasPendingRestore = if (isRestoringFocus.value) {
        val rowKey = pendingRestoreRowKey.value
        if (rowKey != null) {
            val targetIndex = if (rowKey != "continue_watching" && rowKey != "upcoming_section") {
                rowInitialFocusIndices[rowKey] ?: 0
            } else {
                pendingRestoreItemIndex.intValue
            }
            targetIndex > 0
        } else {
            false
        }
    } else {
        false
    }
    // Cancelling sends the pending row back to its first item. Continue watching and upcoming
    // reset their shared index; catalog rows reset their three maps. Then focusRestoreTick is
    // bumped at once and rowResetTick in a launched coroutine, which lets readers of those ticks
    // react.
    val cancelPendingRestore: () -> Unit = remember(focusPosition, scope) {
        {
            val rowKey = pendingRestoreRowKey.value
            if (rowKey == "continue_watching" || rowKey == "upcoming_section") {
                pendingRestoreItemIndex.intValue = 0
            } else if (rowKey != null) {
                rowInitialFocusIndices[rowKey] = 0
                rowFocusedItemIndices[rowKey] = 0
                rowScrollOffsets[rowKey] = 0
            }
            focusPosition.itemIndex = 0
            focusRestoreTick.intValue += 1
            scope.launch { rowResetTick.intValue += 1 }
        }
    }
    // Back is intercepted only while a restore is pending; otherwise it falls through to outer
    // handlers.
    BackHandler(enabled = hasPendingRestore, onBack = cancelPendingRestore)

    val shouldRestoreHeroFocus = remember { mutableStateOf(focusState.hasSavedFocus) }
    val heroFirstItemFocusRequester = remember { FocusRequester() }
    // The screen counts as entered fresh only when nothing was saved and the list sits at the very
    // top. Any saved focus or scroll turns off the first-entry hero focus and the loading
    // placeholder.
    val isInitialEntry = remember(focusState) {
        !focusState.hasSavedFocus &&
            focusState.scrollIndex == 0 &&
            focusState.scrollOffset == 0
    }

    // homeRows wins when it is non-empty. Otherwise, catalog rows with items are wrapped as
    // CatalogRowItem, so empty catalogs never become rows.
    val savedRows = remember(uiState.homeRows, uiState.catalogRows) {
        if (uiState.homeRows.isNotEmpty()) {
            uiState.homeRows
        } else {
            uiState.catalogRows
                .filter { it.items.isNotEmpty() }
                .map { CatalogRowItem(row = it) }
        }
    }

    // The LinkedHashSet keeps row order and drops duplicate keys. Collection keys take the same
    // "collection_" + id form that CatalogLoader matches on.
    val itemKeys = remember(savedRows) {
        val keys = LinkedHashSet<String>()
        for (item in savedRows) {
            keys.add(
                when (item) {
                    is CatalogRowItem -> item.row.stableKey()
                    is CollectionRow -> "collection_${item.collection.id}"
                    is PlaceholderCatalog -> item.stableCatalogKey
                }
            )
        }
        keys
    }

    // Forget remembered positions of rows that are no longer shown
    LaunchedEffect(itemKeys) {
        // Rows that were removed lose their remembered item index and scroll offset, so a row that
        // later returns starts fresh.
        rowFocusedItemIndices.keys.retainAll(itemKeys)
        rowScrollOffsets.keys.retainAll(itemKeys)
    }

    // On leaving composition, the current scroll and focus are reported with hasSavedFocus set to
    // true. The earlier focusState is passed as the previous state, so the next entry restores
    // instead of acting as a first entry.
    DisposableEffect(Unit) {
        onDispose {
            onSaveFocusState(
                listState.firstVisibleItemIndex,
                listState.firstVisibleItemScrollOffset,
                focusPosition.rowIndex,
                focusPosition.itemIndex,
                focusPosition.rowKey,
                rowFocusedItemIndices.toMap(),
                true,
                focusState
            )
        }
    }

    val isHeroVisible = uiState.showHero && uiState.heroItems.isNotEmpty()
    val showHero = uiState.showHero
    // This is false only while the hero should show but has no items yet; in every other case the
    // rows can render at once.
    val heroItemsReady = !(showHero && !isHeroVisible)
    val heroLoadingWaitDone = remember { mutableStateOf(false) }
    // On a first entry with the hero on, the screen waits one frame before the wait counts as
    // done. After that frame the rows show even if hero items have not arrived, so the placeholder
    // cannot stay up forever.
    LaunchedEffect(isInitialEntry, showHero) {
        if (isInitialEntry && showHero) {
            // Give the hero items a frame to arrive before showing the rows without them
            withFrameNanos { }
        }
        heroLoadingWaitDone.value = true
    }
    val showLoadingPlaceholder = isInitialEntry && !heroItemsReady && !heroLoadingWaitDone.value
    // On a first entry, once the hero has items, the list is scrolled to the hero and its first
    // item takes focus.
    LaunchedEffect(isInitialEntry, isHeroVisible) {
        if (isInitialEntry && isHeroVisible) {
            listState.scrollToItem(0)
            heroFirstItemFocusRequester.requestFocus()
        }
    }
    val restoreHeroFocusNow = shouldRestoreHeroFocus.value && isHeroVisible && focusState.focusedRowKey == "hero_carousel"
    LaunchedEffect(restoreHeroFocusNow) {
        if (restoreHeroFocusNow) {
            listState.scrollToItem(0)
            heroFirstItemFocusRequester.requestFocus()
            shouldRestoreHeroFocus.value = false
        }
    }

    val sidebarFocusRequester = LocalSidebarFocusRequester.current
    val isFocusTransitionActive = remember { mutableStateOf(false) }
    // These states are overwritten on every composition, so lambdas captured further down always
    // read the newest trailer maps without being remembered again.
    val latestTrailerPreviewUrls = remember { mutableStateOf(trailerPreviewUrls) }
    latestTrailerPreviewUrls.value = trailerPreviewUrls
    val latestTrailerPreviewAudioUrls = remember { mutableStateOf(trailerPreviewAudioUrls) }
    latestTrailerPreviewAudioUrls.value = trailerPreviewAudioUrls
    val focusedPreviewItem = remember { mutableStateOf<MetaPreview?>(null) }
    val heroPreviewItem = remember(uiState.heroItems.firstOrNull()?.id) {
        mutableStateOf(uiState.heroItems.firstOrNull())
    }
    val heroFocusedIndex = rememberSaveable { mutableIntStateOf(0) }
    val currentOnFocusedItemChange = rememberUpdatedState(onFocusedItemChange)
    val currentOnRequestTrailerPreview = rememberUpdatedState(onRequestTrailerPreview)
    val trailerPreviewTarget = remember { mutableStateOf<MetaPreview?>(null) }

    // The trailer request runs only when meta is shown, and it restarts whenever the target item
    // changes. It skips items whose trailer url is already known, which avoids asking twice.
    if (uiState.showMeta) {
        LaunchedEffect(trailerPreviewTarget.value) {
            val target = trailerPreviewTarget.value ?: return@LaunchedEffect
            if (!trailerPreviewUrls.containsKey(target.id)) {
                currentOnRequestTrailerPreview.value(target)
            }
        }
    }

    // Remembered on the four flags it reads. The focus-change callback goes through
    // rememberUpdatedState, so a new callback from the caller does not require a new lambda.
    val onHeroItemFocused: (MetaPreview) -> Unit = remember(
        uiState.posterExpandEnabled,
        uiState.playingPreviewTrailer,
        uiState.showMeta,
        isCollapsedLabelMode
    ) {
        { item ->
            if (uiState.posterExpandEnabled && !isCollapsedLabelMode && !uiState.playingPreviewTrailer) {
                focusedPreviewItem.value = item
            }
            if (uiState.showMeta) {
                trailerPreviewTarget.value = item
            }
            currentOnFocusedItemChange.value(item)
        }
    }
    // Focusing a row records its key and clears the pending restore row, which also turns off the
    // Back interception above. Unless a trailer is playing, the focused preview is cleared and the
    // caller is told nothing is focused.
    val onRowFocused: (String) -> Unit = remember(uiState.playingPreviewTrailer) {
        { rowKey ->
            focusPosition.rowKey = rowKey
            pendingRestoreRowKey.value = null
            if (!uiState.playingPreviewTrailer) {
                focusedPreviewItem.value = null
                currentOnFocusedItemChange.value(null)
            }
        }
    }

    // Collapse the focused preview once a trailer starts playing
    LaunchedEffect(uiState.playingPreviewTrailer) {
        if (uiState.playingPreviewTrailer) {
            focusedPreviewItem.value = null
        }
    }

    // The early return skips everything below while the placeholder shows. The effects already set
    // up above, including the focus save on dispose, stay in place.
    if (showLoadingPlaceholder) {
        if (!LocalHideLoadingIndicator.current) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                LoadingIndicator()
            }
        }
        return
    }

    val currentOnRowVisible = rememberUpdatedState(onRowVisible)
    val currentRows = rememberUpdatedState(savedRows)
    val currentIsHeroVisible = rememberUpdatedState(isHeroVisible)
    // When the hero is visible, list index 0 is the hero, so 1 is subtracted to get a row index.
    // Index 0 then becomes -1, getOrNull returns null, and no row is reported.
    LaunchedEffect(listState) {
        snapshotFlow { listState.firstVisibleItemIndex }
            .collect { index ->
                val rowIndex = if (currentIsHeroVisible.value) index - 1 else index
                currentRows.value.getOrNull(rowIndex)?.let { currentOnRowVisible.value(it) }
            }
    }
    val isListScrolling = remember(listState) {
        derivedStateOf { listState.isScrollInProgress }
    }
    val heroCollapseDistancePx = remember(density) {
        with(density) { HeroCollapseDistance.toPx() }
    }
    // The fraction is the scroll offset into the first item divided by the collapse distance, kept
    // between 0 and 1. For example, 50 px over a 200 px distance gives 0.25, so the hero content
    // shows at alpha 0.75. Once the first item has scrolled off, the fraction is 1 and the hero
    // counts as collapsed.
    val heroScrollFraction = remember(listState, heroCollapseDistancePx) {
        derivedStateOf {
            if (listState.firstVisibleItemIndex > 0) {
                1f
            } else {
                (listState.firstVisibleItemScrollOffset / heroCollapseDistancePx).coerceIn(0f, 1f)
            }
        }
    }
    val isHeroCollapsed = remember(heroScrollFraction) {
        derivedStateOf { heroScrollFraction.value >= 1f }
    }
    val heroContentAlpha = remember(heroScrollFraction) {
        derivedStateOf { 1f - heroScrollFraction.value }
    }
    val backgroundColor = LocalAppColors.current.background

    // The bring-into-view spec and the two shared states are provided to everything inside
    // HomeContentRows, so nested rows read them from the composition instead of taking them as
    // parameters.
    CompositionLocalProvider(
        LocalBringIntoViewSpec provides bringIntoViewSpec,
        LocalFocusTransitionActive provides isFocusTransitionActive,
        LocalHomeListScrolling provides isListScrolling
    ) {
        HomeContentRows(
            backgroundColor = backgroundColor,
            isHeroVisible = isHeroVisible,
            heroScrollFraction = heroScrollFraction,
            uiState = uiState,
            isHeroCollapsed = isHeroCollapsed,
            isListScrolling = isListScrolling,
            sidebarFocusRequester = sidebarFocusRequester,
            listState = listState,
            scope = scope,
            isInitialEntry = isInitialEntry,
            restoreHeroFocusNow = restoreHeroFocusNow,
            heroFocusedIndex = heroFocusedIndex,
            onNavigateToDetail = onNavigateToDetail,
            onRowFocused = onRowFocused,
            heroPreviewItem = heroPreviewItem,
            continueWatchingRowState = continueWatchingRowState,
            focusState = focusState,
            posterCardStyle = posterCardStyle,
            onContinueWatchingClick = onContinueWatchingClick,
            onRemoveContinueWatching = onRemoveContinueWatching,
            onContinueWatchingLongClick = onContinueWatchingLongClick,
            isContinueWatchingOptionsEnabled = isContinueWatchingOptionsEnabled,
            onContinueWatchingOptions = onContinueWatchingOptions,
            onCatalogItemLongClick = onCatalogItemLongClick,
            focusPosition = focusPosition,
            onUpcomingClick = onUpcomingClick,
            continueWatchingFocusedIndex = continueWatchingFocusedIndex,
            continueWatchingItemWidth = continueWatchingItemWidth,
            continueWatchingItemHeight = continueWatchingItemHeight,
            continueWatchingHeaderTextStyle = continueWatchingHeaderTextStyle,
            upcomingRowState = upcomingRowState,
            upcomingFocusedIndex = upcomingFocusedIndex,
            savedRows = savedRows,
            latestTrailerPreviewUrls = latestTrailerPreviewUrls,
            latestTrailerPreviewAudioUrls = latestTrailerPreviewAudioUrls,
            onNavigateToCatalogSeeAll = onNavigateToCatalogSeeAll,
            landscapePosterCardStyle = landscapePosterCardStyle,
            onRequestTrailerPreview = onRequestTrailerPreview,
            onHeroItemFocused = onHeroItemFocused,
            onLoadMoreCatalog = onLoadMoreCatalog,
            onCollectionItemClick = onCollectionItemClick,
            onNavigateToCollection = onNavigateToCollection,
            smallPosterCardStyle = smallPosterCardStyle,
            heroContentAlpha = heroContentAlpha,
            focusedPreviewItem = focusedPreviewItem,
            isRestoringFocus = isRestoringFocus,
            heroFirstItemFocusRequester = heroFirstItemFocusRequester,
            rowScrollOffsets = rowScrollOffsets,
            isFocusTransitionActive = isFocusTransitionActive,
            focusRestoreTick = focusRestoreTick,
            seeAllFocusRequesters = seeAllFocusRequesters,
            catalogFallbackFocusRequester = catalogFallbackFocusRequester,
            pendingRestoreRowKey = pendingRestoreRowKey,
            pendingRestoreItemIndex = pendingRestoreItemIndex,
            rowResetTick = rowResetTick,
            rowFirstItemFocusRequesters = rowFirstItemFocusRequesters,
            sectionFallbackFocusRequester = sectionFallbackFocusRequester,
            rowInitialFocusIndices = rowInitialFocusIndices,
            rowFocusRequesters = rowFocusRequesters,
            rowFocusedItemIndices = rowFocusedItemIndices,
            shouldRestoreHeroFocus = shouldRestoreHeroFocus,
        )
    }
}
