/*
 * Shows every item of one catalog row as a focusable poster grid. It takes the row from whichever
 * source it was given: a server catalog view model, the catalog screen's view model, or the home
 * view model's rows, each matched by the same legacy row key. The last focused item's key and a
 * restore flag are saved per row key, and on resume an effect scrolls back to that item and
 * refocuses it. A scroll collector asks the active source for the next page near the end. Clicks
 * and long clicks go through CatalogClickAction to navigation or to the poster-options controller,
 * whose sheet PosterOptionsHost draws.
 */
package ui.catalog2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.material3.Border
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import app.discover.CatalogViewModel
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.ExperienceMode
import com.sysalin.tv.domain.model.HomeLayout
import com.sysalin.tv.domain.model.catalogRowLegacyKey
import com.sysalin.tv.domain.model.legacyKey
import com.sysalin.tv.domain.model.stableItemKeys
import components.DefaultPosterCardStyle
import components.EmptyState
import app.ui2.LoadingIndicator
import components.LocalLandscapePosters
import components.PosterCard
import app.ui2.PosterCardStyle
import focus.gridFocusGroup
import app.home.HomeViewModel
import icons.AdvancedModeIcon
import icons.EmptyCatalogIcon
import icons.EssentialModeIcon
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import posteroptions.PosterOptionsHost
import app.library.PosterOptionsViewModel
import app.settings.HomeViewModel as LayoutSettingsViewModel
import app.theme.AppRadius as AppCornerRadius
import app.theme.AppSpacing
import app.theme.LocalFocusBorder
import app.theme.LocalAppColors as LocalNuvioColors

/**
 * With neither catalogViewModel nor serverCatalogViewModel, the row comes from homeViewModel,
 * which is asked to load it while it is absent. onNavigateToDetail takes an id, a type and an
 * addon id, in the order PosterOptionsHost passes them below.
 */
@Composable
fun CatalogRowScreen(
    catalogId: String,
    addonId: String,
    type: String,
    catalogViewModel: CatalogViewModel? = null,
    serverCatalogViewModel: ServerCatalogViewModel? = null,
    homeViewModel: HomeViewModel,
    posterOptionsViewModel: PosterOptionsViewModel = hiltViewModel(),
    onNavigateToDetail: (String, String, String) -> Unit,
    onBackPress: () -> Unit
) {
    // The catalog view model's controller is used when there is one, otherwise the one from
    // posterOptionsViewModel. As a default argument, posterOptionsViewModel is created whenever
    // the caller passes none, even if a catalog view model is given.
    val posterOptionsController = catalogViewModel?.posterOptions
        ?: posterOptionsViewModel.controller
    val homeState by homeViewModel.uiState.collectAsState()
    val catalogRows by homeViewModel.rowsState.collectAsState()
    // Height keeps a 2:3 poster ratio rounded to whole dp: a 140 dp width gives 210 dp, and a 125
    // dp width gives 187.5, rounded to 188.
    val posterCardStyle = PosterCardStyle(
        width = homeState.posterCardWidthDp.dp,
        height = (homeState.posterCardWidthDp * 1.5f).roundToInt().dp,
        cornerRadius = homeState.posterCardCornerRadiusDp.dp,
        focusedBorderWidth = DefaultPosterCardStyle.focusedBorderWidth,
        focusedScale = DefaultPosterCardStyle.focusedScale
    )

    BackHandler { onBackPress() }

    val usesCatalogViewModel = catalogViewModel != null
    // One key built from addon, type and catalog id identifies the row in every source. It also
    // keys the saved focus state below, so opening a different row starts with no remembered
    // focus.
    val rowKey = catalogRowLegacyKey(addonId, type, catalogId)
    // Without a catalog view model these three states are null, so catalogRow is null and
    // PosterCard gets no badges or progress.
    val catalogState = catalogViewModel?.uiState?.collectAsState()
    val posterBadgesState = catalogViewModel?.posterBadges?.collectAsState()
    val posterProgressState = catalogViewModel?.posterProgress?.collectAsState()

    val catalogRow = catalogState?.value?.rows?.firstOrNull { it.legacyKey() == rowKey }
    val homeRow = catalogRows.firstOrNull { it.legacyKey() == rowKey }

    val serverRowState = serverCatalogViewModel?.row?.collectAsState()
    // Read only when there is no row, where it decides between the loading indicator and the empty
    // state.
    val serverLoadedState = serverCatalogViewModel?.hasLoaded?.collectAsState()

    // The server catalog wins over the catalog screen, which wins over the home rows
    val row = if (serverCatalogViewModel != null) {
        serverRowState?.value
    } else if (usesCatalogViewModel) {
        catalogRow
    } else {
        homeRow
    }

    // Re-runs when the key, the source or the row's presence changes. Only the home source with no
    // row asks for it, so a row that disappears is requested again.
    LaunchedEffect(rowKey, usesCatalogViewModel, row != null) {
        if (serverCatalogViewModel == null && !usesCatalogViewModel && row == null) {
            homeViewModel.requestCatalogRow(rowKey)
        }
    }

    val gridState = rememberLazyGridState()
    val focusRequester = remember { FocusRequester() }
    // Holds "apiType:id" of the last focused card. Keyed by rowKey, it survives recreation and
    // resets to null when rowKey changes. CatalogClickAction receives this state object itself
    // rather than its value.
    val focusedItemKeyState = rememberSaveable(rowKey) { mutableStateOf<String?>(null) }
    var focusedItemKey by focusedItemKeyState
    // True while a focus restore is pending. ResumeObserver sets it on resume, and any card
    // reporting focus clears it (onFocused below).
    val restoreFocusState = rememberSaveable(rowKey) { mutableStateOf(false) }
    var restoreFocus by restoreFocusState
    val lifecycleOwner = LocalLifecycleOwner.current

    // Index of the last focused item, or the first item when it is unknown
    val initialFocusIndex = remember(row?.items, focusedItemKey) {
        val items = row?.items ?: emptyList()
        if (items.isEmpty()) {
            0
        } else {
            val key = focusedItemKey
            if (key != null && !key.isBlank()) {
                // Items are matched in the same "apiType:id" form the cards save. With key
                // "movie:tt1" and items series:tt2, movie:tt1, the index is 1. A key no longer in
                // the list falls back to 0.
                items.indexOfFirst { "${it.apiType}:${it.id}" == key }.takeIf { it >= 0 } ?: 0
            } else {
                0
            }
        }
    }

    // The collector (LoadMoreCollector) reads the `row` captured at launch, so keying on the item count restarts it
    // with the current row after each page arrives. It gets the last visible cell's index (-1 while none is laid out)
    // with the grid's item count, and asks for the next page within its threshold of the end.
    LaunchedEffect(gridState, row?.items?.size) {
        // The total counts every grid cell, the "loading_more" placeholder included. snapshotFlow
        // emits only when the pair changes, so scrolling that leaves the last visible index and
        // count alone sends nothing.
        snapshotFlow { (gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1) to gridState.layoutInfo.totalItemsCount }
            .collect(LoadMoreCollector(row, serverCatalogViewModel, usesCatalogViewModel, catalogViewModel, homeViewModel))
    }

    // Adding the observer to a lifecycle that is already resumed delivers ON_RESUME straight away.
    // So restoreFocus becomes true on first entry as well as on every return to this screen
    // (ResumeObserver kind 0).
    DisposableEffect(lifecycleOwner) {
        val observer = ResumeObserver(restoreFocusState, 0)
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer on dispose, or when lifecycleOwner changes, stops it writing to
        // state of a composition that is gone.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // The focus restore (prefetchRowItems): once the row has items, the cell at
    // initialFocusIndex (the one holding the requester) is scrolled into view unless laid out,
    // takes focus two frames later, and the flag clears, so later page loads don't pull focus back.
    LaunchedEffect(restoreFocus, row?.items?.size, focusedItemKey) {
        // Also keyed on item count and focused key, so a restore still pending when the first page
        // arrives, or when the saved key changes, runs again with the new index.
        prefetchRowItems(row, initialFocusIndex, gridState, focusRequester, restoreFocusState)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(vertical = AppSpacing.xxl)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppSpacing.huge),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Until a row exists, the title is the generic fallback string.
            Text(
                text = row?.catalogName ?: stringResource(R.string.catalog_see_all_title_fallback),
                color = LocalNuvioColors.current.textPrimary,
                style = MaterialTheme.typography.headlineLarge
            )
        }
        // The "from addon" subtitle shows only with the modern sidebar setting on and when the row
        // names its addon.
        if (homeState.modernSidebarEnabled) {
            val addonName = row?.addonName
            if (addonName != null) {
                Text(
                    text = stringResource(R.string.catalog_see_all_from, addonName),
                    modifier = Modifier.padding(horizontal = AppSpacing.huge),
                    color = LocalNuvioColors.current.textSecondary,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
        Spacer(modifier = Modifier.height(AppSpacing.xxl))

        val hasItems = row?.items?.isNotEmpty() == true
        // A present row decides by its own flag. With no row, the screen counts as loading unless
        // the server view model reports it has loaded. The catalog and home paths have no loaded
        // state, so null != true keeps them on the indicator until a row arrives.
        val isLoading = row?.isLoading ?: (serverLoadedState?.value != true)

        // Items win over loading, so a row fetching its next page keeps its grid. A finished row
        // with no items shows the empty state.
        if (hasItems) {
            // Recomputed only when the items list changes. If the key list is shorter than the
            // items, the cell's index serves as its key.
            val itemKeys = remember(row?.items) { row?.stableItemKeys() ?: emptyList() }
            Box(modifier = Modifier.fillMaxSize()) {
                // With landscape posters the minimum column width is the card style's height
                // rather than its width. GridCells.Adaptive fits as many columns of at least that
                // width as the space allows.
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(
                        (if (LocalLandscapePosters.current) posterCardStyle.height else posterCardStyle.width).dp
                    ),
                    modifier = Modifier.gridFocusGroup(),
                    state = gridState,
                    contentPadding = PaddingValues(
                        start = AppSpacing.huge,
                        top = AppSpacing.lg,
                        end = AppSpacing.xxl,
                        bottom = AppSpacing.xxxl
                    ),
                    verticalArrangement = Arrangement.spacedBy(AppSpacing.xl),
                    horizontalArrangement = Arrangement.spacedBy(AppSpacing.lg)
                ) {
                    // Stable keys let the grid keep its scroll position and focused cell as new
                    // pages are appended.
                    itemsIndexed(
                        items = row?.items.orEmpty(),
                        key = { index, _ -> itemKeys.getOrElse(index) { index } }
                    ) { index, item ->
                        val itemKey = "${item.apiType}:${item.id}"
                        // Only the card at initialFocusIndex carries focusRequester, the one the
                        // restore effect focuses. Focusing any card records its key and ends a
                        // pending restore. The click action gets onNavigateToDetail and the
                        // long-click action the poster-options controller. Their row!! holds
                        // because this branch requires items.
                        PosterCard(
                            item = item,
                            cardStyle = posterCardStyle,
                            badges = if (usesCatalogViewModel) posterBadgesState?.value else null,
                            progress = if (usesCatalogViewModel) posterProgressState?.value else null,
                            modifier = if (index == initialFocusIndex) {
                                Modifier.focusRequester(focusRequester)
                            } else {
                                Modifier
                            },
                            onFocused = {
                                focusedItemKey = itemKey
                                restoreFocus = false
                            },
                            onClick = CatalogClickAction(itemKey, onNavigateToDetail, item, row!!, focusedItemKeyState, 0),
                            onLongClick = CatalogClickAction(itemKey, posterOptionsController, item, row!!, focusedItemKeyState, 1)
                        )
                    }
                    // While its next page loads, the grid ends in one placeholder card, under a key no item has
                    // (the CatalogGridContent ends it so).
                    if (row?.isLoading == true) {
                        item(key = "loading_more") {
                            // Drawn in the poster card style, so the placeholder matches the size
                            // of the cells before it.
                            CatalogPlaceholderCard(posterCardStyle, 0)
                        }
                    }
                }
            }
        } else if (isLoading) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                LoadingIndicator()
            }
        } else {
            // Reached when there are no items and nothing is loading, for example a server row
            // that is still null after hasLoaded turns true.
            EmptyState(
                title = stringResource(R.string.catalog_see_all_empty_title),
                subtitle = stringResource(R.string.catalog_see_all_empty_subtitle),
                icon = EmptyCatalogIcon
            )
        }

        // Collected outside the branches, so the poster-options sheet works whichever content is
        // shown. A missing addon id reaches onNavigateToDetail as an empty string.
        val posterOptionsState by posterOptionsController.state.collectAsState()
        PosterOptionsHost(
            state = posterOptionsState,
            controller = posterOptionsController,
            onNavigateToDetail = { id, itemType, itemAddonId -> onNavigateToDetail(id, itemType, itemAddonId.orEmpty()) }
        )
    }
}
