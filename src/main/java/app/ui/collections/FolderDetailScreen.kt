package app.ui.collections

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.TmdbCollectionSource
import com.sysalin.tv.domain.model.TraktCollectionSource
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
            if (!tab.isAllTab) {
                FolderTabTitles(tab, state.selectedTabIndex, viewModel, onOpenDetail)
            } else {
                // The "all" tab: every source's titles under its label.
                state.tabs.forEachIndexed { index, sourceTab ->
                    if (sourceTab.isAllTab) return@forEachIndexed
                    Text(text = sourceTab.label, color = Color(0xFFB0B0B0), fontSize = 18.sp)
                    FolderTabTitles(sourceTab, index, viewModel, onOpenDetail)
                }
            }
        }
    }
    PosterOptionsHost(posterOptionsState, viewModel.posterOptions, onOpenDetail)
}

/**
 * A tab's titles (a press opens one's details, a long press its poster options; a TMDB or Trakt
 * source's next page while it has more and none is loading), or its loader or failure.
 */
@Composable
private fun FolderTabTitles(tab: FolderTab, index: Int, viewModel: FolderDetailViewModel, onOpenDetail: (String, String, String?) -> Unit) {
    val row = tab.catalogRow
    when {
        tab.isLoading -> Text(text = stringResource(R.string.detail_loading), color = Color.White, fontSize = 16.sp)
        tab.error != null -> Text(text = tab.error, color = Color(0xFFFF6B6B), fontSize = 16.sp)
        row != null -> Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            row.items.forEach { item ->
                Box(
                    modifier = Modifier
                        .background(Color(0x1FFFFFFF), RoundedCornerShape(10.dp))
                        .combinedClickable(onLongClick = { viewModel.posterOptions.showOptions(item, row.addonBaseUrl.ifEmpty { null }) }) {
                            onOpenDetail(item.id, item.apiType, row.addonBaseUrl.ifEmpty { null })
                        }
                        .padding(horizontal = 20.dp, vertical = 10.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(text = item.name, color = Color.White, fontSize = 16.sp)
                }
            }
            val paged = tab.source is TmdbCollectionSource || tab.source is TraktCollectionSource
            if (paged && row.hasMore && !row.isLoading) CollectionsButton(stringResource(R.string.collections_load_more)) { viewModel.loadMore(index) }
        }
    }
}
