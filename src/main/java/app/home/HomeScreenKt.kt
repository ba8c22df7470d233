/*
 * Builds the TV home screen from the view model's flows. The main composable collects the UI state
 * and decides whether to show loading, an empty or error message, or the feed. It hands the feed
 * to one of three layout renderers chosen by the home layout setting. Each renderer collects its
 * own focus and pending-row flows and forwards view-model methods as lambdas, by position, to its
 * content composable. Saved flags shared by several effects order the reveal: the content gate
 * opens once loading and startup settle, then the feed becomes visible and animates in once.
 */
@file:JvmName("HomeScreenKt")

package app.home

import ui.catalog2.ResumeObserver
import android.util.Log
import androidx.activity.compose.ReportDrawnWhen
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.tv.material3.Button
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.data.local.AuthNotice
import com.sysalin.tv.domain.model.HomeLayout
import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.domain.model.LibrarySourceMode
import com.sysalin.tv.domain.model.MetaPreview
import common.ErrorState
import components.DefaultPosterCardStyle
import app.ui2.LoadingIndicator
import components.LocalIsColdStart
import components.LocalStartupGate
import app.ui.components.AppDialog as NuvioDialog
import app.ui2.PosterCardStyle
import components.shouldShowLoadingOverlay
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.first
import lists.ListRemovalConfirmDialog
import tabs.isListTabForSource
import app.theme.LocalAppColors as LocalNuvioColors
import app.theme.AppDimens as NuvioDimens

/**
 * Classic layout renderer. It collects focus state and pending rows itself, so these flows are
 * collected only while this layout is composed. Every argument is passed by position, so the order
 * must stay in step with ClassicHomeContent's parameter list. Row scroll states and focused
 * indices are handed over as the view model's own objects, so they are kept outside the
 * composition.
 */
@Composable
fun renderHomeFeed(
    viewModel: HomeViewModel,
    uiState: HomeUiState,
    posterCardStyle: PosterCardStyle,
    onNavigateToDetail: (String, String, String?) -> Unit,
    onTitleClick: (Focusable) -> Unit,
    onPosterClick: (Focusable) -> Unit,
    onLongPress: (Focusable) -> Unit,
    showBottomBar: Boolean,
    onSettingsClick: (String, String, String) -> Unit,
    onLoadMore: (String, String) -> Unit,
    onRetry: (String) -> Boolean,
    onDismiss: (MetaPreview, String?) -> Unit
) {
    val focusState by viewModel.focusState.collectAsState()
    val pendingRowsState by viewModel.pendingRowsState.collectAsState()

    // Each lambda forwards one callback straight to the view model. The eight-argument one passes
    // the focused poster's flags through unchanged to updateFocusedPoster.
    ClassicHomeContent(
        uiState,
        posterCardStyle,
        focusState,
        viewModel.catalogRowScrollStates,
        viewModel.catalogRowFocusedIndices,
        onNavigateToDetail,
        onTitleClick,
        onPosterClick,
        onLongPress,
        { viewModel.onEvent(it) },
        showBottomBar,
        onSettingsClick,
        onLoadMore,
        { catalogKey, rowIndex, itemIndex, item -> viewModel.onPosterFocused(catalogKey, rowIndex, itemIndex, item) },
        { viewModel.saveFocusState(it) },
        onRetry,
        onDismiss,
        { viewModel.onContinueWatchingFocused(it) },
        { viewModel.onRowFocused(it) },
        { expanded, item, progress, isInLibrary, isWatched, isFavorite, isInWatchlist, episodePoster ->
            viewModel.updateFocusedPoster(
                expanded, item, progress, isInLibrary, isWatched, isFavorite, isInWatchlist, episodePoster
            )
        },
        { viewModel.loadMoreRows(it) },
        pendingRowsState,
        { viewModel.onHeroItemFocused(it) }
    )
}

/**
 * Grid layout renderer. Unlike the classic one, it reads gridFocusState, routes item, header and
 * section focus to the grid-specific view-model methods, and passes no row scroll states.
 * Arguments are positional, so their order must match GridHomeContent.
 */
@Composable
fun renderHomeFeedCompact(
    viewModel: HomeViewModel,
    uiState: HomeUiState,
    posterCardStyle: PosterCardStyle,
    onNavigateToDetail: (String, String, String?) -> Unit,
    onTitleClick: (Focusable) -> Unit,
    onPosterClick: (Focusable) -> Unit,
    onLongPress: (Focusable) -> Unit,
    showBottomBar: Boolean,
    onSettingsClick: (String, String, String) -> Unit,
    onLoadMore: (String, String) -> Unit,
    onRetry: (String) -> Boolean,
    onDismiss: (MetaPreview, String?) -> Unit
) {
    val gridFocusState by viewModel.gridFocusState.collectAsState()
    val pendingRowsState by viewModel.pendingRowsState.collectAsState()

    GridHomeContent(
        uiState,
        gridFocusState,
        onNavigateToDetail,
        onTitleClick,
        onPosterClick,
        onLongPress,
        { viewModel.onEvent(it) },
        showBottomBar,
        onSettingsClick,
        onLoadMore,
        { catalogKey, rowIndex, itemIndex, item -> viewModel.onGridItemFocused(catalogKey, rowIndex, itemIndex, item) },
        { viewModel.loadMoreGridRows(it) },
        onRetry,
        onDismiss,
        posterCardStyle,
        { viewModel.onGridSectionFocused(it) },
        { catalogKey, rowIndex, item -> viewModel.onGridHeaderFocused(catalogKey, rowIndex, item) },
        { viewModel.saveGridFocusState(it) },
        pendingRowsState
    )
}

/**
 * Dialog with one toggle button per list tab plus a save button. A tab counts as a member only
 * when membership maps its id to true, so a missing id reads as not a member. While showBadge is
 * true every button is disabled, which blocks both further toggles and saving.
 */
@Composable
fun renderListsSheet(
    title: String,
    lists: List<LibraryListTab>,
    membership: Map<String, Boolean>,
    showBadge: Boolean,
    subtitle: String?,
    onToggle: (LibraryListTab) -> Unit,
    onDismiss: () -> Unit,
    onCreate: () -> Unit
) {
    // Focus goes to the first list button once, when the dialog enters composition. The caller
    // below always prepends the local tab, so that first button exists there.
    val focusRequester = remember { FocusRequester() }
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
    NuvioDialog(onCreate, title, stringResource(R.string.detail_lists_subtitle), 500.dp) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            if (subtitle != null) {
                Text(text = subtitle, color = LocalNuvioColors.current.textSecondary)
            }
            lists.forEachIndexed { index, tab ->
                val isMember = membership[tab.id] == true
                Button(
                    onClick = { onToggle(tab) },
                    enabled = !showBadge,
                    modifier = if (index == 0) Modifier.focusRequester(focusRequester) else Modifier
                ) {
                    // Member tabs get a marker prefix before the title; other tabs show the title
                    // alone.
                    Text(text = if (isMember) "\u2713 ${tab.title}" else tab.title)
                }
            }
            Button(onClick = onDismiss, enabled = !showBadge) {
                Text(text = stringResource(R.string.detail_lists_save))
            }
        }
    }
}

/**
 * Options dialog for one poster. It has a details button that takes initial focus, a library
 * button, and a watched-toggle button. The watched-toggle button appears only when isWatched or
 * isFavorite is true and is disabled while showIcon is true.
 */
@Composable
fun renderPosterDialog(
    title: String,
    isMovie: Boolean,
    isSeries: Boolean,
    isInLibrary: Boolean,
    isWatched: Boolean,
    isFavorite: Boolean,
    isInWatchlist: Boolean,
    showIcon: Boolean,
    onPlay: () -> Unit,
    onInfo: () -> Unit,
    onLibrary: () -> Unit,
    onDismiss: () -> Unit
) {
    val focusRequester = remember { FocusRequester() }
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
    NuvioDialog(onPlay, title, stringResource(R.string.home_poster_dialog_subtitle)) {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Button(onClick = onInfo, modifier = Modifier.focusRequester(focusRequester)) {
                Text(text = stringResource(R.string.home_poster_dialog_details))
            }
            Button(onClick = onLibrary) {
                // The library label is picked in order: isInLibrary wins, then isMovie or
                // isInWatchlist gives the remove label, else the add label. For example,
                // isInLibrary false, isMovie false and isInWatchlist true gives the remove label.
                Text(
                    text = stringResource(
                        when {
                            isInLibrary -> R.string.home_poster_dialog_manage_lists
                            isMovie || isInWatchlist -> R.string.home_poster_dialog_remove_library
                            else -> R.string.home_poster_dialog_add_library
                        }
                    )
                )
            }
            if (isWatched || isFavorite) {
                // The label depends only on isSeries: true shows mark unwatched, false shows mark
                // watched.
                Button(onClick = onDismiss, enabled = !showIcon) {
                    Text(
                        text = stringResource(
                            if (isSeries) R.string.home_poster_dialog_mark_unwatched
                            else R.string.home_poster_dialog_mark_watched
                        )
                    )
                }
            }
        }
    }
}

/**
 * Entry composable; the view model defaults to the Hilt-provided one. uiState, heroState and
 * isStartupComplete are delegated State, so every read below subscribes this scope and any change
 * to them recomposes the whole screen.
 */
@Composable
fun renderHomeScreen(
    viewModel: HomeViewModel = hiltViewModel(),
    onNavigateToDetail: (String, String, String?) -> Unit,
    onTitleClick: (Focusable) -> Unit,
    onPosterClick: (Focusable) -> Unit,
    onLongPress: (Focusable) -> Unit,
    onSettingsClick: (String, String, String) -> Unit,
    onLoadMore: (String, String) -> Unit
) {
    val uiState by viewModel.uiState.collectAsState()

    val lifecycleOwner = LocalLifecycleOwner.current
    // The observer is re-registered whenever the lifecycle owner changes. Adding it to an already
    // resumed lifecycle replays ON_RESUME, so the resume is also counted on first entry, not only
    // on return.
    DisposableEffect(lifecycleOwner) {
        val observer = ResumeObserver(viewModel, 1)
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    val heroState by viewModel.heroState.collectAsState()
    val isStartupComplete by viewModel.isStartupComplete.collectAsState()
    viewModel.pendingRowsState.collectAsState()
    val showBottomBar by viewModel.bottomBarVisible.collectAsState(initial = false)

    // hasInProgress counts only InProgressEntry items, so other continue-watching entries neither
    // count as content nor affect heroReady.
    val hasRowItems = uiState.catalogRows.any { it.items.isNotEmpty() }
    val hasInProgress = uiState.continueWatchingItems.any { it is InProgressEntry }
    val noFeatured = uiState.featuredItems.isEmpty()
    val hasFeatured = !noFeatured
    // heroReady is false only in the MODERN layout, and only while the hero section has no items
    // and at least one of these holds: hero disabled, no featured items, some row has items, or an
    // in-progress entry exists. Example: MODERN, empty hero section, hero enabled, featured
    // present, no rows and nothing in progress gives true; add one row item and it becomes false.
    // Other layouts always give true.
    val heroReady = !(uiState.homeLayout == HomeLayout.MODERN &&
        heroState.section.items.isEmpty() &&
        (!uiState.heroEnabled || noFeatured || hasRowItems || hasInProgress))

    // These flags are saved across recreation, so after a restore the gate stays open and the
    // entry animation is not replayed.
    var contentVisible by rememberSaveable { mutableStateOf(false) }
    var hasAnimatedIn by rememberSaveable { mutableStateOf(false) }
    var contentGateOpen by rememberSaveable { mutableStateOf(false) }
    var firstContentShown by rememberSaveable { mutableStateOf(false) }
    // A non-null target shows the poster options dialog further down. It uses plain remember, so
    // the dialog does not survive recreation.
    var posterOptionsTarget by remember { mutableStateOf<PosterOptionsTarget?>(null) }

    LaunchedEffect(uiState.homeLayout) {
        Log.d("HomeScreen", "Home layout: ${uiState.homeLayout}")
    }
    // Runs once each time the screen enters composition.
    LaunchedEffect(Unit) {
        viewModel.onHomeScreenShown()
    }

    val watchlistMembership = uiState.watchlistMembership
    val latestWatchlistMembership by rememberUpdatedState(watchlistMembership)
    // Remembered with no keys, so the same lambda instance is passed down on every recomposition.
    // It still reads the latest membership map through rememberUpdatedState, and a missing key
    // counts as not in the watchlist.
    val isInWatchlist = remember {
        { key: String -> latestWatchlistMembership[key] == true }
    }
    // Also remembered once. It tells the view model first, then sets the target that opens the
    // dialog.
    val onPosterOptions = remember {
        { item: MetaPreview, addonBaseUrl: String? ->
            viewModel.onPosterOptionsOpened(item)
            posterOptionsTarget = PosterOptionsTarget(item, addonBaseUrl)
        }
    }
    val onCatalogItemFocused = remember(viewModel) {
        { catalogKey: String, rowIndex: Int, itemIndex: Int, item: MetaPreview ->
            viewModel.onCatalogItemFocused(catalogKey, rowIndex, itemIndex, item)
        }
    }

    // Restarts whenever any key changes. Here the gate opens only when loading has finished and
    // startup is complete at the same time. contentGateOpen is only ever set to true in this file,
    // never back to false.
    LaunchedEffect(uiState.isLoading, hasRowItems, hasInProgress, hasFeatured, isStartupComplete, heroReady) {
        if (heroReady && hasRowItems && !firstContentShown) {
            firstContentShown = true
        }
        if (!uiState.isLoading && isStartupComplete) {
            contentGateOpen = true
        }
    }
    // Fallback opener that runs once. If rows already have items on the first composition, the
    // gate opens at once. Otherwise it waits until either loading ends or startup completes,
    // whichever comes first. snapshotFlow sees those changes because the delegated state is reread
    // on every evaluation.
    LaunchedEffect(Unit) {
        if (!hasRowItems) {
            snapshotFlow { !uiState.isLoading || isStartupComplete }.first { it }
        }
        contentGateOpen = true
    }

    // Recomputed only when width or corner radius changes. Height is width times 1.5, rounded: a
    // width of 126 gives a height of 189.
    val posterCardStyle = remember(uiState.posterCardWidthDp, uiState.posterCardCornerRadiusDp) {
        PosterCardStyle(
            uiState.posterCardWidthDp.dp,
            (uiState.posterCardWidthDp * 1.5f).roundToInt().dp,
            uiState.posterCardCornerRadiusDp.dp,
            DefaultPosterCardStyle.focusedBorderWidth,
            DefaultPosterCardStyle.focusedScale
        )
    }

    // These resolved strings are compared with uiState.error by text, to pick the special empty
    // states below.
    val noSourcesTitle = stringResource(R.string.home_empty_no_sources_title)
    val noCatalogAddonsError = stringResource(R.string.home_error_no_catalog_addons)

    // Rows, collections, featured items or in-progress entries all count as content
    val hasAnyContent = !(uiState.catalogRows.isEmpty() &&
        (!uiState.collectionsEnabled || uiState.collectionRows.isEmpty()) &&
        uiState.featuredItems.isEmpty() &&
        !hasInProgress)

    // Branches are tried in order and mirror the when inside the Box below, so the loading flag
    // and the drawn state describe the same case. Example: an error equal to the no-sources title
    // with no rows keeps loading true until the gate opens, then the message shows. In the last
    // case loading also holds until contentVisible turns true. The content branch sets
    // contentVisible once the gate is open and the hero is ready.
    val showLoading = when {
        !uiState.layoutReady -> true
        uiState.isLoading && !hasAnyContent -> true
        uiState.error == noSourcesTitle && uiState.catalogRows.isEmpty() -> !contentGateOpen
        uiState.error == noCatalogAddonsError && uiState.catalogRows.isEmpty() && !hasInProgress && noFeatured ->
            !contentGateOpen
        // A generic error with no rows never shows the loading state; the error screen with retry
        // is drawn right away.
        uiState.error != null && uiState.catalogRows.isEmpty() -> false
        !uiState.isLoading && !hasAnyContent -> !contentGateOpen
        else -> !contentGateOpen || !heroReady || !contentVisible
    }

    // Reports the activity as fully drawn once showLoading becomes false.
    ReportDrawnWhen { !showLoading }

    val startupGate = LocalStartupGate.current
    val isColdStart = LocalIsColdStart.current
    // The gate counts as held only when one is provided and not yet released; the overlay decision
    // receives the inverse.
    val startupGateHeld = startupGate != null && !startupGate.isReleased()
    val showLoadingOverlay = shouldShowLoadingOverlay(showLoading, isColdStart, !startupGateHeld)
    // Releases the startup gate each time showLoading turns false. With no gate provided this does
    // nothing.
    LaunchedEffect(showLoading, startupGate) {
        if (!showLoading) {
            startupGate?.release()
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        when {
            // The first two cases draw nothing here; only the overlay below can cover the screen,
            // when showLoadingOverlay is true.
            !uiState.layoutReady -> Unit
            uiState.isLoading && !hasAnyContent -> Unit
            uiState.error == noSourcesTitle && uiState.catalogRows.isEmpty() -> {
                // The message appears only once the gate is open. Until then this branch draws
                // nothing and showLoading stays true.
                if (contentGateOpen) {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Text(
                            text = stringResource(R.string.home_no_addons),
                            color = LocalNuvioColors.current.textSecondary,
                            style = MaterialTheme.typography.bodyLarge
                        )
                    }
                }
            }
            // Taken only when there are also no in-progress entries and no featured items.
            // Otherwise rows are still empty and the error is set, so the next branch shows it as
            // a generic error with retry.
            uiState.error == noCatalogAddonsError && uiState.catalogRows.isEmpty() && !hasInProgress && noFeatured -> {
                if (contentGateOpen) {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Text(
                            text = stringResource(R.string.home_no_catalog_addons),
                            color = LocalNuvioColors.current.textSecondary,
                            style = MaterialTheme.typography.bodyLarge
                        )
                    }
                }
            }
            uiState.error != null && uiState.catalogRows.isEmpty() -> {
                val message = uiState.error ?: stringResource(R.string.error_generic)
                ErrorState(message, { viewModel.retry() })
            }
            // Loading finished with nothing to show: a no-catalogs message, again held back until
            // the gate opens.
            !uiState.isLoading && !hasAnyContent -> {
                if (contentGateOpen) {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Text(
                            text = stringResource(R.string.web_no_catalogs),
                            color = LocalNuvioColors.current.textSecondary,
                            style = MaterialTheme.typography.bodyLarge
                        )
                    }
                }
            }
            else -> {
                // The feed appears only once the gate is open and the hero is ready.
                if (contentGateOpen && heroReady) {
                    // AnimatedVisibility first composes with contentVisible false, then this
                    // effect flips it to true, so the enter transition plays on the first
                    // appearance.
                    LaunchedEffect(Unit) {
                        contentVisible = true
                    }
                    // Recording hasAnimatedIn after the content becomes visible switches later
                    // compositions to no transition.
                    LaunchedEffect(contentVisible) {
                        if (contentVisible) {
                            hasAnimatedIn = true
                        }
                    }
                    // Only the first appearance is animated
                    val enterTransition = if (hasAnimatedIn) {
                        EnterTransition.None
                    } else {
                        // A 320 ms fade plus a slide that starts one twelfth of the content height
                        // below its place, e.g. 90 px for a 1080 px tall box.
                        fadeIn(animationSpec = tween(320)) +
                            slideInVertically(animationSpec = tween(320)) { it / 12 }
                    }
                    AnimatedVisibility(visible = contentVisible, enter = enterTransition) {
                        when (uiState.homeLayout) {
                            // Classic and grid take the same argument list. The modern carousel
                            // takes no poster card style and no settings callback. All three get
                            // isInWatchlist and onPosterOptions as their last two arguments.
                            HomeLayout.CLASSIC -> renderHomeFeed(
                                viewModel,
                                uiState,
                                posterCardStyle,
                                onNavigateToDetail,
                                onTitleClick,
                                onPosterClick,
                                onLongPress,
                                showBottomBar,
                                onSettingsClick,
                                onLoadMore,
                                isInWatchlist,
                                onPosterOptions
                            )
                            HomeLayout.GRID -> renderHomeFeedCompact(
                                viewModel,
                                uiState,
                                posterCardStyle,
                                onNavigateToDetail,
                                onTitleClick,
                                onPosterClick,
                                onLongPress,
                                showBottomBar,
                                onSettingsClick,
                                onLoadMore,
                                isInWatchlist,
                                onPosterOptions
                            )
                            HomeLayout.MODERN -> renderHomeCarousel(
                                viewModel,
                                uiState,
                                onNavigateToDetail,
                                onTitleClick,
                                onPosterClick,
                                onLongPress,
                                showBottomBar,
                                onLoadMore,
                                isInWatchlist,
                                onPosterOptions
                            )
                        }
                    }
                }
            }
        }

        // Drawn after the other children of the Box, so it sits above whichever state is shown.
        if (showLoadingOverlay) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                LoadingIndicator()
            }
        }

        val authNotice = uiState.authNotice
        if (authNotice != null) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = NuvioDimens.authNoticeTopPadding)
                    .background(Color(0xFF5A1C1C), RoundedCornerShape(10.dp))
                    .padding(horizontal = 18.dp, vertical = 10.dp)
            ) {
                // A when used as an expression must cover every AuthNotice entry, so adding an
                // entry requires a message here.
                val noticeText = when (authNotice) {
                    AuthNotice.SYSALIN_LOGGED_OUT -> stringResource(R.string.auth_notice_sysalin_logged_out)
                    AuthNotice.TRAKT_LOGGED_OUT -> stringResource(R.string.auth_notice_trakt_logged_out)
                }
                Text(
                    text = noticeText,
                    color = LocalNuvioColors.current.textPrimary,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }

    // Copied to a plain local so it can be smart-cast from the delegated var and captured by the
    // callbacks below.
    val target = posterOptionsTarget
    if (target != null) {
        val item = target.item
        val statusKey = posterStatusKey(item.id, item.apiType)
        // Type checks ignore case; series, tv and anime all count as series types.
        val isMovieType = item.apiType.equals("movie", ignoreCase = true)
        val isSeriesType = item.apiType.equals("series", ignoreCase = true) ||
            item.apiType.equals("tv", ignoreCase = true) ||
            item.apiType.equals("anime", ignoreCase = true)
        // Every action clears posterOptionsTarget so the dialog leaves composition. The details
        // action clears it before navigating with the stored addon base URL. The library and
        // watched actions call the view model first.
        renderPosterDialog(
            item.name,
            uiState.libraryMembership[statusKey] == true,
            uiState.watchedKeys.contains(statusKey),
            uiState.librarySourceMode != LibrarySourceMode.LOCAL,
            isMovieType,
            isSeriesType,
            watchlistMembership[statusKey] == true,
            uiState.pendingWatchedKeys.contains(statusKey),
            { posterOptionsTarget = null },
            {
                posterOptionsTarget = null
                onNavigateToDetail(item.id, item.apiType, target.addonBaseUrl)
            },
            {
                viewModel.onPosterLibraryAction(item, target.addonBaseUrl, uiState.librarySourceMode)
                posterOptionsTarget = null
            },
            {
                viewModel.togglePosterWatched(item, isMovieType)
                posterOptionsTarget = null
            }
        )
    }

    // The picker always lists a fixed local tab first, followed by the library tabs that
    // isListTabForSource accepts for the current source.
    if (uiState.showListPicker) {
        val localTab = LibraryListTab(
            "local",
            stringResource(R.string.trakt_library_source_sysalin),
            LibraryListTab.Type.WATCHLIST
        )
        val source = uiState.listPickerSource ?: ""
        val sourceTabs = uiState.libraryListTabs.filter { isListTabForSource(it, source) }
        val title = uiState.listPickerTitle ?: stringResource(R.string.detail_lists_fallback)
        renderListsSheet(
            title,
            listOf(localTab) + sourceTabs,
            uiState.listPickerMembership,
            uiState.listPickerPending,
            uiState.listPickerError,
            { viewModel.toggleListMembership(it) },
            { viewModel.saveListMembership() },
            { viewModel.dismissListPicker() }
        )
    }

    // Shown whenever removal targets exist, sharing the picker's title and pending flag. Confirm
    // and cancel go straight to the view model.
    if (uiState.listRemovalTargets.isNotEmpty()) {
        ListRemovalConfirmDialog(
            uiState.listPickerTitle ?: "",
            uiState.listRemovalTargets,
            uiState.listPickerPending,
            viewModel::confirmListRemoval,
            viewModel::cancelListRemoval
        )
    }
}

/**
 * Modern layout renderer. Trailer, backdrop and preview are passed as State objects without being
 * read here, so their changes recompose only the code inside ModernHomeContent that reads them.
 * heroState is read as a value, so its changes recompose this function. Arguments are positional,
 * so their order must match ModernHomeContent.
 */
@Composable
fun renderHomeCarousel(
    viewModel: HomeViewModel,
    uiState: HomeUiState,
    onNavigateToDetail: (String, String, String?) -> Unit,
    onTitleClick: (Focusable) -> Unit,
    onPosterClick: (Focusable) -> Unit,
    onLongPress: (Focusable) -> Unit,
    showBottomBar: Boolean,
    onLoadMore: (String, String) -> Unit,
    onRetry: (String) -> Boolean,
    onDismiss: (MetaPreview, String?) -> Unit
) {
    val focusState by viewModel.focusState.collectAsState()
    val pendingRowsState by viewModel.pendingRowsState.collectAsState()
    val heroState by viewModel.heroState.collectAsState()
    val heroTrailerState = viewModel.heroTrailerState.collectAsState()
    val heroBackdropState = viewModel.heroBackdropState.collectAsState()
    val heroPreviewState = viewModel.heroPreviewState.collectAsState()

    ModernHomeContent(
        uiState,
        heroState,
        focusState,
        heroTrailerState,
        heroBackdropState,
        heroPreviewState,
        viewModel.catalogRowScrollStates,
        viewModel.catalogRowFocusedIndices,
        onNavigateToDetail,
        onTitleClick,
        onPosterClick,
        onLongPress,
        { viewModel.onEvent(it) },
        showBottomBar,
        { catalogKey, rowIndex, itemIndex, item -> viewModel.onModernItemFocused(catalogKey, rowIndex, itemIndex, item) },
        { catalogKey, rowIndex, item -> viewModel.onModernRowFocused(catalogKey, rowIndex, item) },
        { catalogKey, rowIndex, itemIndex, item ->
            viewModel.onModernPreviewRequested(catalogKey, rowIndex, itemIndex, item)
        },
        { viewModel.saveModernFocusState(it) },
        onRetry,
        onDismiss,
        onLoadMore,
        { viewModel.loadMoreRows(it) },
        { viewModel.onHeroItemFocused(it) },
        { expanded, item, progress, isInLibrary, isWatched, isFavorite, isInWatchlist, episodePoster ->
            viewModel.updateModernFocusedPoster(
                expanded, item, progress, isInLibrary, isWatched, isFavorite, isInWatchlist, episodePoster
            )
        },
        { viewModel.onContinueWatchingFocused(it) },
        pendingRowsState,
        { viewModel.onRowFocused(it) }
    )
}
