package person

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text
import app.metadata.CatalogCategory
import app.metadata.CatalogEntry
import app.metadata.CatalogSource
import app.theme.LocalAppColors
import app.ui2.LoadingIndicator
import app.ui2.PosterCardStyle
import com.sysalin.tv.R
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import components.DefaultPosterCardStyle
import components.PosterCard
import posteroptions.PosterOptionsHost
import ui.catalog.EntityDetailViewModel
import ui.catalog.ErrorState
import ui.catalog.KeyEventHandler
import ui.catalog.LoadingState
import ui.catalog.ResumeObserver
import ui.catalog.SuccessState
import util.contentTypeLabel

/**
 * The company or network page (route tmdb_entity_browse, dispatch kind 26): the entity's name,
 * then a rail per category and order that has titles (popular, top rated, most voted, recent),
 * or the empty state when none has; the loader while loading, the error when the load failed.
 * A title opens its details, a long press its poster options; focusing a rail's last title loads the rail's next page.
 */
object PersonDetailScreen {
    @Composable
    fun PersonDetailContent(
        viewModel: EntityDetailViewModel,
        onBack: () -> Unit,
        onItemClick: (String, String, String?) -> Unit,
    ) {
        val state by viewModel.resultStateFlow.collectAsState()
        val watched by viewModel.selectedIdsFlow.collectAsState()
        val layout = viewModel.layoutPreferenceDataStore
        val width by layout.posterCardWidthDp.collectAsState(LayoutPreferenceDataStore.DEFAULT_POSTER_WIDTH_DP)
        val height by layout.posterCardHeightDp.collectAsState(LayoutPreferenceDataStore.DEFAULT_POSTER_HEIGHT_DP)
        val cornerRadius by layout.posterCardCornerRadiusDp.collectAsState(LayoutPreferenceDataStore.DEFAULT_POSTER_CORNER_RADIUS_DP)
        val colors = LocalAppColors.current
        val loadNext = app.dispatch.SwitchLambda(viewModel, 15)
        // A title's click is ui.catalog.KeyEventHandler kind 0: it keeps the title as the
        // focused one and its rail as the loading rail, then opens the title.
        val focusedItemId = rememberSaveable { mutableStateOf<String?>(null) }
        val loadingRail = rememberSaveable { mutableStateOf<String?>(null) }
        // Back on the page with a title opened, the restore count goes up
        // (ui.catalog.ResumeObserver kind 0) and that title takes the focus again.
        val restoreCount = remember { mutableIntStateOf(0) }
        val lifecycleOwner = LocalLifecycleOwner.current
        DisposableEffect(lifecycleOwner) {
            val observer = ResumeObserver(0, focusedItemId, restoreCount)
            lifecycleOwner.lifecycle.addObserver(observer)
            onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
        }
        BackHandler(onBack = onBack)
        Column(modifier = Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Text(text = viewModel.entityName, color = colors.textPrimary)
            when (val current = state) {
                LoadingState -> LoadingIndicator()
                is ErrorState -> Text(text = current.message, color = colors.textPrimary)
                is SuccessState -> if (current.data.rails.isEmpty()) {
                    Text(text = stringResource(R.string.tmdb_entity_empty_title), color = colors.textPrimary)
                    Text(text = stringResource(R.string.tmdb_entity_empty_subtitle), color = colors.textSecondary)
                } else {
                    val cardStyle = PosterCardStyle(
                        width.dp, height.dp, cornerRadius.dp, DefaultPosterCardStyle.focusedBorderWidth, DefaultPosterCardStyle.focusedScale,
                    )
                    LazyColumn(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                        items(current.data.rails, key = { "${it.category.id}_${it.source.id}" }) { rail ->
                            // The saved focus is the rail's that a title was opened from, or every rail's when none was.
                            val railKey = "${rail.category.id}_${rail.source.id}"
                            val restoredId = if (loadingRail.value == null || loadingRail.value == railKey) focusedItemId.value else null
                            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                                Text(text = railTitle(rail), color = colors.textPrimary)
                                LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                                    items(rail.items, key = { it.id }) { item ->
                                        val isLast = item.id == rail.items.last().id
                                        val requester = remember { FocusRequester() }
                                        if (item.id == restoredId) {
                                            LaunchedEffect(restoreCount.intValue) {
                                                if (restoreCount.intValue > 0) runCatching { requester.requestFocus() }
                                            }
                                        }
                                        PosterCard(
                                            item = item,
                                            cardStyle = cardStyle,
                                            badges = null,
                                            progress = watched,
                                            modifier = if (item.id == restoredId) Modifier.focusRequester(requester) else Modifier,
                                            // Focus on a rail's last title asks for its next page.
                                            onFocused = { if (isLast && rail.hasMore && !rail.loading) loadNext(rail.category, rail.source) },
                                            onClick = { KeyEventHandler(railKey, onItemClick, focusedItemId, loadingRail, 0).invoke(item) },
                                            onLongClick = { viewModel.posterOptions.selectItem(item, item.apiType) },
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // A long press opens the title's poster options.
        val posterOptionsState by viewModel.posterOptions.state.collectAsState()
        PosterOptionsHost(posterOptionsState, viewModel.posterOptions, onItemClick)
    }

    /** "Popular - Movies", "Top rated - Series" and so on: the order's label with its category. */
    @Composable
    private fun railTitle(rail: CatalogEntry): String {
        val category = contentTypeLabel(LocalContext.current, if (rail.category == CatalogCategory.MOVIE) "movie" else "series")
        val order = when (rail.source) {
            CatalogSource.POPULAR -> stringResource(R.string.tmdb_entity_rail_popular)
            CatalogSource.TOP_RATED -> stringResource(R.string.tmdb_entity_rail_top_rated)
            CatalogSource.MOST_VOTED -> stringResource(R.string.tmdb_entity_rail_most_voted)
            CatalogSource.RECENT -> stringResource(R.string.tmdb_entity_rail_recent)
        }
        return "$order - $category"
    }
}
