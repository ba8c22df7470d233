/*
 * Composables for a TV home catalog screen: section headers, poster cards, collection folder
 * tiles, a gradient title bar, and the grid screen that connects them. CatalogGridContent reads
 * HomeUiState and a saved CatalogFocusState, builds the lazy states, focus requesters, focus
 * indices and scroll counters, and passes them all to PosterGridContent. It restores the saved
 * scroll position and focus when it enters and saves them again when it leaves. On a fresh start
 * it shows a loading indicator while the hero is pending, then moves focus once the grid has laid
 * out. SeeAllOverlay draws a fading title over the grid for the section at the first visible item.
 */
package app.home

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.domain.model.CardDepthStyle
import com.sysalin.tv.domain.model.CollectionFolder
import com.sysalin.tv.domain.model.PosterShape
import app.ui2.LoadingIndicator
import components.LocalCardDepthStyle
import components.LocalHideLoadingIndicator
import components.LocalPosterLandscape
import app.ui2.PosterCardStyle
import glow.rememberCoverGlow
import kotlinx.coroutines.flow.first
import model.SectionType
import navigation.LocalSidebarFocusRequester
import ordering.applySectionOrder
import sections.sectionOrder
import textutil.textDirectionFor
import theme.AppSpacing
import theme.LocalAppColors
import theme.LocalBorderStyle

/**
 * Text direction is chosen per title through textDirectionFor, so mixed-script titles get their
 * own direction instead of the layout's.
 */
@Composable
fun SectionHeader(
    title: String,
    modifier: Modifier = Modifier
) {
    val tokens = AppSpacing

    Box(modifier = modifier.fillMaxWidth().padding(top = tokens.sectionSpacing, bottom = tokens.verticalGap)) {
        Text(
            text = title,
            color = LocalAppColors.current.textPrimary,
            style = MaterialTheme.typography.headlineMedium.copy(textDirection = textDirectionFor(title))
        )
    }
}

/**
 * The card fires onFocusChanged only when it gains focus, not when it loses it.
 * LocalPosterLandscape switches the whole column between two sizing modes. In landscape mode the
 * card fills the available width at the landscape aspect ratio. Otherwise it has the fixed width
 * and height from style.
 */
@Composable
fun PosterCard(
    onClick: () -> Unit,
    style: PosterCardStyle,
    focusRequester: FocusRequester?,
    onFocusChanged: () -> Unit,
    modifier: Modifier = Modifier
) {
    val shape = RoundedCornerShape(style.cornerRadius)
    val depthStyle: CardDepthStyle = LocalCardDepthStyle.current
    val isLandscape = LocalPosterLandscape.current
    val cardHeight = if (isLandscape) style.width / PosterShape.LANDSCAPE.aspectRatio() else style.height

    Column(modifier = if (isLandscape) modifier.fillMaxWidth() else modifier.width(style.width)) {
        val cardModifier = if (isLandscape) {
            Modifier.fillMaxWidth().aspectRatio(PosterShape.LANDSCAPE.aspectRatio())
        } else {
            // Portrait cards take style.height directly, so their size does not depend on the
            // parent's width.
            Modifier.width(style.width).height(cardHeight)
        }
        val colors = LocalAppColors.current
        // The container colour is the same with and without focus, so focus is shown only by the
        // scale from style.focusedScale and the focused border. The focus requester is attached
        // only when one is passed in.
        Card(
            onClick = onClick,
            modifier = cardModifier
                .onFocusChanged { if (it.isFocused) onFocusChanged() }
                .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier),
            shape = CardDefaults.shape(shape = shape),
            colors = CardDefaults.colors(
                containerColor = colors.cardBackground,
                focusedContainerColor = colors.cardBackground
            ),
            scale = CardDefaults.scale(focusedScale = style.focusedScale),
            border = CardDefaults.border(
                focusedBorder = Border(
                    border = LocalBorderStyle.current.focusBorder(style.focusedBorderWidth, 1f),
                    shape = shape
                )
            )
        ) {
            PosterCardContent(shape = shape, depthStyle = depthStyle)
        }
        // Reserves the height of a title line below the card
        Spacer(
            modifier = (if (isLandscape) Modifier.fillMaxWidth() else Modifier.width(style.width))
                .padding(top = AppSpacing.itemSpacing)
                .height(MaterialTheme.typography.titleMedium.lineHeight.value.dp)
        )
    }
}

/**
 * The brush is opaque background at the top, 95% alpha at 70% of the height, and transparent at
 * the bottom, so grid content scrolling beneath shows through the lower edge. It is remembered per
 * background colour and rebuilt only when the theme background changes.
 */
@Composable
fun GradientTitle(text: String, modifier: Modifier = Modifier) {
    val colors = LocalAppColors.current
    val background = colors.background
    val gradient = remember(background) {
        Brush.verticalGradient(
            0f to background,
            0.7f to background.copy(alpha = 0.95f),
            1f to Color.Transparent
        )
    }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(gradient)
            .padding(horizontal = AppSpacing.screenPadding, vertical = AppSpacing.verticalGap)
    ) {
        Text(
            text = text,
            color = colors.textPrimary,
            style = MaterialTheme.typography.titleLarge.copy(textDirection = textDirectionFor(text))
        )
    }
}

/**
 * The tile keeps its own focused flag and passes it to CollectionFolderEntry, so the content can
 * change with focus. The selected flag goes only to the glow. Width comes from the parent through
 * fillMaxWidth, and height comes from the aspect ratio.
 */
@Composable
fun CollectionFolderTile(
    folder: CollectionFolder,
    prefix: String,
    selected: Boolean,
    style: PosterCardStyle,
    onClick: () -> Unit,
    focusRequester: FocusRequester?,
    onFocusChanged: () -> Unit,
    modifier: Modifier = Modifier
) {
    val shape = RoundedCornerShape(style.cornerRadius)
    val depthStyle: CardDepthStyle = LocalCardDepthStyle.current
    var focused by remember { mutableStateOf(false) }

    val coverImageUrl = folder.coverImageUrl
    val title = folder.title
    val coverEmoji = folder.coverEmoji
    // The glow key joins prefix, title and emoji with colons, using an empty emoji when there is
    // none. For example, prefix "home", title "Movies" and no emoji give "home:Movies:".
    val glow = rememberCoverGlow(coverImageUrl, "$prefix:$title:${coverEmoji ?: ""}", selected)
    val tileShape = folder.tileShape

    // The when has no else branch, so the compiler requires it to cover every PosterShape value.
    // For example, POSTER with a 120dp by 180dp style gives a ratio of about 0.667, and LANDSCAPE
    // gives about 1.78.
    val aspectRatio = when (tileShape) {
        PosterShape.LANDSCAPE -> 16f / 9f
        PosterShape.SQUARE -> 1f
        PosterShape.POSTER -> style.width / style.height
    }

    // Modifier chain: aspect ratio -> focus requester -> focus tracking
    val base = modifier
        .fillMaxWidth()
        .aspectRatio(aspectRatio)
        .let { if (focusRequester != null) it.focusRequester(focusRequester) else it }
        .onFocusChanged {
            // The flag follows both focus gain and loss, but the callback is only invoked on gain.
            focused = it.isFocused
            if (it.isFocused) onFocusChanged()
        }

    val colors = LocalAppColors.current
    Card(
        onClick = onClick,
        modifier = base,
        shape = CardDefaults.shape(shape = shape),
        colors = CardDefaults.colors(
            containerColor = colors.cardBackground,
            focusedContainerColor = colors.cardBackground
        ),
        scale = CardDefaults.scale(focusedScale = style.focusedScale),
        border = CardDefaults.border(
            focusedBorder = Border(
                border = LocalBorderStyle.current.focusBorder(style.focusedBorderWidth, 1f),
                shape = shape
            )
        ),
        glow = glow
    ) {
        CollectionFolderEntry(
            folder = folder,
            shape = shape,
            depthStyle = depthStyle,
            focused = focused
        )
    }
}

/**
 * State that must outlive PosterGridContent's recompositions is created here, so focus and scroll
 * positions survive changes to rows. All of it is handed down in a single call.
 */
@Composable
fun CatalogGridContent(
    uiState: HomeUiState,
    gridFocusState: CatalogFocusState,
    onNavigateToDetail: (String, String, String) -> Unit,
    onContinueWatchingClick: (String) -> Unit,
    onContinueWatchingPlay: (String) -> Unit,
    onContinueWatchingDetails: (String) -> Unit,
    continueWatchingExpanded: Boolean,
    onNavigateToCatalogSeeAll: (String, String, String) -> Unit,
    onCollectionClick: (String, String) -> Unit,
    onRemoveContinueWatching: (String, String, Int?, Int?) -> Unit,
    onContinueWatchingFocused: (String) -> Unit,
    onCatalogItemFocused: (String) -> Unit,
    onCatalogItemLongClick: (String, String) -> Unit,
    posterCardStyle: PosterCardStyle,
    onCollectionFolderClick: (String) -> Unit,
    onSaveGridFocusState: (Int, Int, String?) -> Unit,
    onRowFocused: (String) -> Unit,
    scrollToTopRequest: Int
) {
    // rememberLazyGridState applies these values only when the state is first created. The
    // LaunchedEffect on initialIndex and initialOffset handles later changes.
    val initialIndex = gridFocusState.firstVisibleItemIndex
    val initialOffset = gridFocusState.firstVisibleItemScrollOffset
    val savedRowKey = gridFocusState.focusedRowKey
    val hasSavedFocus = gridFocusState.hasSavedFocus
    val listState = rememberLazyGridState(initialIndex, initialOffset)
    // The requester map is keyed by row key and passed to PosterGridContent. Focus restore looks
    // up the saved row key in this map.
    val rowFocusRequesters = remember { mutableMapOf<String, FocusRequester>() }
    // This is seeded with the saved key, so the disposal save keeps that key even if no row gains
    // focus during this visit.
    val lastFocusedRowKey = remember { mutableStateOf<String?>(savedRowKey) }
    // This guard makes focus restore run at most once, even though its effect restarts whenever
    // rows change.
    val focusRestored = remember { mutableStateOf(false) }
    // Both focus indices use rememberSaveable, so they survive recreation, while the other state
    // here uses plain remember.
    val continueWatchingFocusIndex = rememberSaveable { mutableIntStateOf(0) }
    val catalogRowFocusIndex = rememberSaveable { mutableIntStateOf(0) }
    val continueWatchingItemFocusRequesters = remember { mutableMapOf<String, FocusRequester>() }
    val catalogItemFocusRequesters = remember { mutableMapOf<String, FocusRequester>() }
    val continueWatchingFocusRequester = remember { FocusRequester() }
    val catalogRowFocusRequester = remember { FocusRequester() }
    val continueWatchingRowState = rememberLazyListState()
    val catalogRowState = rememberLazyListState()
    // The back handling below reads these two values. They are also passed to PosterGridContent.
    val rowHasFocus = remember { mutableStateOf(false) }
    val focusedRowKey = remember { mutableStateOf<String?>(null) }
    // The scroll requests are counters. The back handler increments them, so each press produces a
    // new value even when the index was already 0.
    val continueWatchingScrollRequest = remember { mutableIntStateOf(0) }
    val catalogRowScrollRequest = remember { mutableIntStateOf(0) }

    // Back scrolls the focused row to its start before leaving the screen
    val canScrollRowBack = if (rowHasFocus.value) {
        // Any key other than "continue_watching" uses the catalog row index. For example, with
        // "continue_watching" focused at index 3 the handler is enabled, and at index 0 Back is
        // not consumed here.
        val rowKey = focusedRowKey.value
        rowKey != null &&
            (if (rowKey == "continue_watching") continueWatchingFocusIndex.intValue else catalogRowFocusIndex.intValue) > 0
    } else {
        false
    }
    // When disabled, Back falls through to other handlers, such as leaving the screen.
    BackHandler(enabled = canScrollRowBack) {
        // The index is reset before the counter is bumped, so whatever reacts to the counter
        // already sees index 0.
        if (focusedRowKey.value == "continue_watching") {
            continueWatchingFocusIndex.intValue = 0
            continueWatchingScrollRequest.intValue++
        } else {
            catalogRowFocusIndex.intValue = 0
            catalogRowScrollRequest.intValue++
        }
    }

    // A value of 0 means no request. Each new positive value scrolls the grid to its first item,
    // but repeating the same value does not relaunch the effect.
    LaunchedEffect(scrollToTopRequest) {
        if (scrollToTopRequest > 0) listState.scrollToItem(0)
    }

    // Keyed on Unit, so this registers once. On disposal it reports the grid's current first
    // visible index, its offset and the last focused row key.
    DisposableEffect(Unit) {
        onDispose {
            onSaveGridFocusState(
                listState.firstVisibleItemIndex,
                listState.firstVisibleItemScrollOffset,
                lastFocusedRowKey.value
            )
        }
    }

    // If gridFocusState later carries a different position, this scrolls to it, because the lazy
    // state ignores new initial values after creation.
    LaunchedEffect(initialIndex, initialOffset) {
        if (listState.firstVisibleItemIndex != gridFocusState.firstVisibleItemIndex ||
            listState.firstVisibleItemScrollOffset != gridFocusState.firstVisibleItemScrollOffset
        ) {
            listState.scrollToItem(gridFocusState.firstVisibleItemIndex, gridFocusState.firstVisibleItemScrollOffset)
        }
    }

    val rows = uiState.gridRows
    val collapsedSections = uiState.collapsedSections
    val sectionLayoutKey = uiState.sectionLayoutKey
    val continueWatching = uiState.continueWatching
    val showContinueWatching = uiState.showContinueWatching
    // The list is empty when continue watching is hidden. It is recomputed only when one of its
    // four keys changes.
    val continueWatchingItems = remember(showContinueWatching, continueWatching, sectionLayoutKey, collapsedSections) {
        if (showContinueWatching) {
            applySectionOrder(
                sectionOrder(sectionLayoutKey, SectionType.CONTINUE_WATCHING, collapsedSections),
                continueWatching
            )
        } else {
            emptyList()
        }
    }
    // This is 1 when the continue watching row is shown, because that row takes a grid slot ahead
    // of rows.
    val continueWatchingOffset = if (continueWatchingItems.isNotEmpty()) 1 else 0

    // The effect relaunches when rows arrive or change, so the requester for the saved key may be
    // registered on a later pass. runCatching drops a failed requestFocus. The restored flag is
    // set even if no requester was found, so no later pass retries.
    LaunchedEffect(rows, hasSavedFocus, savedRowKey) {
        if (gridFocusState.hasSavedFocus && !focusRestored.value) {
            lastFocusedRowKey.value?.let { key ->
                rowFocusRequesters[key]?.let { runCatching { it.requestFocus() } }
            }
            focusRestored.value = true
        }
    }

    // Grid positions of the section dividers, shifted past the continue watching row
    val sections = remember(rows, continueWatchingOffset) {
        // A LinkedHashMap keeps labels in ascending grid order. For example, a divider at rows
        // index 4 with continue watching shown is stored at grid index 5.
        val labels = LinkedHashMap<Int, CatalogSectionLabel>()
        rows.forEachIndexed { index, row ->
            if (row is SectionDivider) {
                labels[index + continueWatchingOffset] =
                    CatalogSectionLabel(row.label, row.catalogId, row.type, row.addonId)
            }
        }
        CatalogSection(labels)
    }

    val heroFirst = remember(rows) { rows.firstOrNull() is Hero }
    val topPadding = if (heroFirst) AppSpacing.heroTopInset else AppSpacing.sectionSpacing
    // derivedStateOf makes readers recompose only when the boolean flips, not on every scroll. The
    // header shows when there is no hero, or once the hero has scrolled out of the first visible
    // slot.
    val showStickyHeader = remember(heroFirst, listState) {
        derivedStateOf { !heroFirst || listState.firstVisibleItemIndex > 0 }
    }
    // A start is fresh only when there is no saved focus and the saved position is exactly index
    // 0, offset 0.
    val isFreshStart = remember(hasSavedFocus, initialIndex, initialOffset) {
        !hasSavedFocus && initialIndex == 0 && initialOffset == 0
    }
    val heroFocusRequester = remember { FocusRequester() }
    val heroItemIndex = rememberSaveable { mutableIntStateOf(0) }
    val restoreHeroFocus = hasSavedFocus && savedRowKey == "hero"
    val firstRowFocusRequester = remember { FocusRequester() }
    val hasContinueWatching = continueWatchingItems.isNotEmpty()
    val hasContentRows = remember(rows) { rows.any { it is ContentRow || it is SeeAllRow } }

    // This becomes true once the grid reports at least one item, and it follows later changes,
    // including back to false if the grid empties.
    val listLaidOut = remember { mutableStateOf(false) }
    LaunchedEffect(listState) {
        snapshotFlow { listState.layoutInfo.totalItemsCount > 0 }.collect { listLaidOut.value = it }
    }

    // The hero is pending when it is enabled and has items, and it is not shown yet while rows do
    // not start with a Hero.
    val heroPending = uiState.heroEnabled && uiState.heroItems.isNotEmpty()
    val heroNotShownYet = heroPending && !heroFirst
    val heroWaitElapsed = remember { mutableStateOf(false) }
    // The wait ends as soon as the start is not fresh or no hero is pending, and it is never reset
    // to false. On a fresh start with a pending hero it stays false.
    LaunchedEffect(isFreshStart, heroPending) {
        if (!isFreshStart || !heroPending) heroWaitElapsed.value = true
    }
    // For example, on a fresh start with 5 hero items and rows not yet starting with Hero, loading
    // is shown. Once rows begin with Hero, the grid replaces it.
    val showLoading = isFreshStart && heroNotShownYet && !heroWaitElapsed.value

    // Focus waits until the grid has laid out, because a requester not yet attached cannot take
    // focus. It goes to the hero if one is first, otherwise to the first row if continue watching
    // or content rows exist. The keys relaunch the effect, so a hero that arrives later takes
    // focus.
    LaunchedEffect(isFreshStart, heroFirst, hasContinueWatching, hasContentRows) {
        if (!isFreshStart) return@LaunchedEffect
        snapshotFlow { listLaidOut.value }.first { it }
        runCatching {
            if (heroFirst) {
                heroFocusRequester.requestFocus()
            } else if (hasContinueWatching || hasContentRows) {
                firstRowFocusRequester.requestFocus()
            }
        }
    }

    // The grid scrolls to the top first, so the hero is composed and its requester attached before
    // focus is requested.
    LaunchedEffect(restoreHeroFocus, heroFirst) {
        if (restoreHeroFocus && heroFirst) {
            listState.scrollToItem(0)
            runCatching { heroFocusRequester.requestFocus() }
        }
    }

    val keyedRows = remember(rows) {
        // Keys stay unique when the same item appears in several rows
        val keyCounts = LinkedHashMap<String, Int>()
        rows.map { row ->
            val key = when (row) {
                is Hero -> "hero"
                is SectionDivider ->
                    "divider_${row.source.hashCode()}_${row.catalogId}_${row.type}_${row.addonId}"
                is ContentRow -> {
                    // For example, the same item id twice in one source and catalog gives the
                    // suffixes _0 and _1.
                    val base = "content_${row.source.hashCode()}_${row.catalogId}_${row.item.id}"
                    val count = keyCounts.getOrDefault(base, 0)
                    keyCounts[base] = count + 1
                    "${base}_$count"
                }
                is SeeAllRow ->
                    "see_all_${row.source.hashCode()}_${row.catalogId}_${row.type}_${row.addonId}"
                is CollectionHeader -> "col_header_${row.collectionId}"
                is CollectionFolderRow -> "col_folder_${row.collectionId}_${row.folder.id}"
            }
            row to key
        }
    }

    // Rows before the first section header are laid out above the sections
    val firstHeaderIndex = remember(keyedRows) {
        // This is -1 when rows contain no SectionDivider or CollectionHeader.
        keyedRows.indexOfFirst { (row, _) -> row is SectionDivider || row is CollectionHeader }
    }
    // For example, with the first header at index 2, topRows holds indices 0 and 1 and sectionRows
    // starts at 2. With no header at all, every row is a top row and sectionRows is empty.
    val topRows = remember(keyedRows, firstHeaderIndex) {
        when {
            firstHeaderIndex > 0 -> keyedRows.subList(0, firstHeaderIndex)
            firstHeaderIndex == 0 -> emptyList()
            else -> keyedRows
        }
    }
    val sectionRows = remember(keyedRows, firstHeaderIndex) {
        if (firstHeaderIndex >= 0) keyedRows.subList(firstHeaderIndex, keyedRows.size) else emptyList()
    }

    // The early return skips composing the grid and overlay. The effects registered above still
    // run, including the hero wait and the disposal save. The indicator itself can be hidden
    // through LocalHideLoadingIndicator.
    if (showLoading) {
        if (!LocalHideLoadingIndicator.current) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                LoadingIndicator()
            }
        }
        return
    }

    // The grid and overlay share this Box, so the overlay draws over the grid's top edge.
    Box(modifier = Modifier.fillMaxSize().background(LocalAppColors.current.background)) {
        val sidebarFocusRequester = LocalSidebarFocusRequester.current
        BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
            PosterGridContent(
                style = posterCardStyle,
                sectionRows = sectionRows,
                sidebarFocusRequester = sidebarFocusRequester,
                heroFirst = heroFirst,
                topPadding = topPadding,
                listState = listState,
                topRows = topRows,
                isFreshStart = isFreshStart,
                restoreHeroFocus = restoreHeroFocus,
                uiState = uiState,
                heroItemIndex = heroItemIndex,
                onNavigateToDetail = onNavigateToDetail,
                continueWatchingItems = continueWatchingItems,
                continueWatchingRowState = continueWatchingRowState,
                onContinueWatchingClick = onContinueWatchingClick,
                onRemoveContinueWatching = onRemoveContinueWatching,
                onContinueWatchingPlay = onContinueWatchingPlay,
                continueWatchingExpanded = continueWatchingExpanded,
                onContinueWatchingDetails = onContinueWatchingDetails,
                onContinueWatchingFocused = onContinueWatchingFocused,
                continueWatchingFocusIndex = continueWatchingFocusIndex,
                catalogRowState = catalogRowState,
                catalogRowFocusIndex = catalogRowFocusIndex,
                hasContinueWatching = hasContinueWatching,
                onCatalogItemFocused = onCatalogItemFocused,
                onRowFocused = onRowFocused,
                onCollectionFolderClick = onCollectionFolderClick,
                onCatalogItemLongClick = onCatalogItemLongClick,
                onNavigateToCatalogSeeAll = onNavigateToCatalogSeeAll,
                onCollectionClick = onCollectionClick,
                rowHasFocus = rowHasFocus,
                focusedRowKey = focusedRowKey,
                continueWatchingFocusRequester = continueWatchingFocusRequester,
                catalogRowFocusRequester = catalogRowFocusRequester,
                lastFocusedRowKey = lastFocusedRowKey,
                heroFocusRequester = heroFocusRequester,
                rowFocusRequesters = rowFocusRequesters,
                continueWatchingScrollRequest = continueWatchingScrollRequest,
                continueWatchingItemFocusRequesters = continueWatchingItemFocusRequesters,
                catalogRowScrollRequest = catalogRowScrollRequest,
                catalogItemFocusRequesters = catalogItemFocusRequesters,
                firstRowFocusRequester = firstRowFocusRequester
            )
        }
        // Passing the state object rather than its value lets the overlay read visibility inside
        // its own scope.
        SeeAllOverlay(listState = listState, state = sections, visible = showStickyHeader)
    }
}

/**
 * derivedStateOf makes the title recompose only when titleAt returns a different value, not on
 * every scroll position. The overlay shows only when the visible flag is true and a title exists.
 * It fades in and out.
 */
@Composable
fun SeeAllOverlay(
    listState: LazyGridState,
    state: CatalogSection,
    visible: State<Boolean>,
) {
    val stickyTitle = remember(state, listState) {
        derivedStateOf { state.titleAt(listState.firstVisibleItemIndex) }
    }
    AnimatedVisibility(
        visible = visible.value && stickyTitle.value != null,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        stickyTitle.value?.let { GradientTitle(text = it) }
    }
}
