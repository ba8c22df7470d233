/*
 * Draws parts of a TV detail screen and provides the helpers they use. SeasonRatingsSection turns
 * episodes and a (season, episode) rating map into a season picker and a row of colored rating
 * chips. D-pad Up and Down move focus between that row, the chip row and the caller's title and
 * subtitle requesters. trailerSection turns trailers into preview cards and keeps one
 * FocusRequester per item, so that a restore token can put focus back on a remembered card.
 * VideoCard loads its thumbnail through buildImageRequest, which takes its size from
 * computeImageSize and its memory-cache key from imageCacheKey.
 */
@file:JvmMultifileClass
@file:JvmName("CatalogKt")

package app.ui.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusRestorer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.theme.ColorsLocal
import app.theme.LayoutTokenDefaults
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.Video
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.relocation.bringIntoViewResponder
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.tv.material3.Icon
import com.sysalin.tv.domain.model.MetaPreview
import coil3.compose.AsyncImage
import app.theme.LocalAppColors
import app.ui2.PosterCardStyle
import android.content.Context
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.Dp
import app.core.BlurTransformation
import app.theme.AppShapes
import app.theme.AppSpacing
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.request.transformations
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.MetaCompany
import com.sysalin.tv.domain.model.MetaTrailer
import com.sysalin.tv.domain.model.PosterShape
import q1.t_2

/**
 * Shows ratings for one selected season at a time. Chosen seasons and chips are derived with
 * remember, so clicking a season number recomputes the episode list and chips. Loading, then
 * error, then an empty season list each replace the rows with a single message.
 */
@Composable
fun SeasonRatingsSection(
    episodes: List<Video>,
    ratings: Map<Pair<Int, Int>, Double>,
    loading: Boolean,
    error: String?,
    modifier: Modifier,
    subtitle: String,
    titleFocusRequester: FocusRequester,
    subtitleFocusRequester: FocusRequester,
    firstChipFocusRequester: FocusRequester?,
    seasonsFocusRequester: FocusRequester?
) {
    // Nulls and seasons below 1 are dropped, then the rest are deduplicated and sorted. For
    // example, seasons [2, null, 0, 1, 2] give [1, 2].
    val seasons = remember(episodes) { episodes.mapNotNull { it.season }.filter { it > 0 }.distinct().sorted() }
    // rememberSaveable needs a saveable key, so the season list is flattened to text such as
    // "1,2". The saved selection then resets whenever the set of seasons changes.
    val seasonsKey = remember(seasons) { seasons.joinToString(",") }
    // Holds one requester per season number. getValue in the season row relies on every rendered
    // season having an entry here.
    val seasonFocusRequesters = remember(seasons) {
        seasons.associateWith { FocusRequester() }
    }
    val selectedChipFocusRequester = remember { FocusRequester() }
    // A requester supplied by the caller takes precedence, so the caller can focus the chip row
    // directly.
    val actualSelectedChipFocusRequester = seasonsFocusRequester ?: selectedChipFocusRequester
    val episodeRestoreFocusRequester = remember { FocusRequester() }
    // Because seasons already holds only positive numbers, this resolves to the first season, or
    // to 0 when there are none.
    val defaultSeason = remember(seasons) { seasons.firstOrNull { it > 0 } ?: seasons.firstOrNull() ?: 0 }

    var selectedSeason by rememberSaveable(seasonsKey) {
        mutableIntStateOf(defaultSeason)
    }

    // A restored selection can name a season that is no longer listed. This effect moves it back
    // to the default.
    LaunchedEffect(seasons, defaultSeason) {
        if (selectedSeason !in seasons) selectedSeason = defaultSeason
    }

    val colorScheme = LocalAppColors.current
    val textColor = colorScheme.onSurface
    val mutedTextColor = colorScheme.textMuted
    // Episodes without a number are skipped. Repeated (season, episode) pairs keep only their
    // first video, and the rest are sorted by episode number.
    val seasonEpisodes = remember(episodes, selectedSeason) {
        episodes.filter { it.season == selectedSeason && it.episode != null }
            .distinctBy { it.season to it.episode }
            .sortedBy { it.episode }
    }
    val chips = remember(seasonEpisodes, ratings) {
        seasonEpisodes.mapNotNull { video ->
            val s = video.season ?: return@mapNotNull null
            val ep = video.episode ?: return@mapNotNull null
            // A missing rating gives a dash, the text color as background and muted text. A rating
            // of 8.46, for example, shows as "8.5".
            val rating = ratings[s to ep]
            val valueText = rating?.let { "%.1f".format(it) } ?: "—"
            // Background colour by rating band
            val bg = rating?.let {
                // The bands are tested from highest to lowest, so the first threshold met wins. A
                // rating of 8.2 fails 9.7 and 9.0 and stops at 8.0.
                when {
                    it >= 9.7 -> Color(0xFF1DA1F3)
                    it >= 9.0 -> Color(0xFF186A3B)
                    it >= 8.0 -> Color(0xFF28B463)
                    it >= 7.5 -> Color(0xFFF4D03F)
                    it >= 7.0 -> Color(0xFFF39C12)
                    it >= 6.0 -> Color(0xFFE74C3C)
                    else -> Color(0xFF633974)
                }
            } ?: textColor
            // Dark text on the light 7.0–8.0 bands
            val fg = if (rating != null) {
                // The lower bound is inclusive and the upper bound exclusive. A rating of 7.3 gets
                // dark text, while 8.0 and 6.9 get white.
                if (rating >= 7.0 && rating < 8.0) Color(0xFF1D1D1F) else Color.White
            } else {
                mutedTextColor
            }
            EpisodeRatingChipUi(
                key = video.id,
                season = s,
                episode = ep,
                valueText = valueText,
                backgroundColor = bg,
                textColor = fg
            )
        }
    }

    val showSubtitle = subtitle.isNotBlank()
    // These are read through State at key time, so a newer requester passed on recomposition is
    // used without rebuilding the handlers.
    val currentTitleFocusRequester = rememberUpdatedState(titleFocusRequester)
    val currentSubtitleFocusRequester = rememberUpdatedState(subtitleFocusRequester)
    // This is where Up from a chip lands. The caller's first-chip requester wins, then the
    // selected season's own requester, then the default requester.
    val selectedSeasonFocusRequester = firstChipFocusRequester
        ?: seasonFocusRequesters[selectedSeason]
        ?: FocusRequester.Default
    val tokens = LayoutTokenDefaults.tokens

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = if (showSubtitle) 14.dp else 6.dp, bottom = tokens.sm.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (showSubtitle) {
            Text(
                text = subtitle,
                modifier = Modifier.padding(horizontal = tokens.xxxl.dp),
                color = colorScheme.secondary,
                style = MaterialTheme.typography.titleMedium
            )
        }
        if (loading) {
            Text(
                text = stringResource(R.string.ratings_loading),
                modifier = Modifier.padding(horizontal = tokens.xxxl.dp, vertical = tokens.md.dp),
                color = mutedTextColor,
                style = MaterialTheme.typography.bodyMedium
            )
            // While loading, neither error nor rows are shown, even if an error string is also
            // present.
            return@Column
        }

        if (error != null) {
            Text(
                text = error,
                modifier = Modifier.padding(horizontal = tokens.xxxl.dp, vertical = tokens.md.dp),
                color = mutedTextColor,
                style = MaterialTheme.typography.bodyMedium
            )
            return@Column
        }

        if (seasons.isEmpty()) {
            Text(
                text = stringResource(R.string.ratings_unavailable),
                modifier = Modifier.padding(horizontal = tokens.xxxl.dp, vertical = tokens.md.dp),
                color = mutedTextColor,
                style = MaterialTheme.typography.bodyMedium
            )
            return@Column
        }

        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .focusRestorer { selectedSeasonFocusRequester }
                .focusGroup(),
            contentPadding = PaddingValues(start = tokens.xxxl.dp, top = 6.dp, end = tokens.xxxl.dp, bottom = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            items(seasons) { season ->
                Text(
                    text = season.toString(),
                    modifier = Modifier
                        .focusRequester(seasonFocusRequesters.getValue(season))
                        .onPreviewKeyEvent { event ->
                            if (event.type != KeyEventType.KeyDown) {
                                false
                            } else {
                                when (event.key) {
                                    // Both directions consume the event so the default focus
                                    // search does not also move focus.
                                    Key.DirectionUp -> {
                                        currentTitleFocusRequester.value.requestFocus()
                                        true
                                    }
                                    Key.DirectionDown -> {
                                        actualSelectedChipFocusRequester.requestFocus()
                                        true
                                    }
                                    else -> false
                                }
                            }
                        }
                        .clickable { selectedSeason = season },
                    color = if (season == selectedSeason) textColor else mutedTextColor,
                    style = MaterialTheme.typography.labelLarge
                )
            }
        }

        // The summary format receives the season number and the count of distinct numbered
        // episodes in it.
        Text(
            text = stringResource(
                R.string.ratings_season_summary,
                selectedSeason,
                seasonEpisodes.size
            ),
            modifier = Modifier.padding(horizontal = tokens.xxxl.dp, vertical = tokens.xxs.dp),
            color = colorScheme.textTertiary,
            style = MaterialTheme.typography.labelSmall
        )

        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(actualSelectedChipFocusRequester)
                .focusRestorer(episodeRestoreFocusRequester)
                .focusGroup(),
            contentPadding = PaddingValues(start = tokens.xxxl.dp, top = 6.dp, end = tokens.xxxl.dp, bottom = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // Chips are focusable but have no click action, so they only display ratings.
            itemsIndexed(chips) { index, chip ->
                Text(
                    text = chip.valueText,
                    modifier = Modifier
                        .then(if (index == 0) Modifier.focusRequester(episodeRestoreFocusRequester) else Modifier)
                        .onPreviewKeyEvent { event ->
                            if (event.type != KeyEventType.KeyDown) {
                                false
                            } else {
                                when (event.key) {
                                    Key.DirectionUp -> {
                                        // Up returns to the selected season, or to the caller's
                                        // first-chip requester when one was given.
                                        selectedSeasonFocusRequester.requestFocus()
                                        true
                                    }
                                    Key.DirectionDown -> {
                                        currentSubtitleFocusRequester.value.requestFocus()
                                        true
                                    }
                                    else -> false
                                }
                            }
                        }
                        .focusable()
                        .background(chip.backgroundColor),
                    color = chip.textColor,
                    style = MaterialTheme.typography.labelLarge
                )
            }
        }
    }
}

/**
 * Lays its strings out horizontally and draws a small translucent dot before every string except
 * the first. ["A", "B", "C"] renders A • B • C, and an empty list draws nothing.
 */
@Composable
fun DividedStringColumn(list: List<String>) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        list.forEachIndexed { index, string ->
            if (index > 0) {
                Box(
                    Modifier
                        .size(LayoutTokenDefaults.tokens.xs.dp)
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

/**
 * Shows a 16:9 card with a placeholder icon underneath the thumbnail. The image is drawn after the
 * placeholder in the Box, so once it loads it covers the icon. A watched or unwatched label is
 * pinned to the bottom-left corner.
 */
@Composable
fun VideoCard(video: Video, isWatched: Boolean, artworkHidden: Boolean) {
    val context = LocalContext.current
    // There is no request when the thumbnail is null, blank, or hidden by artworkHidden. In that
    // case only the placeholder is shown. The 960x540 target is not blurred.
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
            AsyncImage(model = imageRequest, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        }
        // The label text is chosen from isWatched only, not from any playback progress value.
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

lateinit var EnterTransition: t_2

lateinit var subtitleStyle: t_2

/**
 * Renders nothing when no trailer has a usable ytId. Focus goes to focusedItemId's card, or to the
 * restore target while a positive restoreFocusToken names an item in the row. Up and Down can be
 * redirected to the caller's requesters.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
@JvmName("trailerSection")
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
            if (key.isBlank()) return@mapNotNull null
            // The title falls back from name, to type, to the row title.
            val displayName = trailer.name?.takeIf { it.isNotBlank() }
                ?: trailer.type?.takeIf { it.isNotBlank() }
                ?: rowTitle
            // Blank parts are left out. For example, type "Teaser" with lang "en" gives "Teaser •
            // EN", and with neither present the description is null.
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
    // This second check covers trailers that were all dropped for a blank ytId.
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
    // The cases are tried in order. A null focusedItemId uses the first card. An id matching a
    // live restore uses the restore requester. The first item's id uses the first card. Any other
    // id gets its own requester, created on demand.
    val targetFocusRequester = remember(focusedItemId, trailerItems, restoreFocusItemId, restoreFocusToken) {
        when {
            focusedItemId == null -> firstItemFocusRequester
            focusedItemId == restoreFocusItemId && restoreFocusToken > 0 -> restoreItemFocusRequester
            focusedItemId == trailerItems.firstOrNull()?.preview?.id -> firstItemFocusRequester
            else -> focusRequestersById.getOrPut(focusedItemId) { FocusRequester() }
        }
    }
    // Drops requesters for ids that have left the list, then makes sure every current id has one.
    // This keeps the map aligned with trailerItems.
    LaunchedEffect(trailerItems) {
        val validIds = trailerItems.map { it.preview.id }.toSet()
        focusRequestersById.keys.retainAll(validIds)
        trailerItems.forEach { item ->
            focusRequestersById.getOrPut(item.preview.id) { FocusRequester() }
        }
    }

    // A pending restore request only counts when it names an item and carries a positive token.
    val autoRestoreFocus = !restoreFocusItemId.isNullOrBlank() && restoreFocusToken > 0
    // This is reset whenever the token or id changes. It stays true until any card gains focus,
    // and while true it steers the focus restorer to the restore card.
    val pendingRestoreFocus = remember(restoreFocusToken, restoreFocusItemId) { mutableStateOf(autoRestoreFocus) }
    val restoreFocusRequested = remember(restoreFocusItemId, restoreFocusToken) { mutableStateOf(false) }
    // Focus is only requested when the named id is actually in the row. runCatching stops a failed
    // request, such as one made before the requester is attached, from throwing out of the effect.
    LaunchedEffect(restoreFocusToken, restoreFocusItemId, trailerItems) {
        if (restoreFocusToken > 0 && trailerItems.any { it.preview.id == restoreFocusItemId }) {
            runCatching { restoreItemFocusRequester.requestFocus() }
        }
    }
    val focusHandler = remember { EmptyBringIntoViewResponder() }
    // The responder is applied to cards only while a restore is requested.
    val bringIntoViewModifier = if (autoRestoreFocus) Modifier.bringIntoViewResponder(focusHandler) else Modifier
    val cardStyle = remember(portraitPosterWidth) {
        // Cards use a fixed 260 by 146 dp landscape size, and the caller's portrait width is
        // passed through.
        PosterCardStyle(260.dp, 146.dp, portraitPosterWidth, AppShapes.cardCornerRadius, 1.02f)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = AppSpacing.sm, bottom = AppSpacing.sm)
    ) {
        // The lambda reads pendingRestoreFocus when focus re-enters the row, not when it is built,
        // so it sees whether a restore is still pending.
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
            contentPadding = PaddingValues(horizontal = AppSpacing.screenHorizontal, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(AppSpacing.md)
        ) {
            // Keying by preview id keeps each card's state tied to its trailer when the list
            // changes.
            itemsIndexed(
                items = trailerItems,
                key = { _, item -> item.preview.id }
            ) { index, item ->
                val itemFocusRequester = when {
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
                            // Up and Down are overridden only when a requester is supplied.
                            // Otherwise default focus search applies.
                            topRowFocusRequester?.let { up = it }
                            sectionsFocusRequester?.let { down = it }
                        }
                        .onFocusChanged { state ->
                            if (state.isFocused) {
                                // Gaining focus anywhere ends the pending restore, then reports
                                // the id to both callbacks in this order.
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

/**
 * Steps from current by offset within episodes, matching by id. For example, an episode at index 3
 * with offset -1 returns index 2. It returns null when current is not in the list or the target
 * index is out of range.
 */
fun episodeAtOffset(
    episodes: List<Video>,
    current: Video,
    offset: Int
): Video? {
    val currentIndex = episodes.indexOfFirst { it.id == current.id }
    if (currentIndex < 0) return null
    return episodes.getOrNull(currentIndex + offset)
}

fun companyCacheKey(
    prefix: String,
    index: Int,
    company: MetaCompany
): String {
    // For example, prefix "cast", index 2, name "Studio" and a null logo give "cast-2-Studio-".
    // The index keeps two entries with the same name and logo apart.
    return "$prefix-$index-${company.name}-${company.logo.orEmpty()}"
}

// Blurred images are decoded at a quarter of the width (at most 480 px), keeping the aspect ratio.
fun computeImageSize(
    widthPx: Int,
    heightPx: Int,
    blurImage: Boolean
): Pair<Int, Int> {
    // Zero or negative sizes are raised to 1, so the division below never divides by zero.
    val safeWidth = widthPx.coerceAtLeast(1)
    val safeHeight = heightPx.coerceAtLeast(1)
    if (!blurImage) return safeWidth to safeHeight

    // For example, 960x540 blurred gives width 240. A 4000 px width would give 1000, which is
    // capped at 480.
    val blurSuffixWidth = (safeWidth / 4).coerceIn(1, 480)
    // Height scales by the same ratio: 540*240/960 = 135, and 3000*480/4000 = 360. Long arithmetic
    // keeps the product from overflowing Int for large sizes.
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
    // Because size and blur are part of the key, "u" at 240x135 blurred becomes
    // "u_240x135_blurtrue". It never collides with the sharp 960x540 entry.
    return "${url}_${widthPx}x${heightPx}_blur$blurImage"
}

/**
 * Decodes url at the size from computeImageSize and crossfades it in. When blurImage is true, it
 * also applies BlurTransformation.
 */
fun buildImageRequest(
    context: Context,
    url: String,
    widthPx: Int,
    heightPx: Int,
    blurImage: Boolean
): ImageRequest {
    val (targetWidth, targetHeight) = computeImageSize(widthPx, heightPx, blurImage)
    // The key is built from the reduced target size, not the requested one, so it matches what is
    // actually decoded.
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
    // Null or blank input yields null. A URL without the token is returned unchanged.
    if (url.isNullOrBlank()) return null

    val tmdbToken = "/t/p/"
    // The token match ignores case.
    val tokenIndex = url.indexOf(tmdbToken, ignoreCase = true)
    if (tokenIndex < 0) return url

    val sizeStart = tokenIndex + tmdbToken.length
    // The size segment must be non-empty and followed by a slash. Otherwise the URL is returned as
    // it is.
    val sizeEnd = url.indexOf('/', startIndex = sizeStart).takeIf { it > sizeStart } ?: return url
    val currentSize = url.substring(sizeStart, sizeEnd)
    // The size comparison ignores case and avoids rebuilding a URL that already asks for w1280.
    if (currentSize.equals("w1280", ignoreCase = true)) return url

    // For example, ".../t/p/w500/x.jpg" becomes ".../t/p/w1280/x.jpg". The extra capacity covers a
    // longer size name.
    return buildString(url.length + 5) {
        append(url, 0, sizeStart)
        append("w1280")
        append(url.substring(sizeEnd))
    }
}

/**
 * EpisodeRatingChipUi under the argument names SeasonRatingsSection builds it with: key is the episode's video id
 * (a CharSequence only so this form's signature differs from the constructor's).
 */
private fun EpisodeRatingChipUi(key: CharSequence, season: Int, episode: Int, valueText: String, backgroundColor: Color, textColor: Color) =
    EpisodeRatingChipUi(id = key.toString(), seasonNumber = season, episodeNumber = episode, ratingText = valueText, chipColor = backgroundColor, chipTextColor = textColor)
