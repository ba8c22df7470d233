package app.ui.detail

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.relocation.bringIntoViewResponder
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusRestorer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.Video
import app.settings.AddonLogo
import app.theme.LayoutTokenDefaults
import app.theme.LocalAppColors
import app.ui2.PosterCardStyle

@OptIn(ExperimentalFoundationApi::class, ExperimentalComposeUiApi::class)
@Composable
fun MetaPreviewGrid(
    items: List<MetaPreview>,
    listState: LazyListState,
    footerText: String?,
    cardCornerRadius: Float,
    aboveFocusRequester: FocusRequester,
    belowFocusRequester: FocusRequester,
    rowFocusRequester: FocusRequester?,
    leadingItemId: String?,
    rowIndex: Int,
    preferLeadingItem: Boolean,
    focusedItemId: String?,
    onItemFocused: (MetaPreview) -> Unit,
    onLeadingItemClick: () -> Unit,
    onItemLongClick: (MetaPreview) -> Unit,
    onItemClick: (MetaPreview) -> Unit,
    onItemInfoClick: (MetaPreview) -> Unit,
    onItemPlayClick: (MetaPreview) -> Unit,
    selectedItemId: String?
) {
    // An empty list renders nothing, not even the footer, and skips all focus setup below.
    if (items.isEmpty()) {
        return
    }
    // Recomputed only when the items list instance changes.
    val itemIds = remember(items) {
        items.map { it.id }
    }
    syncSelectedItemId(listState, itemIds, { index: Int -> items[index].id }, selectedItemId)
    val firstItemFocusRequester = remember {
        FocusRequester()
    }
    val leadingItemFocusRequester = remember {
        FocusRequester()
    }
    val focusRequesterCache = remember {
        mutableMapOf<String, FocusRequester>()
    }
    // Requester used when focus is restored to this row.
    val targetFocusRequester = remember(focusedItemId, items, leadingItemId) {
        // The first item always uses the shared firstItemFocusRequester and never gets a cache
        // entry; any other focused id gets its own cached requester, created on first lookup.
        if (focusedItemId != null) {
            if (focusedItemId == leadingItemId) {
                leadingItemFocusRequester
            } else if (focusedItemId != items.firstOrNull()?.id) {
                focusRequesterCache.getOrPut(focusedItemId) { FocusRequester() }
            } else {
                firstItemFocusRequester
            }
        } else {
            firstItemFocusRequester
        }
    }
    // Drops cached requesters whose ids are no longer in items, so the cache stays bounded by the
    // current list. It runs after composition, so an entry just added for a missing focusedItemId
    // lasts until items next changes.
    LaunchedEffect(items) {
        val ids = items.mapTo(HashSet()) { it.id }
        focusRequesterCache.keys.retainAll(ids)
    }
    val hasLeadingItem = !leadingItemId.isNullOrBlank()
    // Keyed on leadingItemId, so a new id resets both flags; a blank id starts hidden, the same as
    // no id.
    val leadingItemShown = remember(leadingItemId) {
        mutableStateOf(hasLeadingItem)
    }
    val leadingItemFocused = remember(leadingItemId) {
        mutableStateOf(false)
    }
    // Pulls focus to the leading item whenever a non-blank leading id appears. requestFocus throws
    // if the requester is not yet attached to a node, so a failure is swallowed rather than
    // crashing the effect.
    LaunchedEffect(leadingItemId) {
        if (!leadingItemId.isNullOrBlank()) {
            runCatching { leadingItemFocusRequester.requestFocus() }
        }
    }
    val noOpBringIntoView = remember {
        NoOpBringIntoView()
    }
    // The responder is added only when a leading item exists; without one, items keep the default
    // bring-into-view behaviour.
    val itemModifier = if (hasLeadingItem) {
        Modifier.bringIntoViewResponder(noOpBringIntoView)
    } else {
        Modifier
    }
    val tokens = LayoutTokenDefaults.tokens
    val posterCardStyle = remember(cardCornerRadius) {
        PosterCardStyle(260.dp, 146.dp, cardCornerRadius, tokens.spacingSmall, 1.02f)
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = tokens.rowVerticalPadding, bottom = tokens.rowVerticalPadding)
    ) {
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .then(if (rowFocusRequester != null) Modifier.focusRequester(rowFocusRequester) else Modifier)
                .focusRestorer {
                    // The leading item wins only while it is both preferred and still shown;
                    // otherwise focus returns to the last focused item, or to the first item.
                    if (preferLeadingItem && leadingItemShown.value) leadingItemFocusRequester else targetFocusRequester
                }
                .focusGroup(),
            state = listState,
            contentPadding = PaddingValues(horizontal = tokens.horizontalPadding, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(tokens.itemSpacing)
        ) {
            LazyRowContent2(
                items,
                leadingItemId,
                leadingItemFocusRequester,
                firstItemFocusRequester,
                itemModifier,
                hasLeadingItem,
                leadingItemFocused,
                focusRequesterCache,
                onItemPlayClick,
                onItemClick,
                posterCardStyle,
                aboveFocusRequester,
                belowFocusRequester,
                onItemInfoClick,
                onItemFocused,
                onItemLongClick,
                leadingItemShown,
                onLeadingItemClick
            )
        }
        // A blank footer is treated as absent, so no empty text row takes up padding.
        val footer = if (!footerText.isNullOrBlank()) footerText else null
        if (footer != null) {
            Text(
                text = footer,
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(top = tokens.spacingSmall, end = 10.dp, bottom = tokens.spacingSmall),
                color = LocalAppColors.current.textMuted,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

@Composable
fun DividedStringColumn(list: List<String>) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A dot is drawn only between entries: one entry shows no dot and an empty list gives an
        // empty row.
        list.forEachIndexed { index, string ->
            if (index > 0) {
                Box(
                    Modifier
                        .size(LayoutTokenDefaults.tokens.dotSize)
                        .background(Color.White.copy(alpha = 0.42f), CircleShape)
                )
            }
            Text(
                text = string,
                color = Color.White.copy(alpha = 0.72f),
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }
}

@Composable
fun VideoCard(video: Video, isWatched: Boolean, artworkHidden: Boolean) {
    val context = LocalContext.current
    // A blank thumbnail or hidden artwork yields no request, leaving only the placeholder. 960x540
    // is 16:9, matching the card's 1.7777778 aspect ratio.
    val imageRequest = remember(context, video.thumbnail, artworkHidden) {
        video.thumbnail?.takeIf { thumb ->
            thumb.isNotBlank() && !artworkHidden
        }?.let { thumbUrl ->
            buildImageRequest(context, thumbUrl, 960, 540, false)
        }
    }
    val colors = LocalAppColors.current
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1.7777778f)
            .clip(RoundedCornerShape(16.dp))
            .background(colors.cardBackground),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Box draws children in order, so the image below covers this placeholder wherever it
            // draws.
            Icon(
                imageVector = if (artworkHidden) z0.c_2.d() else z0.e_2.e(),
                contentDescription = null,
                modifier = Modifier.size(48.dp),
                tint = colors.textSecondary
            )
            if (artworkHidden) {
                Text(
                    text = stringResource(R.string.shuffle_artwork_hidden),
                    color = colors.textSecondary,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
        if (imageRequest != null) {
            AddonLogo(imageRequest, null, Modifier.fillMaxSize(), null, ContentScale.Crop, 0f)
        }
        // Drawn last so the watched badge sits above the artwork.
        val progress = if (isWatched) R.string.library_filter_watched else R.string.library_watched_filter_unwatched
        Text(
            text = stringResource(progress),
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(14.dp)
                .background(Color.Black.copy(alpha = 0.8f), RoundedCornerShape(6.dp))
                .padding(horizontal = 10.dp, vertical = 5.dp),
            color = Color.White,
            style = MaterialTheme.typography.labelMedium
        )
    }
}
