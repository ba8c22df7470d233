package app.ui.collections

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import app.home.CatalogFocusState
import app.ui2.PosterCardStyle
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.TmdbCollectionSource
import com.sysalin.tv.domain.model.TraktCollectionSource
import components.DefaultPosterCardStyle
import posteroptions.PosterOptionsHost

/**
 * A collection folder's page (route folder_detail): the collection and folder titles, a tab a
 * source (hidden with a single one), led by the "all" tab (while the collection shows one
 * and has two sources or more) that lists every source's titles under its label, and the
 * selected tab's titles; a title opens its details
 * through [onOpenDetail] (id, type, the addon base URL its row came from), a long press its
 * poster options.
 */
@Composable
fun FolderDetailScreen(viewModel: FolderDetailViewModel, onOpenDetail: (String, String, String?) -> Unit, onBack: () -> Unit) {
    val state by viewModel.uiState.collectAsState()
    val posterOptionsState by viewModel.posterOptions.state.collectAsState()
    val rows = remember { FolderRowStates() }
    BackHandler(onBack = onBack)
    Box(modifier = Modifier.fillMaxSize().background(Color(0xFF0E0E10)).padding(48.dp)) {
        val folder = state.folder
        if (folder == null) {
            if (state.isLoading) Text(text = stringResource(R.string.detail_loading), color = Color.White, fontSize = 18.sp)
            return@Box
        }
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(text = state.collectionTitle, color = Color(0xFFB0B0B0), fontSize = 16.sp)
            if (!folder.hideTitle) Text(text = folder.title, color = Color.White, fontSize = 30.sp)
            if (state.tabs.size > 1) Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                state.tabs.forEachIndexed { index, tab ->
                    CollectionsButton(tab.label) { viewModel.selectTab(index) }
                }
            }
            val tab = state.tabs.getOrNull(state.selectedTabIndex) ?: return@Column
            // The tab's row, or on the "all" tab every source's row, each FolderTabContent.
            val shown = if (tab.isAllTab) state.tabs.withIndex().filter { !it.value.isAllTab } else listOf(IndexedValue(state.selectedTabIndex, tab))
            LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                shown.forEachIndexed { position, (index, sourceTab) ->
                    item { FolderTabRow(sourceTab, index, position, state, rows, viewModel, onOpenDetail)(this) }
                }
            }
        }
    }
    PosterOptionsHost(posterOptionsState, viewModel.posterOptions, onOpenDetail)
}

/** The list states, focus requesters and focused indexes of the page's rows, by tab key, and the key of the row focused last, kept while the page shows. */
internal class FolderRowStates {
    val pageStates = mutableMapOf<String, LazyListState>()
    val loadMoreStates = mutableMapOf<String, FocusRequester>()
    val scrollStates = mutableMapOf<String, FocusRequester>()
    val focusIndexes = mutableMapOf<String, Int>()
    val titleStates = mutableMapOf<String, FocusRequester>()
    val tintStates = mutableMapOf<String, FocusRequester>()
    val focusState = mutableStateOf(false)
    var focusedRowKey: String? = null
}

/**
 * A tab's row (FolderTabContent; the tab at [index], the page's row at
 * [position], keyed by its index): its loader, failure or titles at the layout's poster size (a
 * press opens one's details, a long press its poster options); a TMDB or Trakt source's next page
 * (More) while it has more and none is loading, an addon source showing its one page. Once a row
 * has had the focus, the page's focus state names it, so the focus comes back to that row alone.
 */
@Composable
private fun FolderTabRow(
    tab: FolderTab, index: Int, position: Int, state: FolderDetailUiState, rows: FolderRowStates,
    viewModel: FolderDetailViewModel, onOpenDetail: (String, String, String?) -> Unit,
): FolderTabContent {
    val paged = tab.source is TmdbCollectionSource || tab.source is TraktCollectionSource
    val row = tab.catalogRow?.let { if (paged) it else it.copy(hasMore = false) }
    val addonBaseUrl = row?.addonBaseUrl?.ifEmpty { null }
    val posterSize = PosterCardStyle(
        state.posterCardWidthDp.toFloat(), state.posterCardHeightDp.toFloat(), state.posterCardCornerRadiusDp.toFloat(),
        DefaultPosterCardStyle.focusedBorderWidth.value, DefaultPosterCardStyle.focusedScale,
    )
    return FolderTabContent(
        tab, state, posterSize, row, rows.pageStates, index.toString(), rows.loadMoreStates, rows.scrollStates,
        CatalogFocusState(rows.focusedRowKey, rows.focusIndexes[rows.focusedRowKey] ?: -1, restoringFocus = rows.focusedRowKey != null),
        position, rows.focusIndexes, { _, _, _ -> }, { _, _, _ -> viewModel.loadMore(index) },
        stringResource(R.string.catalog_see_all_empty_title), false, 0, false, state.posterLabelsEnabled, rows.titleStates, rows.tintStates,
        { item -> (item as? MetaPreview)?.let { onOpenDetail(it.id, it.apiType, addonBaseUrl) } },
        { item -> (item as? MetaPreview)?.let { viewModel.posterOptions.showOptions(it, addonBaseUrl) } },
        { _, _ -> rows.focusedRowKey = index.toString() }, rows.focusState,
    )
}
