/*
 * Renders the discover screen for a TV layout: a title, three dropdown filters for type, catalog
 * and genre, a subtitle for the chosen catalog, and a lazy poster grid that ends in a load-more
 * card. DiscoverScreen collects view model state and keeps the saved focus bookkeeping: the
 * focused index, a restore flag and a navigated-to-detail flag. DiscoverContent turns the state
 * into filter options and labels, then picks the loader, the grid or an empty state. DiscoverGrid
 * maps grid indices to focus requesters, requests focus on the restore target and asks for more
 * pages. Focus changes travel up through callbacks: a grid focus updates the saved index, a resume
 * after opening details sets the restore flag, and the grid clears that flag once it has requested
 * focus.
 */
package app.discover

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusRestorer
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.DiscoverLocation
import com.sysalin.tv.domain.model.PosterShape
import components.DefaultPosterCardStyle
import components.EmptyState
import app.ui2.FocusDisabler
import app.ui2.LoadingIndicator
import components.LocalLandscapePosters
import app.ui2.PosterCardStyle
import app.ui2.copy
import focus.lazyGridFocusNavigation
import kotlin.math.roundToInt
import posteroptions.PosterOptionsHost
import app.theme.LocalFocusBorder as LocalNuvioBorders
import app.theme.LocalAppColors as LocalNuvioColors
import app.theme.AppSpacing as NuvioSpacing
import util.contentTypeLabel
import util.genreLabel

/**
 * Draws the grid's trailing paging card. Pending and Available both show the load-more text,
 * Loading shows the loading text and Hidden shows empty text. In portrait mode it takes the poster
 * style's width and height. In landscape mode it fills the cell at the landscape aspect ratio, so
 * it lines up with the poster items beside it.
 */
@Composable
private fun DiscoverLoadMoreCard(
    state: DiscoverLoadMoreState,
    posterCardStyle: PosterCardStyle,
    modifier: Modifier,
    focusRequester: FocusRequester?,
    onFocused: () -> Unit,
    onClick: () -> Unit,
) {
    val cardWidth = posterCardStyle.width.dp
    val cardShape = RoundedCornerShape(posterCardStyle.cornerRadius.dp)
    val label = when (state) {
        DiscoverLoadMoreState.Pending -> stringResource(R.string.discover_load_more)
        DiscoverLoadMoreState.Available -> stringResource(R.string.discover_load_more)
        DiscoverLoadMoreState.Loading -> stringResource(R.string.discover_loading)
        DiscoverLoadMoreState.Hidden -> ""
    }
    val landscapePosters = LocalLandscapePosters.current
    Column(
        modifier = modifier.then(
            if (landscapePosters) Modifier.fillMaxWidth() else Modifier.width(cardWidth)
        ),
    ) {
        val cardSizeModifier = if (landscapePosters) {
            Modifier.fillMaxWidth().aspectRatio(PosterShape.LANDSCAPE.aspectRatio())
        } else {
            Modifier.width(cardWidth).height(posterCardStyle.height.dp)
        }
        // A Hidden card cannot take focus. While the state is Loading, the preview key handler
        // returns true, so key events reaching the focused card are consumed and its click does
        // not fire until loading ends.
        Card(
            onClick = onClick,
            modifier = cardSizeModifier
                .focusProperties { canFocus = state != DiscoverLoadMoreState.Hidden }
                .onPreviewKeyEvent { state == DiscoverLoadMoreState.Loading }
                .onFocusChanged { if (it.isFocused) onFocused() }
                .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier),
            shape = CardDefaults.shape(shape = cardShape),
            colors = CardDefaults.colors(
                containerColor = LocalNuvioColors.current.surface,
                focusedContainerColor = LocalNuvioColors.current.focusedSurface,
            ),
            scale = CardDefaults.scale(focusedScale = posterCardStyle.focusedScale),
            border = CardDefaults.border(
                focusedBorder = Border(
                    border = LocalNuvioBorders.current.stroke(posterCardStyle.focusedBorderWidth.dp, 1f),
                    shape = cardShape,
                ),
            ),
        ) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(text = label)
            }
        }
        // Keeps the card aligned with poster cards that show a title line below
        Spacer(
            modifier = (if (landscapePosters) Modifier.fillMaxWidth() else Modifier.width(cardWidth))
                .padding(top = NuvioSpacing.md)
                .height(MaterialTheme.typography.titleMedium.fontSize.value.dp),
        )
    }
}

/**
 * A card that shows a filter's name and current choice and toggles a dropdown of options below it.
 * The card's measured size sets the menu width, and its focus state colours the label.
 * focusTargetValue names the option that should take focus. Opening the menu seeds it with
 * selectedValue, while choosing an option or dismissing the menu changes it, which restarts the
 * focus effect.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun DiscoverFilterSelector(
    modifier: Modifier,
    label: String,
    selectedLabel: String,
    selectedValue: String?,
    expanded: Boolean,
    options: List<DiscoverOption>,
    onExpandedChange: (Boolean) -> Unit,
    onSelect: (String) -> Unit,
    focusDisabled: Boolean,
) {
    val isFocused = remember { mutableStateOf(false) }
    val anchorSize = remember { mutableStateOf(IntSize.Zero) }
    // remember(expanded) rebuilds this state each time expanded flips: opening starts it at
    // selectedValue and closing starts it at null. For example, with selectedValue "movie",
    // opening the menu sets the target to "movie".
    val focusTargetValue = remember(expanded) { mutableStateOf(if (expanded) selectedValue else null) }
    val selectedOptionFocusRequester = remember { FocusRequester() }
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // While the menu is open with a target value, the option holding the requester takes the focus
    // two frames later (the DiscoverSyncLambda kind 1). This relies on one option's
    // value equaling selectedValue, since only that option gets the requester.
    LaunchedEffect(focusTargetValue.value) {
        @Suppress("UNCHECKED_CAST")
        DiscoverSyncLambda(1, selectedOptionFocusRequester, focusTargetValue as MutableState<Any?>).invoke(this)
    }
    val colors = LocalNuvioColors.current
    Box(modifier = modifier) {
        Card(
            onClick = { onExpandedChange(!expanded) },
            modifier = Modifier
                .fillMaxWidth()
                .onSizeChanged { anchorSize.value = it }
                .onFocusChanged { isFocused.value = it.isFocused }
                .then(if (focusDisabled) Modifier.focusProperties(FocusDisabler) else Modifier),
            shape = CardDefaults.shape(shape = RoundedCornerShape(14.dp)),
            colors = CardDefaults.colors(
                containerColor = colors.surface,
                focusedContainerColor = colors.focusedSurface,
            ),
            scale = CardDefaults.scale(focusedScale = 1f),
            border = CardDefaults.border(
                border = Border(
                    border = BorderStroke(NuvioSpacing.xs, colors.border),
                    shape = RoundedCornerShape(14.dp),
                ),
                focusedBorder = Border(
                    border = LocalNuvioBorders.current.stroke(NuvioSpacing.sm, 1f),
                    shape = RoundedCornerShape(14.dp),
                ),
            ),
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = label,
                    color = if (isFocused.value) colors.primary else colors.textSecondary,
                )
                Text(text = selectedLabel, maxLines = 1)
            }
        }
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = {
                focusTargetValue.value = null
                onExpandedChange(false)
            },
            modifier = Modifier
                .width(with(LocalDensity.current) { anchorSize.value.width.toDp() })
                .heightIn(max = 320.dp),
            shape = RoundedCornerShape(14.dp),
            containerColor = colors.surface,
            tonalElevation = NuvioSpacing.xxs,
            shadowElevation = NuvioSpacing.md,
            border = BorderStroke(NuvioSpacing.xs, colors.border),
        ) {
            options.forEach { option ->
                DropdownMenuItem(
                    text = { Text(text = option.label) },
                    onClick = {
                        focusTargetValue.value = option.value
                        onSelect(option.value)
                    },
                    modifier = if (option.value == selectedValue) {
                        Modifier
                            .focusRequester(selectedOptionFocusRequester)
                            .bringIntoViewRequester(bringIntoViewRequester)
                    } else {
                        Modifier
                    },
                )
            }
        }
    }
}

/**
 * Lays out the items in an adaptive-column lazy grid, with one extra load-more slot at index
 * items.size unless the paging state is Hidden. Each index gets a focus requester: the restore
 * target uses restoreFocusRequester, index 0 uses firstItemFocusRequester, and every other index
 * uses a cached requester created on demand. A restore runs either when the caller sets
 * restoreFocus or when a load-more click has queued an index that now exists. After requesting
 * focus, the grid reports back through onRestoreFocusedItemHandled. Scrolling to the end requests
 * the next page automatically.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun DiscoverGrid(
    items: List<DiscoverItem>,
    posterCardStyle: PosterCardStyle,
    watchedKeys: Set<String>?,
    libraryKeys: Set<String>?,
    firstItemFocusRequester: FocusRequester,
    restoreFocusedIndex: Int,
    restoreFocus: Boolean,
    onRestoreFocusedItemHandled: () -> Unit,
    onItemFocused: (Int) -> Unit,
    pendingCount: Int,
    hasMore: Boolean,
    isLoadingMore: Boolean,
    onLoadMore: () -> Unit,
    onItemClick: (DiscoverItem, Int) -> Unit,
    onItemLongPress: (DiscoverItem) -> Unit,
    contentKey: String,
) {
    val restoreFocusRequester = remember { FocusRequester() }
    val gridState = rememberLazyGridState()
    val pendingFocusIndex = remember { mutableStateOf<Int?>(null) }
    val lastContentKey = remember { mutableStateOf(contentKey) }
    // lastContentKey starts at the first contentKey, so the first composition does not scroll.
    // Only a later change of type, catalog or genre scrolls the grid back to the top.
    LaunchedEffect(contentKey) {
        if (lastContentKey.value != contentKey) {
            lastContentKey.value = contentKey
            gridState.scrollToItem(0)
        }
    }
    // restoreIndex and restorePending hold a restore request raised inside the grid by a load-more
    // click. While it is pending, it replaces the caller's index as the target.
    val restoreIndex = remember { mutableStateOf(-1) }
    val restorePending = remember { mutableStateOf(false) }
    // For example, with restoreFocusedIndex 7 and a pending restoreIndex 20, targetIndex is 20 and
    // shouldRestore is true even when restoreFocus is false.
    val targetIndex = if (restorePending.value) restoreIndex.value else restoreFocusedIndex
    val shouldRestore = restoreFocus || restorePending.value
    // The order of the checks decides ties: with pendingCount 3 and isLoadingMore true, the card
    // shows Pending. The state is Hidden only when nothing is pending, nothing is loading and no
    // more pages exist.
    val loadMoreState = when {
        pendingCount > 0 -> DiscoverLoadMoreState.Pending
        isLoadingMore -> DiscoverLoadMoreState.Loading
        hasMore -> DiscoverLoadMoreState.Available
        else -> DiscoverLoadMoreState.Hidden
    }
    // The load-more card takes one extra grid slot
    val totalCount = items.size + (if (loadMoreState != DiscoverLoadMoreState.Hidden) 1 else 0)
    val showLoadMoreCard = loadMoreState != DiscoverLoadMoreState.Hidden
    val landscapePosters = LocalLandscapePosters.current
    // The grid style recomputes the height as 1.5 times the width whatever height came in, so a
    // width of 120dp gives a height of 180dp.
    val gridCardStyle = remember(posterCardStyle) {
        val cardWidth = posterCardStyle.width.dp
        posterCardStyle.copy(width = cardWidth, height = cardWidth * 1.5f)
    }
    // The effect reruns whenever the flag, the target or the count changes, so a target beyond the
    // current count waits for more items. For example, target 25 with totalCount 21 does nothing,
    // but after a page arrives and totalCount is 41 it requests focus, clears the internal request
    // and notifies the caller.
    LaunchedEffect(shouldRestore, targetIndex, totalCount) {
        if (shouldRestore && targetIndex in 0 until totalCount) {
            restoreFocusRequester.requestFocus()
            restorePending.value = false
            onRestoreFocusedItemHandled()
        }
    }
    // A load-more click queues items.size, which is the card's own index. For example, with 20
    // items the queued index is 20. Once a page grows the list to 40 items, 20 < 40, so the first
    // new item becomes the restore target and the effect above focuses it.
    LaunchedEffect(items.size, pendingFocusIndex.value) {
        val pending = pendingFocusIndex.value ?: return@LaunchedEffect
        if (pending < items.size) {
            restoreIndex.value = pending
            restorePending.value = true
            pendingFocusIndex.value = null
        }
    }
    // Automatic loading needs more pages to exist, no load already running, and at least one item.
    val shouldAutoLoad = hasMore && !isLoadingMore && items.isNotEmpty()
    // Keyed on the first visible index and the item count, this rechecks after each scroll step or
    // list growth. It loads when the last laid-out index reaches items.lastIndex. For example,
    // with 30 items it loads once index 29, or the load-more card at 30, is visible.
    LaunchedEffect(gridState.firstVisibleItemIndex, items.size, shouldAutoLoad) {
        if (!shouldAutoLoad) return@LaunchedEffect
        val lastVisibleIndex = gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: return@LaunchedEffect
        if (lastVisibleIndex >= items.lastIndex) {
            onLoadMore()
        }
    }
    // Caches one requester per index across recompositions. Entries are only ever added, through
    // getOrPut.
    val itemFocusRequesters = remember { mutableMapOf<Int, FocusRequester>() }
    // Chooses where focusRestorer sends focus when the grid regains it. A saved index out of range
    // goes to the first item, or to the restore requester if restoring to 0. A saved index that is
    // the restore target uses the restore requester, index 0 uses the first item's requester, and
    // any other index uses its cached requester. For example, saved index 5 with no restore uses
    // itemFocusRequesters[5].
    val restoreItemFocusRequester = when {
        restoreFocusedIndex !in 0 until totalCount ->
            if (shouldRestore && targetIndex == 0) restoreFocusRequester else firstItemFocusRequester
        shouldRestore && restoreFocusedIndex == targetIndex -> restoreFocusRequester
        restoreFocusedIndex == 0 -> firstItemFocusRequester
        else -> itemFocusRequesters.getOrPut(restoreFocusedIndex) { FocusRequester() }
    }
    val lastFocusedIndex = remember { mutableStateOf<Int?>(null) }
    LazyVerticalGrid(
        columns = GridCells.Adaptive(if (landscapePosters) posterCardStyle.height.dp else gridCardStyle.width.dp),
        modifier = Modifier
            .fillMaxSize()
            .focusRestorer { restoreItemFocusRequester }
            .lazyGridFocusNavigation(
                gridState,
                { index ->
                    if (index in items.indices) {
                        lastFocusedIndex.value = index
                        itemFocusRequesters[index]?.requestFocus()
                    }
                },
                { _ -> lastFocusedIndex.value ?: restoreFocusedIndex },
            ),
        state = gridState,
        contentPadding = PaddingValues(bottom = NuvioSpacing.xxl),
        verticalArrangement = Arrangement.spacedBy(NuvioSpacing.xl),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        itemsIndexed(items) { index, item ->
            val itemFocusRequester = when {
                shouldRestore && index == targetIndex -> restoreFocusRequester
                index == 0 -> firstItemFocusRequester
                else -> itemFocusRequesters.getOrPut(index) { FocusRequester() }
            }
            DiscoverGridItem(
                item = item,
                posterCardStyle = gridCardStyle,
                focusRequester = itemFocusRequester,
                watchedKeys = watchedKeys,
                libraryKeys = libraryKeys,
                onFocused = { onItemFocused(index) },
                onClick = { onItemClick(item, index) },
                onLongClick = { onItemLongPress(item) },
            )
        }
        if (showLoadMoreCard) {
            item {
                DiscoverLoadMoreCard(
                    state = loadMoreState,
                    posterCardStyle = gridCardStyle,
                    modifier = Modifier,
                    focusRequester = if (shouldRestore && targetIndex == items.size) {
                        restoreFocusRequester
                    } else {
                        itemFocusRequesters.getOrPut(items.size) { FocusRequester() }
                    },
                    onFocused = { onItemFocused(items.size) },
                    onClick = {
                        pendingFocusIndex.value = items.size
                        onLoadMore()
                    },
                )
            }
        }
    }
}

/**
 * The entry composable. It collects the view model's flows and builds a poster style whose height
 * is the rounded value of 1.5 times the width, so a width of 115 gives 173. It passes location
 * changes back to the view model. It shows either a disabled empty state, when the location is
 * OFF, or DiscoverContent, with the poster options host drawn on top in both cases.
 */
@Composable
fun DiscoverScreen(
    viewModel: DiscoverViewModel = hiltViewModel(),
    highlightTitle: Boolean,
    onNavigateToDetail: (String, String, String?) -> Unit,
) {
    val posterOptions = viewModel.posterOptions
    val uiState by viewModel.uiState.collectAsState()
    val watchedKeys by viewModel.watchedKeys.collectAsState()
    val libraryKeys by viewModel.libraryKeys.collectAsState()
    val lifecycleOwner = LocalLifecycleOwner.current
    val firstItemFocusRequester = remember { FocusRequester() }
    // These three values use rememberSaveable, so they survive recreation of the screen and are
    // still there when it comes back from the detail screen.
    var focusedItemIndex by rememberSaveable { mutableStateOf(0) }
    var restoreFocus by rememberSaveable { mutableStateOf(false) }
    var navigatedToDetail by rememberSaveable { mutableStateOf(false) }
    val posterCardStyle = remember(uiState.posterCardWidthDp, uiState.posterCardCornerRadiusDp) {
        PosterCardStyle(
            uiState.posterCardWidthDp.dp,
            (uiState.posterCardWidthDp * 1.5f).roundToInt().dp,
            uiState.posterCardCornerRadiusDp.dp,
            DefaultPosterCardStyle.focusedBorderWidth,
            DefaultPosterCardStyle.focusedScale,
        )
    }
    // Passes every value of discoverLocation back to the view model, including the first one on
    // composition.
    LaunchedEffect(uiState.discoverLocation) {
        viewModel.onDiscoverLocationChanged(uiState.discoverLocation)
    }
    // Lets the lifecycle observer, which is registered once per lifecycle owner, read the latest
    // flag without being registered again.
    val latestNavigatedToDetail by rememberUpdatedState(navigatedToDetail)
    // Returning from the detail screen restores focus to the last focused item
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && latestNavigatedToDetail) {
                // Sets the restore flag so the grid refocuses the saved index, and clears the
                // navigation flag so a later resume does not restore again.
                restoreFocus = true
                navigatedToDetail = false
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(LocalNuvioColors.current.background),
    ) {
        if (uiState.discoverLocation == DiscoverLocation.OFF) {
            EmptyState(
                stringResource(R.string.discover_disabled_title),
                stringResource(R.string.discover_disabled_subtitle),
                z0.d_2.c(),
            )
        } else {
            DiscoverContent(
                uiState = uiState,
                posterCardStyle = posterCardStyle,
                watchedKeys = watchedKeys,
                libraryKeys = libraryKeys,
                highlightTitle = highlightTitle,
                firstItemFocusRequester = firstItemFocusRequester,
                restoreFocusedIndex = focusedItemIndex,
                restoreFocus = restoreFocus,
                filtersFocusDisabled = restoreFocus || navigatedToDetail,
                onRestoreFocusedItemHandled = { restoreFocus = false },
                onNavigateToDetail = { id, type, addonBaseUrl ->
                    navigatedToDetail = true
                    onNavigateToDetail(id, type, addonBaseUrl)
                },
                onDiscoverItemFocused = { index ->
                    focusedItemIndex = index
                    viewModel.onItemFocused(index)
                },
                onSelectType = {
                    focusedItemIndex = 0
                    viewModel.selectType(it)
                },
                onSelectCatalog = {
                    focusedItemIndex = 0
                    viewModel.selectCatalog(it)
                },
                onSelectGenre = {
                    focusedItemIndex = 0
                    viewModel.selectGenre(it)
                },
                onLoadMore = { viewModel.loadMore() },
                onItemLongPress = { item, catalog -> viewModel.showPosterOptions(item, catalog) },
                modifier = Modifier.padding(top = NuvioSpacing.xl),
            )
        }
        val posterOptionsState by posterOptions.state.collectAsState()
        PosterOptionsHost(
            posterOptionsState,
            posterOptions,
            { id, type, addonBaseUrl ->
                navigatedToDetail = true
                onNavigateToDetail(id, type, addonBaseUrl)
            },
        )
    }
}

/**
 * Derives the filter options and labels from the state. Catalog options are limited to the
 * selected type. Genre options always begin with a default entry whose value is "__default__".
 * expandedFilter holds "type", "catalog", "genre" or null, so only one dropdown is open at a time.
 * Below the filters, it shows a loader, the grid or an empty state depending on the loading flags,
 * the items and the selected catalog.
 */
@Composable
fun DiscoverContent(
    uiState: SearchUiState,
    posterCardStyle: PosterCardStyle,
    watchedKeys: Set<String>?,
    libraryKeys: Set<String>?,
    highlightTitle: Boolean,
    firstItemFocusRequester: FocusRequester,
    restoreFocusedIndex: Int,
    restoreFocus: Boolean,
    filtersFocusDisabled: Boolean,
    onRestoreFocusedItemHandled: () -> Unit,
    onNavigateToDetail: (String, String, String?) -> Unit,
    onDiscoverItemFocused: (Int) -> Unit,
    onSelectType: (String) -> Unit,
    onSelectCatalog: (String) -> Unit,
    onSelectGenre: (String) -> Unit,
    onLoadMore: () -> Unit,
    onItemLongPress: (DiscoverItem, DiscoverCatalog?) -> Unit,
    modifier: Modifier,
) {
    val catalogs = uiState.catalogs
    val selectedCatalogId = uiState.selectedCatalogId
    val selectedType = uiState.selectedType
    val selectedGenre = uiState.selectedGenre
    // selectedCatalog is null when no catalog has the selected id. In that case the genre list is
    // empty and the catalog label falls back to its prompt text.
    val selectedCatalog = catalogs.firstOrNull { it.id == selectedCatalogId }
    val catalogsForType = catalogs.filter { it.type == selectedType }
    val genres = selectedCatalog?.genres ?: emptyList()
    var expandedFilter by remember { mutableStateOf<String?>(null) }
    val filtersFocusRequester = remember { FocusRequester() }
    var gridHasFocus by remember { mutableStateOf(false) }
    // Back from the grid moves focus up to the filters
    BackHandler(enabled = gridHasFocus) { filtersFocusRequester.requestFocus() }
    val context = LocalContext.current
    // Lists the types without duplicates, in catalog order, and recomputes them only when the
    // catalogs list changes.
    val types = remember(catalogs) { catalogs.map { it.type }.distinct() }
    val selectedTypeLabel = contentTypeLabel(context, selectedType)
    val selectedCatalogLabel = selectedCatalog?.name ?: stringResource(R.string.discover_select_catalog)
    val selectedGenreLabel = selectedGenre?.let { genreLabel(it) }
        ?: stringResource(R.string.discover_genre_default)
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = NuvioSpacing.screenHorizontal),
        verticalArrangement = Arrangement.spacedBy(NuvioSpacing.lg),
    ) {
        Text(
            text = stringResource(R.string.discover_title),
            color = if (highlightTitle) LocalNuvioColors.current.primary else Color.White,
            style = MaterialTheme.typography.headlineMedium,
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(NuvioSpacing.lg),
        ) {
            // Only the type selector holds filtersFocusRequester, so pressing back from the grid
            // moves focus to it.
            DiscoverFilterSelector(
                modifier = Modifier
                    .weight(1f)
                    .focusRequester(filtersFocusRequester),
                label = stringResource(R.string.discover_filter_type),
                selectedLabel = selectedTypeLabel,
                selectedValue = uiState.selectedType,
                expanded = expandedFilter == "type",
                options = types.map { DiscoverOption(contentTypeLabel(context, it), it) },
                onExpandedChange = { isExpanded -> expandedFilter = if (isExpanded) "type" else null },
                onSelect = {
                    expandedFilter = null
                    onSelectType(it)
                },
                focusDisabled = filtersFocusDisabled,
            )
            DiscoverFilterSelector(
                modifier = Modifier.weight(1f),
                label = stringResource(R.string.discover_filter_catalog),
                selectedLabel = selectedCatalogLabel,
                selectedValue = uiState.selectedCatalogId,
                expanded = expandedFilter == "catalog",
                options = catalogsForType.map { DiscoverOption(it.name, it.id) },
                onExpandedChange = { isExpanded -> expandedFilter = if (isExpanded) "catalog" else null },
                onSelect = {
                    expandedFilter = null
                    onSelectCatalog(it)
                },
                focusDisabled = filtersFocusDisabled,
            )
            DiscoverFilterSelector(
                modifier = Modifier.weight(1f),
                label = stringResource(R.string.discover_filter_genre),
                selectedLabel = selectedGenreLabel,
                selectedValue = selectedGenre ?: "__default__",
                expanded = expandedFilter == "genre",
                options = buildList {
                    add(DiscoverOption(stringResource(R.string.discover_genre_default), "__default__"))
                    addAll(genres.map { DiscoverOption(genreLabel(it), it) })
                },
                onExpandedChange = { isExpanded -> expandedFilter = if (isExpanded) "genre" else null },
                onSelect = {
                    expandedFilter = null
                    onSelectGenre(it)
                },
                focusDisabled = filtersFocusDisabled,
            )
        }
        if (selectedCatalog != null) {
            // Builds the subtitle from the addon name, then the type label if the state asks for
            // it and it is not empty, then the genre label, all joined with bullets, for example
            // "Addon • Movies • Action".
            val subtitleParts = buildList {
                add(selectedCatalog.addonName)
                if (uiState.showTypeInSubtitle) {
                    contentTypeLabel(context, selectedCatalog.type)
                        .takeIf { it.isNotEmpty() }
                        ?.let { add(it) }
                }
                if (selectedGenre != null) {
                    add(genreLabel(selectedGenre))
                }
            }
            Text(
                text = subtitleParts.joinToString(" \u2022 "),
                color = LocalNuvioColors.current.textSecondary,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // Shows the loader only while loading with no items. A reload that already has items keeps
        // showing the grid.
        if (uiState.isLoading && uiState.items.isEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 28.dp, bottom = 28.dp),
                contentAlignment = Alignment.Center,
            ) {
                LoadingIndicator()
            }
        } else if (uiState.items.isNotEmpty()) {
            // hasFocus is true while focus is anywhere inside the grid, which is what enables the
            // BackHandler.
            Box(modifier = Modifier.onFocusChanged { gridHasFocus = it.hasFocus }) {
                DiscoverGrid(
                    items = uiState.items,
                    posterCardStyle = posterCardStyle,
                    watchedKeys = watchedKeys,
                    libraryKeys = libraryKeys,
                    firstItemFocusRequester = firstItemFocusRequester,
                    restoreFocusedIndex = restoreFocusedIndex,
                    restoreFocus = restoreFocus,
                    onRestoreFocusedItemHandled = onRestoreFocusedItemHandled,
                    onItemFocused = onDiscoverItemFocused,
                    pendingCount = uiState.pendingItems.size,
                    hasMore = uiState.hasMore,
                    isLoadingMore = uiState.isLoadingMore,
                    onLoadMore = onLoadMore,
                    onItemClick = { item, _ ->
                        onNavigateToDetail(item.id, item.type, selectedCatalog?.addonBaseUrl)
                    },
                    onItemLongPress = { item -> onItemLongPress(item, selectedCatalog) },
                    contentKey = "$selectedType|$selectedCatalogId|$selectedGenre",
                )
            }
        } else {
            // With no items and no loader showing, the no-catalog state appears when catalogs are
            // loaded but none is selected. The no-content state appears when a catalog is selected
            // and loading has finished. Before the catalogs load, nothing is shown here.
            val catalogsLoaded = uiState.catalogsLoaded
            if (catalogsLoaded && selectedCatalog == null) {
                EmptyState(
                    stringResource(R.string.discover_empty_no_catalog_title),
                    stringResource(R.string.discover_empty_no_catalog_subtitle),
                    z0.d_2.c(),
                )
            } else if (catalogsLoaded && !uiState.isLoading && selectedCatalog != null) {
                EmptyState(
                    stringResource(R.string.discover_empty_no_content_title),
                    stringResource(R.string.discover_empty_no_content_subtitle),
                    z0.d_2.c(),
                )
            }
        }
    }
}

/** The search and discover view model under the name the discover screen takes it by. */
typealias DiscoverViewModel = CatalogViewModel
