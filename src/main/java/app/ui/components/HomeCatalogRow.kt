package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Card
import androidx.tv.material3.Text
import app.settings.UiUtils
import app.ui2.PosterCardStyle
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.CatalogRow
import components.PosterCard
import ui.catalog2.ResumeObserver

/**
 * One catalog row, as a folder's tab draws it (app.ui.collections.FolderTabContent, its one caller,
 * whose positional call gives the order and the types): the row's name (its localized type after
 * it while [showTypeInTitle]), its posters ([posterSize]; a press runs [onItemClick] and a long
 * press [onItemLongClick] with the title, focus [onItemFocused] with the title and the row, then
 * [onRowItemFocused] with its index), then More ([loadMoreFocusRequester]) while [moreEnabled], or
 * [emptyMessage] for a row without titles. Each time the page resumes (its first showing, and each
 * return to it), a row given an [initialFocusIndex] puts the focus on its poster at [lastFocusIndex]
 * (the one it last reported focused), else at [initialFocusIndex]. No caller shows what the
 * constant flags and slots (flagA to flagD, slotA to slotD), [itemContent], the layout values, the
 * other requesters and [listState] change, so they stay unread.
 */
@Composable
@Suppress("UNUSED_PARAMETER")
fun HomeCatalogRow(
    row: CatalogRow,
    itemContent: (Any?, Any?, Any?) -> Unit,
    onLoadMore: () -> Unit,
    moreEnabled: Boolean,
    emptyMessage: String,
    posterSize: PosterCardStyle,
    flagA: Boolean,
    flagB: Boolean,
    flagC: Boolean,
    showTypeInTitle: Boolean,
    isWide: Boolean,
    columnCount: Int,
    showBadges: Boolean,
    showLabels: Boolean,
    titleFocusRequesters: MutableMap<String, FocusRequester>,
    tintFocusRequesters: MutableMap<String, FocusRequester>,
    slotA: Any?,
    onItemClick: (Any?) -> Unit,
    onItemLongClick: (Any?) -> Unit,
    onItemFocused: (Any?, Any?) -> Unit,
    slotB: Any?,
    flagD: Boolean,
    initialFocusIndex: Int,
    lastFocusIndex: Int,
    slotC: Any?,
    onRowItemFocused: (Int) -> Unit,
    loadMoreFocusRequester: FocusRequester,
    scrollFocusRequester: FocusRequester,
    slotD: Any?,
    listState: LazyListState,
) {
    val context = LocalContext.current
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        val type = UiUtils.localizeType(context, row.rawType)
        Text(text = if (showTypeInTitle && type.isNotEmpty()) "${row.catalogName} - $type" else row.catalogName)
        if (row.items.isEmpty()) {
            Text(text = emptyMessage)
            return@Column
        }
        val itemFocusRequesters = remember(row.items.size) { List(row.items.size) { FocusRequester() } }
        // Set on each resume (the ResumeObserver kind 0), cleared once the focus is put back.
        val restoreFocusState = remember { mutableStateOf(false) }
        val lifecycleOwner = LocalLifecycleOwner.current
        DisposableEffect(lifecycleOwner) {
            val observer = ResumeObserver(restoreFocusState, 0)
            lifecycleOwner.lifecycle.addObserver(observer)
            onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
        }
        LaunchedEffect(restoreFocusState.value, row.items.size) {
            if (!restoreFocusState.value) return@LaunchedEffect
            if (initialFocusIndex >= 0) {
                // A frame lets the posters be placed, so their requesters are attached.
                withFrameNanos { }
                val index = if (lastFocusIndex >= 0) lastFocusIndex else initialFocusIndex
                itemFocusRequesters.getOrNull(index)?.requestFocus()
            }
            restoreFocusState.value = false
        }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            row.items.forEachIndexed { index, item ->
                PosterCard(
                    item, posterSize, null, null, Modifier.focusRequester(itemFocusRequesters[index]),
                    onFocused = {
                        onItemFocused(item, row)
                        onRowItemFocused(index)
                    },
                    onClick = { onItemClick(item) },
                    onLongClick = { onItemLongClick(item) },
                )
            }
            if (moreEnabled) {
                Card(onClick = onLoadMore, modifier = Modifier.focusRequester(loadMoreFocusRequester)) {
                    Text(text = stringResource(R.string.collections_load_more))
                }
            }
        }
    }
}
