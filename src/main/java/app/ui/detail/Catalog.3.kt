package app.ui.detail

import android.content.Context
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusRestorer
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.core.BlurTransformation
import app.ui2.PosterCardStyle
import app.ui.theme.LayoutTokens
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.request.transformations
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.MetaCompany
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.MetaTrailer
import com.sysalin.tv.domain.model.PosterShape
import com.sysalin.tv.domain.model.Video
import q1.t_2

lateinit var EnterTransition: t_2

lateinit var subtitleStyle: t_2

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun trailerSection(
    trailers: List<MetaTrailer>,
    listState: LazyListState,
    portraitPosterWidth: Dp,
    topRowFocusRequester: FocusRequester?,
    sectionsFocusRequester: FocusRequester?,
    similarFocusRequester: FocusRequester?,
    restoreFocusItemId: String?,
    restoreFocusToken: Int,
    focusedItemId: String?,
    onItemFocused: ((String) -> Unit)?,
    onNavigateUp: (() -> Unit)?,
    onItemFocusChanged: (String) -> Unit = {},
    onTrailerClick: (MetaTrailer) -> Unit,
    restoredItemId: String?
) {
    if (trailers.isEmpty()) return

    val rowTitle = stringResource(R.string.detail_tab_trailer)
    val trailerItems = remember(trailers, rowTitle) {
        trailers.mapNotNull { trailer ->
            val key = trailer.ytId?.trim().orEmpty()
            // Trailers without a non-blank YouTube id are skipped. The trimmed id is the item key,
            // the thumbnail id and the reported focus id.
            if (key.isBlank()) return@mapNotNull null
            // Uses the name, then the type, then the row title as the display name.
            val displayName = trailer.name?.takeIf { it.isNotBlank() }
                ?: trailer.type?.takeIf { it.isNotBlank() }
                ?: rowTitle
            val metaText = listOfNotNull(
                trailer.type?.takeIf { it.isNotBlank() },
                trailer.lang?.takeIf { it.isNotBlank() }?.uppercase(java.util.Locale.ROOT)
            ).joinToString(" • ")
            TrailerListItem(
                trailer = trailer,
                preview = MetaPreview(
                    id = key,
                    type = ContentType.MOVIE,
                    name = displayName,
                    poster = "https://img.youtube.com/vi/$key/hqdefault.jpg",
                    posterShape = PosterShape.LANDSCAPE,
                    description = metaText.takeIf { it.isNotBlank() },
                    trailerYtIds = listOf(key),
                    trailers = listOf(trailer)
                )
            )
        }
    }
    // If every trailer was skipped, the row is not shown.
    if (trailerItems.isEmpty()) return

    val ids = remember(trailerItems) { trailerItems.map { it.preview.id } }
    syncSelectedItemId(
        listState = listState,
        itemIds = ids,
        lazyKeyAt = { index -> trailerItems[index].preview.id },
        restoredItemId = restoredItemId
    )
    val firstItemFocusRequester = remember { FocusRequester() }
    val restoreItemFocusRequester = remember { FocusRequester() }
    val focusRequestersById = remember { mutableStateMapOf<String, FocusRequester>() }
    // Picks the requester that re-entry should target, defaulting to the first card when nothing
    // has been focused yet.
    val targetFocusRequester = remember(focusedItemId, trailerItems, restoreFocusItemId) {
        when {
            focusedItemId == null -> firstItemFocusRequester
            focusedItemId == restoreFocusItemId -> restoreItemFocusRequester
            focusedItemId == trailerItems.firstOrNull()?.preview?.id -> firstItemFocusRequester
            else -> focusRequestersById.getOrPut(focusedItemId) { FocusRequester() }
        }
    }
    // Drops requesters for items that are gone and pre-creates one for every current item.
    LaunchedEffect(trailerItems) {
        val validIds = trailerItems.map { it.preview.id }.toSet()
        focusRequestersById.keys.retainAll(validIds)
        trailerItems.forEach { item ->
            focusRequestersById.getOrPut(item.preview.id) { FocusRequester() }
        }
    }

    // A pending restore request only counts when it names an item and carries a positive token.
    val autoRestoreFocus = !restoreFocusItemId.isNullOrBlank() && restoreFocusToken > 0
    val pendingRestoreFocus = remember(restoreFocusToken, restoreFocusItemId) { mutableStateOf(autoRestoreFocus) }
    val restoreFocusRequested = remember(restoreFocusItemId, restoreFocusToken) { mutableStateOf(false) }
    LaunchedEffect(restoreFocusToken, restoreFocusItemId, trailerItems) {
        // Focus is only requested when the restore id is still among the items. runCatching
        // absorbs the exception requestFocus throws if the requester is not yet attached.
        if (restoreFocusToken > 0 && trailerItems.any { it.preview.id == restoreFocusItemId }) {
            runCatching { restoreItemFocusRequester.requestFocus() }
        }
    }
    val focusHandler = remember { TrailerRowFocusHandler() }
    val bringIntoViewModifier = if (autoRestoreFocus) i0.d_2.b(focusHandler) else Modifier
    val cardStyle = remember(portraitPosterWidth) {
        PosterCardStyle(260.dp, 146.dp, portraitPosterWidth, LayoutTokens.cardCornerRadius, 1.02f)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = LayoutTokens.sectionVerticalPadding, bottom = LayoutTokens.sectionVerticalPadding)
    ) {
        // The lambda is read when focus re-enters the row, so the restore item wins until some
        // card has taken focus.
        val focusRestoreTarget = remember(pendingRestoreFocus, targetFocusRequester) {
            { if (pendingRestoreFocus.value) restoreItemFocusRequester else targetFocusRequester }
        }
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .then(if (similarFocusRequester != null) Modifier.focusRequester(similarFocusRequester) else Modifier)
                .focusRestorer(focusRestoreTarget)
                .focusGroup(),
            state = listState,
            contentPadding = PaddingValues(horizontal = LayoutTokens.rowHorizontalPadding, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(LayoutTokens.cardGap)
        ) {
            itemsIndexed(
                items = trailerItems,
                key = { _, item -> item.preview.id }
            ) { index, item ->
                val itemFocusRequester = when {
                    // The restore item must get restoreItemFocusRequester, the one the restore
                    // effect requests, or that request has no card to land on.
                    autoRestoreFocus && item.preview.id == restoreFocusItemId -> restoreItemFocusRequester
                    index == 0 -> firstItemFocusRequester
                    else -> focusRequestersById.getOrPut(item.preview.id) { FocusRequester() }
                }
                MetaTrailerCard(
                    preview = item.preview,
                    cardStyle = cardStyle,
                    modifier = bringIntoViewModifier
                        .focusRequester(itemFocusRequester)
                        .focusProperties {
                            // Up and down are only redirected when a requester is given; otherwise
                            // default focus search applies.
                            topRowFocusRequester?.let { up = it }
                            sectionsFocusRequester?.let { down = it }
                        }
                        .onFocusChanged { state ->
                            if (state.isFocused) {
                                // The first real focus ends the pending restore, so later re-entry
                                // follows focusedItemId instead.
                                pendingRestoreFocus.value = false
                                restoreFocusRequested.value = true
                                onItemFocusChanged(item.preview.id)
                                onItemFocused?.invoke(item.preview.id)
                            }
                        },
                    onClick = { onTrailerClick(item.trailer) },
                    onNavigateUp = onNavigateUp
                )
            }
        }
    }
}

fun episodeAtOffset(
    episodes: List<Video>,
    current: Video,
    offset: Int
): Video? {
    val currentIndex = episodes.indexOfFirst { it.id == current.id }
    if (currentIndex < 0) return null
    // Returns null when the current episode is not in the list or the offset goes past either end.
    return episodes.getOrNull(currentIndex + offset)
}

fun companyCacheKey(
    prefix: String,
    index: Int,
    company: MetaCompany
): String {
    // The index keeps keys distinct for companies that share a name and logo.
    return "$prefix-$index-${company.name}-${company.logo.orEmpty()}"
}

// Blurred images are decoded at a quarter of the width (at most 480 px), keeping the aspect ratio.
fun computeImageSize(
    widthPx: Int,
    heightPx: Int,
    blurImage: Boolean
): Pair<Int, Int> {
    // Zero or negative sizes become 1, so the division below never divides by zero and the request
    // never gets a zero size.
    val safeWidth = widthPx.coerceAtLeast(1)
    val safeHeight = heightPx.coerceAtLeast(1)
    if (!blurImage) return safeWidth to safeHeight

    val blurSuffixWidth = (safeWidth / 4).coerceIn(1, 480)
    // Multiplies as Long so large heights times the width cannot overflow Int. For example,
    // 1920x1080 gives width 1920/4 = 480 and height 1080*480/1920 = 270; 4000 px wide is capped at
    // 480.
    val blurSuffixHeight = ((safeHeight.toLong() * blurSuffixWidth) / safeWidth.toLong())
        .toInt()
        .coerceAtLeast(1)
    return blurSuffixWidth to blurSuffixHeight
}

fun imageCacheKey(
    url: String,
    widthPx: Int,
    heightPx: Int,
    blurImage: Boolean
): String {
    return "${url}_${widthPx}x${heightPx}_blur$blurImage"
}

fun buildImageRequest(
    context: Context,
    url: String,
    widthPx: Int,
    heightPx: Int,
    blurImage: Boolean
): ImageRequest {
    val (targetWidth, targetHeight) = computeImageSize(widthPx, heightPx, blurImage)
    // The memory key uses the final decoded size and blur flag, so each size and blur variant gets
    // its own memory entry.
    val cacheKey = imageCacheKey(url, targetWidth, targetHeight, blurImage)

    return ImageRequest.Builder(context)
        .data(url)
        .memoryCacheKey(cacheKey)
        .diskCacheKey(url)
        .crossfade(true)
        .size(
            width = targetWidth,
            height = targetHeight
        )
        .apply {
            if (blurImage) {
                transformations(BlurTransformation())
            }
        }
        .build()
}

// Rewrites the size segment of a TMDB image URL ("/t/p/<size>/") to w1280.
fun toW1280Url(url: String?): String? {
    if (url.isNullOrBlank()) return null

    val tmdbToken = "/t/p/"
    val tokenIndex = url.indexOf(tmdbToken, ignoreCase = true)
    if (tokenIndex < 0) return url

    val sizeStart = tokenIndex + tmdbToken.length
    // Returns the URL unchanged when no slash follows the size or the size segment is empty, as in
    // "/t/p//x.jpg". For example, ".../t/p/w500/a.jpg" becomes ".../t/p/w1280/a.jpg".
    val sizeEnd = url.indexOf('/', startIndex = sizeStart).takeIf { it > sizeStart } ?: return url
    val currentSize = url.substring(sizeStart, sizeEnd)
    // Already w1280 in any letter case, so the original string is returned as is.
    if (currentSize.equals("w1280", ignoreCase = true)) return url

    // Capacity is the old length plus the five characters of "w1280".
    return buildString(url.length + 5) {
        append(url, 0, sizeStart)
        append("w1280")
        append(url.substring(sizeEnd))
    }
}
