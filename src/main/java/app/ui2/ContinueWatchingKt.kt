/*
 * Builds the home screen's continue-watching row: a titled horizontal list of cards for
 * in-progress items and next-up episodes, plus an options dialog opened by long press. Each card
 * works out its episode label, status or progress text, image URL and blur from the item. Image
 * URL choice skips any URL recorded in failedImageUrls. A failed load records its URL and switches
 * the card to a fallback image, and a successful wide-card load removes its URL from that set. The
 * section owns the dialog's selected item and a pending focus index; after a removal or
 * mark-watched, an effect moves focus back into the row. The functions that take a Composer,
 * changed flags and defaults bits unwrap their arguments, call the typed composable, then register
 * how to re-run themselves.
 */
@file:JvmName("ContinueWatchingKt")

package app.ui2

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.currentComposer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.components.ImagePlaceholder
import app.components.currentSysalinColors
import app.components.currentSysalinTextColors
import app.components.formatAirDateLabel
import app.components.formatProgressLabel
import app.components.rememberLongPressTracker
import app.home.ContinueWatchingItem
import app.home.Focusable
import app.home.InProgressItem
import app.home.NextUpEntry
import app.theme.LocalFocusStyle
import app.theme.LocalSysalinColors
import app.theme.LocalSysalinTextColors
import app.theme.SysalinRadius
import app.theme.SysalinSpacing
import app.theme.focusBorder
import app.ui.common.BlurTransformation
import app.ui.common.formatEpisodeTitle
import app.ui.components.AppDialog as SysalinDialog
import app.ui.components.AppDialogTextButton as SysalinDialogButton
import app.util.isAirDateReleased
import app.util.parseAirDate
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.request.transformations
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.CardDepthStyle
import com.sysalin.tv.domain.model.CardDepthSurface
import com.sysalin.tv.domain.model.ContinueWatchingCardStyle
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit

/**
 * Clips the status badge drawn beside the title in the wide card layout.
 */
val BadgeShape = RoundedCornerShape(SysalinRadius.small)

/** The progress bar's shape: its 3 dp track and fill round their ends (SetItemStateAction kind 0 reads it). */
@JvmField
val progressBarAnimatable: RoundedCornerShape = RoundedCornerShape(1.5.dp)

/**
 * Badge and progress color for a next-up entry that is a new release but not a new season (see
 * progressColor).
 */
val NewEpisodeColor = Color(0xFF1D4ED8)

/**
 * Checked before NewEpisodeColor, so an entry flagged both as a new season and a new release gets
 * this color.
 */
val NewSeasonColor = Color(0xFFB45309)

val ContinueWatchingRowGap = 30.dp

/**
 * [ContinueWatchingCard] in the lowered form its restart block ([ContinueWatchingCardLambda]) and
 * the row item content call: the same parameters in the same order, sizes as dp floats; bit 11 of
 * [defaults] leaves the title style to the card.
 */
fun ContinueWatchingCard(
    item: Focusable, onClick: () -> Unit, onLongPress: () -> Unit, modifier: ui.Modifier2, cardWidth: Float, cardHeight: Float,
    blurUnwatched: Boolean, useEpisodeThumbnails: Boolean, cardStyle: ContinueWatchingCardStyle, isSelected: Boolean,
    cornerRadius: Float, titleStyle: TextStyle?, composer: Composer, changed: Int, changed1: Int, defaults: Int,
) {
    // Casts item and modifier back to their types and converts the float sizes to Dp. When bit 11
    // (0x800) of defaults is set, it passes null so the card uses its own computed title style.
    ContinueWatchingCard(
        item as ContinueWatchingItem, onClick, onLongPress, modifier as Modifier, cardWidth.dp, cardHeight.dp, blurUnwatched,
        useEpisodeThumbnails, cardStyle, isSelected, cornerRadius.dp, if (defaults and 0x800 != 0) null else titleStyle,
    )
    // The ?. skips registration when endRestartGroup returns no scope. Otherwise the scope re-runs
    // the card with the same arguments through ContinueWatchingCardLambda, invoked with 1.
    composer.endRestartGroup()?.updateScope { c, _ ->
        ContinueWatchingCardLambda(
            item, onClick, onLongPress, modifier, cardWidth, cardHeight, blurUnwatched, useEpisodeThumbnails, cardStyle,
            isSelected, cornerRadius, titleStyle, changed, changed1, defaults,
        ).invoke(c, 1)
    }
}

/**
 * Builds one card in three stages: labels, image request, then layout. The layout is a
 * FocusableCard holding either the wide two-pane content or an image box with text beneath.
 */
@Composable
fun ContinueWatchingCard(
    item: ContinueWatchingItem,
    onClick: () -> Unit,
    onLongPress: () -> Unit,
    modifier: Modifier,
    cardWidth: Dp,
    cardHeight: Dp,
    blurUnwatched: Boolean,
    useEpisodeThumbnails: Boolean,
    cardStyle: ContinueWatchingCardStyle,
    isSelected: Boolean,
    cornerRadius: Dp,
    titleStyle: TextStyle? = null,
) {
    // POSTER and WIDE both count as poster layouts, which choose poster-first images and short
    // labels. Only POSTER hides the text column and the focus border.
    val isPoster = cardStyle == ContinueWatchingCardStyle.POSTER
    val isWide = cardStyle == ContinueWatchingCardStyle.WIDE
    // Always false for POSTER cards, whatever the user setting is (see usesEpisodeThumbnail).
    val episodeThumbnail = usesEpisodeThumbnail(cardStyle, useEpisodeThumbnails)
    val isPosterLayout = isPoster || isWide

    val cardShape = remember(cornerRadius) { RoundedCornerShape(cornerRadius) }
    // Poster images round every corner because no text sits below them. Other styles round only
    // the top, so the text column below continues the card outline.
    val imageShape = remember(cornerRadius, isPoster) {
        if (isPoster) {
            RoundedCornerShape(cornerRadius)
        } else {
            RoundedCornerShape(topStart = cornerRadius, topEnd = cornerRadius)
        }
    }
    // Set by the long-press tracker when a held key fires onLongPress. The click that follows that
    // release is then swallowed once (see FocusableCard's onClick).
    val longPressTriggered = remember { mutableStateOf(false) }
    val depthStyle = LocalCardDepthStyle.current
    val longPressTracker = rememberLongPressTracker()

    // Each of these is null unless the item is of that type. Later fallbacks read progress values
    // first and next-up values second.
    val progress = remember(item) { (item as? InProgressItem)?.progress }
    val nextUpInfo = remember(item) { (item as? NextUpEntry)?.info }
    val context = LocalContext.current

    // Needs both a season and an episode, each taken from progress first, then from next-up info.
    // For example, season 2 and episode 5 are formatted through season_episode_format, while a
    // missing episode number gives null and no label line is drawn.
    val episodeLabel = remember(progress, nextUpInfo, context) {
        val season = progress?.season ?: nextUpInfo?.season
        val episode = progress?.episode ?: nextUpInfo?.episode
        if (season != null && episode != null) {
            context.getString(R.string.season_episode_format, season, episode)
        } else {
            null
        }
    }

    val upcomingLabel = stringResource(R.string.cw_upcoming)
    val nextUpLabel = stringResource(R.string.cw_next_up)
    val nextUpShortLabel = stringResource(R.string.cw_next_up_short)
    val newEpisodeLabel = stringResource(R.string.cw_new_episode)
    val newEpisodeShortLabel = stringResource(R.string.cw_new_episode_short)
    val newSeasonLabel = stringResource(R.string.cw_new_season)
    val resumeLabel = stringResource(R.string.cw_resume)
    val percentWatchedLabel = stringResource(R.string.cw_percent_watched)
    val hoursMinLeftLabel = stringResource(R.string.cw_hours_min_left)
    val minLeftLabel = stringResource(R.string.cw_min_left)

    // Narrow poster and wide cards use the short string variants for next-up and new-episode text.
    val compactLabels = isPoster || isWide
    val nextLabel = if (compactLabels) nextUpShortLabel else nextUpLabel
    val newEpisodeText = if (compactLabels) newEpisodeShortLabel else newEpisodeLabel

    // Decision order: a new release shows the new-season or new-episode text, checking new season
    // first. An episode that has not aired gets an airing label, falling back to upcomingLabel. An
    // aired episode shows the next-up text. In-progress items get null.
    val statusLabel: String? = if (nextUpInfo != null) {
        val airDateLabel = nextUpInfo.airDateLabel
        val airDate = nextUpInfo.airDate
        if (nextUpInfo.isNewRelease) {
            if (nextUpInfo.isNewSeason) newSeasonLabel else newEpisodeText
        } else if (!nextUpInfo.hasAired) {
            val airingLabel = if (compactLabels) {
                run {
                    // With no usable air date, the preformatted airDateLabel is put into the short
                    // "airs" format, or the result is null when that label is missing too.
                    if (airDate.isNullOrBlank()) {
                        return@run airDateLabel?.let { context.getString(R.string.cw_airs_date_short, it) }
                    }
                    // A date the helper already counts as released gives null here, which ends as
                    // upcomingLabel.
                    if (isAirDateReleased(airDate) == true) return@run null
                    val date = parseAirDate(airDate) ?: return@run null
                    // Whole days from today in the device's time zone. For example, a date three
                    // days ahead gives 3 and uses the plural "in days" text with count 3. Eight or
                    // more days falls through to the date label.
                    val days = ChronoUnit.DAYS.between(LocalDate.now(ZoneId.systemDefault()), date)
                    when {
                        // A past date gives null, which again becomes upcomingLabel.
                        days < 0L -> null
                        days == 0L -> context.getString(R.string.cw_airs_today_short)
                        days == 1L -> context.getString(R.string.cw_airs_tomorrow_short)
                        days in 2L until 8L -> context.resources.getQuantityString(
                            R.plurals.cw_airs_in_days_short,
                            days.toInt(),
                            days.toInt(),
                        )
                        airDateLabel != null -> context.getString(R.string.cw_airs_date_short, airDateLabel)
                        else -> null
                    }
                }
            } else {
                // Full-size cards use the shared air-date formatter instead of the relative-day
                // wording.
                formatAirDateLabel(context, airDate, airDateLabel)
            }
            // Every null from the branch above ends as the generic upcoming text.
            airingLabel ?: upcomingLabel
        } else {
            nextLabel
        }
    } else {
        null
    }

    val progressLabel: String? = if (progress == null) {
        null
    } else {
        // Recomputed only when position, duration or percent changes, not on every recomposition
        // of the card.
        remember(progress.position, progress.duration, progress.progressPercent) {
            formatProgressLabel(progress, resumeLabel, percentWatchedLabel, hoursMinLeftLabel, minLeftLabel)
        }
    }

    // Never null: the progress text wins, then the status text, and nextLabel is the final
    // non-null fallback.
    val secondaryLabel = remember(progressLabel, statusLabel, nextLabel) {
        progressLabel ?: statusLabel ?: nextLabel
    }

    // Used as a fillMaxWidth fraction, so no progress means a zero-width bar. For example, 0.4
    // fills 40% of the track.
    val progressFraction = remember(progress) { progress?.progressPercentage ?: 0f }

    // Goes through firstUsableImage or firstUsablePosterImage, so a URL already recorded as failed
    // is not chosen again.
    val primaryImageUrl = remember(item, episodeThumbnail, isPosterLayout) {
        resolveCardImageUrl(item, episodeThumbnail, isPosterLayout)
    }

    // Prefers the poster for poster layouts and the backdrop otherwise. It does not check
    // failedImageUrls. For example, a wide card for a next-up entry with a blank poster falls back
    // to its backdrop.
    val fallbackImageUrl = remember(nextUpInfo, progress, item, isPosterLayout) {
        when {
            isPosterLayout && nextUpInfo != null -> firstNonBlank(nextUpInfo.poster, nextUpInfo.backdrop)
            isPosterLayout -> firstNonBlank(progress?.poster, progress?.backdrop)
            nextUpInfo != null -> firstNonBlank(nextUpInfo.backdrop, nextUpInfo.poster)
            else -> firstNonBlank(progress?.backdrop, progress?.poster)
        }
    }

    // Set by the column layout's onError when a fallback exists. It stays set until the primary
    // URL changes.
    val usePosterFallback = remember { mutableStateOf(false) }
    // A new primary image gets its own chance before the fallback is used.
    LaunchedEffect(primaryImageUrl) {
        usePosterFallback.value = false
    }
    // The URL actually requested. The failure handlers add this value, not the primary URL, to
    // failedImageUrls.
    val imageUrl = if (usePosterFallback.value) fallbackImageUrl else primaryImageUrl

    // Empty string when neither source has a name, so the marquee always has text to draw.
    val title = remember(progress, nextUpInfo) {
        progress?.name ?: nextUpInfo?.name ?: ""
    }

    val textContext = LocalContext.current
    // Computed on every composition and used as a key of episodeTitle, so a change in the
    // formatted air date refreshes it.
    val airDateText = formatAirDateLabel(textContext, nextUpInfo?.airDate, nextUpInfo?.airDateLabel)
    // In-progress items show their formatted episode title or nothing. An unaired next-up entry
    // without a title falls back to the air-date text. An aired entry without a title shows
    // nothing.
    val episodeTitle = remember(progress, nextUpInfo, textContext, airDateText) {
        when {
            progress != null -> progress.episodeTitle?.let { formatEpisodeTitle(textContext, it) }
            nextUpInfo != null && !nextUpInfo.hasAired ->
                nextUpInfo.episodeTitle?.let { formatEpisodeTitle(textContext, it) } ?: airDateText
            nextUpInfo != null -> nextUpInfo.episodeTitle?.let { formatEpisodeTitle(textContext, it) }
            else -> null
        }
    }

    val density = LocalDensity.current
    // Wide cards use a portrait image two thirds of the card height wide, e.g. a 120 dp card
    // height gives an 80 dp image. Other styles use the full card width.
    val imageWidth = if (cardStyle == ContinueWatchingCardStyle.WIDE) cardHeight * 0.6666667f else cardWidth
    // The decode size in pixels is held at no less than 1, so the request never asks for a zero
    // dimension.
    val imageWidthPx = remember(imageWidth, density) {
        with(density) { imageWidth.roundToPx() }.coerceAtLeast(1)
    }
    val imageHeightPx = remember(cardHeight, density) {
        with(density) { cardHeight.roundToPx() }.coerceAtLeast(1)
    }

    // True only when the chosen image is the unwatched episode thumbnail itself (see
    // shouldBlurImage).
    val blurImage = shouldBlurImage(item, blurUnwatched, episodeThumbnail, isPosterLayout)

    val baseTitleStyle = MaterialTheme.typography.titleSmall
    // A caller-supplied titleStyle applies only to poster cards. Otherwise poster cards shrink
    // titleSmall to 0.85 with line height 1.1 times that, e.g. 14 sp becomes 11.9 sp with about
    // 13.1 sp line height.
    val resolvedTitleStyle = remember(baseTitleStyle, isPoster, titleStyle) {
        if (isPoster && titleStyle != null) {
            titleStyle
        } else if (isPoster) {
            val fontSize = baseTitleStyle.fontSize * 0.85f
            baseTitleStyle.copy(fontSize = fontSize, lineHeight = fontSize * 1.1f)
        } else {
            baseTitleStyle
        }
    }

    // The marquee follows the card's own focus flag (isSelected). It restarts from that value
    // whenever the title changes.
    val titleFocused = remember { mutableStateOf(false) }
    // Keyed on the title as well, so a card that receives a new title restarts its marquee from
    // the current isSelected value.
    LaunchedEffect(isSelected, title) {
        titleFocused.value = isSelected
    }

    // The cache key holds URL, pixel size and blur flag, so blurred and sharp copies, or different
    // decode sizes of one URL, don't share a memory-cache entry.
    val imageRequest = remember(imageUrl, imageWidthPx, imageHeightPx, blurImage) {
        ImageRequest.Builder(textContext)
            .data(imageUrl)
            .crossfade(true)
            .memoryCacheKey(imageCacheKey(imageUrl, imageWidthPx, imageHeightPx, blurImage))
            .size(imageWidthPx, imageHeightPx)
            .apply {
                if (blurImage) {
                    // Blur is applied when the image is decoded. The image composable also adds a
                    // 12 dp blur modifier when drawing.
                    transformations(BlurTransformation())
                }
                // The when needs no else because the item is always one of these two types.
                val customPosterUrl = when (item) {
                    is InProgressItem -> item.customPosterUrl
                    is NextUpEntry -> item.customPosterUrl
                }
                // A custom poster URL that differs from the requested URL is added as a key extra,
                // separating this cache entry from one for the same URL without it.
                if (customPosterUrl != null && !customPosterUrl.isBlank() && customPosterUrl != imageUrl) {
                    memoryCacheKeyExtras(mapOf("custom_poster_fallback_url" to customPosterUrl))
                }
            }
            .build()
    }

    val primaryColor = LocalSysalinColors.current.primary
    // The new-season and new-episode colors apply only to next-up entries. Everything else uses
    // the theme primary at 80% alpha.
    val progressColor = remember(primaryColor, nextUpInfo) {
        if (nextUpInfo != null && nextUpInfo.isNewSeason) {
            NewSeasonColor
        } else if (nextUpInfo != null && nextUpInfo.isNewRelease) {
            NewEpisodeColor
        } else {
            primaryColor.copy(alpha = 0.8f)
        }
    }
    val surfaceColor = LocalSysalinColors.current.surface
    // One painter per surface color serves as the placeholder, error and fallback image, so a
    // missing image shows a flat surface.
    val placeholderPainter = remember(surfaceColor) { ColorPainter(surfaceColor) }

    // Preview key events reach the long-press tracker before the card's own click handling does,
    // so a held key can be detected before release.
    val cardModifier = modifier
        .width(cardWidth)
        .onPreviewKeyEvent { event ->
            longPressTracker.handleKeyEvent(event, longPressTriggered, onLongPress)
        }

    // Poster cards draw no focus border. Other styles draw a border of extraSmall width that
    // follows the card shape.
    val focusBorder = if (isPoster) {
        Border.None
    } else {
        Border(
            border = LocalFocusStyle.current.focusBorder(SysalinSpacing.extraSmall),
            shape = cardShape,
        )
    }

    FocusableCard(
        onClick = {
            if (longPressTriggered.value) {
                // The release after a long press is consumed here: the flag is cleared and onClick
                // is not called, so the next click works normally.
                longPressTriggered.value = false
            } else {
                onClick()
            }
        },
        shape = cardShape,
        containerColor = Color.Transparent,
        modifier = cardModifier,
        border = focusBorder,
    ) {
        if (isWide) {
            // A badge is drawn only for next-up entries, and a progress bar only for in-progress
            // items. A successful load removes the URL from failedImageUrls.
            ContinueWatchingWideCardContent(
                imageRequest = imageRequest,
                imageUrl = imageUrl,
                blurImage = blurImage,
                placeholder = placeholderPainter,
                imageWidth = imageWidth,
                cardHeight = cardHeight,
                shape = cardShape,
                depthStyle = depthStyle,
                title = title,
                titleStyle = resolvedTitleStyle,
                isTitleFocused = titleFocused.value,
                subtitle = episodeLabel,
                episodeText = episodeTitle,
                statusText = secondaryLabel,
                badgeColor = progressColor,
                showBadge = progress == null,
                showCornerBadge = isPoster,
                progressFraction = progressFraction,
                showProgress = progress != null,
                onImageLoaded = { imageUrl?.let { failedImageUrls.remove(it) } },
            )
        } else {
            // Column layout: the image box on top, then the text block beneath unless the style is
            // POSTER.
            Column(modifier = Modifier.width(imageWidth)) {
                Box(
                    modifier = Modifier
                        .width(imageWidth)
                        .height(cardHeight)
                        .cardDepth(imageShape, CardDepthSurface.CONTINUE_WATCHING, depthStyle, 0f)
                        .clip(imageShape),
                ) {
                    // On error, the URL is recorded in failedImageUrls so the next image
                    // resolution skips it. The card then switches to the fallback URL when one
                    // exists, which builds a new request.
                    AsyncImage(
                        model = imageRequest,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize()
                            .then(if (blurImage) Modifier.blur(12.dp) else Modifier),
                        placeholder = placeholderPainter,
                        error = placeholderPainter,
                        fallback = placeholderPainter,
                        onError = {
                            imageUrl?.let { failedImageUrls.add(it) }
                            if (fallbackImageUrl != null) {
                                usePosterFallback.value = true
                            }
                        },
                        contentScale = ContentScale.Crop,
                    )
                    // A 3 dp bar across the bottom of the image, e.g. 0.25 progress covers a
                    // quarter of the image width.
                    if (progress != null) {
                        Box(
                            modifier = Modifier
                                .align(Alignment.BottomStart)
                                .fillMaxWidth(progressFraction)
                                .height(3.dp)
                                .background(progressColor),
                        )
                    }
                }
                // Poster cards show only the image. Other styles show the label, the title and one
                // subtitle line, which is the episode title or else the secondary label.
                if (!isPoster) {
                    CardInfoText(
                        label = episodeLabel,
                        title = title,
                        titleStyle = resolvedTitleStyle,
                        isFocused = titleFocused.value,
                        subtitle = episodeTitle ?: secondaryLabel,
                    )
                }
            }
        }
    }
}

/**
 * Stacks an optional label line, the marquee title, and an optional one-line subtitle ellipsized
 * at the end. The caller's Column arranges them.
 */
@Composable
fun CardInfoText(
    label: String?,
    title: String,
    titleStyle: TextStyle,
    isFocused: Boolean,
    subtitle: String?,
) {
    if (label != null) {
        Text(
            text = label,
            color = LocalSysalinColors.current.onSurface,
            style = MaterialTheme.typography.labelMedium,
        )
    }
    MarqueeText(
        text = title,
        isFocused = isFocused,
        style = titleStyle,
        color = LocalSysalinColors.current.onSurface,
    )
    if (subtitle != null) {
        Text(
            text = subtitle,
            color = LocalSysalinTextColors.current.secondary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * [ContinueWatchingOptionsDialog] in the lowered form its restart block ([ButtonRowRenderer], kind
 * 0) calls: the same parameters in the same order.
 */
fun ItemOptionsDialog(
    item: Focusable, onDismiss: () -> Unit, onRemove: () -> Unit, onDetails: () -> Unit, onStartFromBeginning: () -> Unit,
    showManualPlayOption: Boolean, onPlayManually: () -> Unit, onMarkWatched: () -> Unit, composer: Composer, changed: Int,
) {
    // Casts the item back to ContinueWatchingItem and shows the dialog.
    ContinueWatchingOptionsDialog(item as ContinueWatchingItem, onDismiss, onRemove, onDetails, onStartFromBeginning, showManualPlayOption, onPlayManually, onMarkWatched)
    // Registers the re-run through ButtonRowRenderer with the same arguments and the caller's
    // changed flags.
    composer.endRestartGroup()?.updateScope { c, _ ->
        ButtonRowRenderer(item, onDismiss, onRemove, onDetails, onStartFromBeginning, showManualPlayOption, onPlayManually, onMarkWatched, changed).invoke(c, 1)
    }
}

/**
 * Offers Details, optional Start over and Play manually, then Mark watched and Remove. Each button
 * calls its callback directly, and the caller decides whether the dialog closes.
 */
@Composable
fun ContinueWatchingOptionsDialog(
    item: ContinueWatchingItem,
    onDismiss: () -> Unit,
    onRemove: () -> Unit,
    onDetails: () -> Unit,
    onStartFromBeginning: () -> Unit,
    showManualPlayOption: Boolean,
    onPlayManually: () -> Unit,
    onMarkWatched: () -> Unit,
) {
    // Playback availability gates only the start-over and manual-play buttons. Details, Mark
    // watched and Remove always appear.
    val isPlayable = isItemPlayable(LocalPlaybackAvailability.current, item)
    val title = when (item) {
        is InProgressItem -> item.progress.name
        is NextUpEntry -> item.info.name
    }
    val focusRequester = remember { FocusRequester() }
    // Runs once per dialog appearance, putting initial focus on the Details button.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    SysalinDialog(
        onDismissRequest = onDismiss,
        title = title,
        subtitle = stringResource(R.string.cw_dialog_subtitle),
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(SysalinSpacing.small)) {
            SysalinDialogButton(
                text = stringResource(R.string.cw_action_details),
                onClick = onDetails,
                modifier = Modifier.focusRequester(focusRequester),
            )
            // Start over is offered only for in-progress items, since a next-up entry has no
            // position to reset.
            if (isPlayable && item is InProgressItem) {
                SysalinDialogButton(
                    text = stringResource(R.string.cw_action_start_over),
                    onClick = onStartFromBeginning,
                )
            }
            if (isPlayable && showManualPlayOption) {
                SysalinDialogButton(
                    text = stringResource(R.string.cw_action_play_manually),
                    onClick = onPlayManually,
                )
            }
            SysalinDialogButton(
                text = stringResource(R.string.cw_action_mark_watched),
                onClick = onMarkWatched,
            )
            SysalinDialogButton(
                text = stringResource(R.string.cw_action_remove),
                onClick = onRemove,
            )
        }
    }
}

/**
 * [ContinueWatchingSection] in the lowered form its restart block ([ContinueWatchingRowRestart]) calls: the same
 * parameters in the same order, sizes as dp floats. Bits 8-10 of [defaults] take the modifier, title
 * and focused index defaults.
 */
fun ContinueWatchingRow(
    items: List<ContinueWatchingItem>, onItemClick: (ContinueWatchingItem) -> Unit, onDetailsClick: (ContinueWatchingItem) -> Unit,
    onRemoveItem: (ContinueWatchingItem) -> Unit, onStartFromBeginning: (ContinueWatchingItem) -> Unit, showManualPlayOption: Boolean,
    onPlayManually: (ContinueWatchingItem) -> Unit, onMarkWatched: (ContinueWatchingItem) -> Unit, modifier: Modifier?, title: String?,
    focusedItemIndex: Int, onItemFocused: (Int) -> Unit, blurUnwatched: Boolean, useEpisodeThumbnails: Boolean,
    itemFocusRequesters: Map<Int, FocusRequester>, rowFocusRequester: FocusRequester, listState: LazyListState,
    lastFocusedIndex: MutableIntState, cardWidth: Float, cardHeight: Float, cardStyle: ContinueWatchingCardStyle, cornerRadius: Float,
    titleStyle: h3.s0_2?, composer: Composer, changed: Int, defaults: Int,
) {
    // Defaults bits: 0x100 gives the plain Modifier (a null modifier also does), 0x200 gives a
    // null title, and 0x400 gives -1 as the focused index.
    ContinueWatchingSection(
        items, onItemClick, onDetailsClick, onRemoveItem, onStartFromBeginning, showManualPlayOption, onPlayManually, onMarkWatched,
        if (defaults and 0x100 != 0 || modifier == null) Modifier else modifier, if (defaults and 0x200 != 0) null else title,
        if (defaults and 0x400 != 0) -1 else focusedItemIndex, onItemFocused, blurUnwatched, useEpisodeThumbnails, itemFocusRequesters,
        rowFocusRequester, listState, lastFocusedIndex, cardWidth.dp, cardHeight.dp, cardStyle, cornerRadius.dp, titleStyle as TextStyle?,
    )
    // Re-run through ContinueWatchingRowRestart with the raw arguments, defaults bits and a
    // trailing 0.
    composer.endRestartGroup()?.updateScope { c, _ ->
        ContinueWatchingRowRestart(
            items, onItemClick, onDetailsClick, onRemoveItem, onStartFromBeginning, showManualPlayOption, onPlayManually, onMarkWatched, modifier,
            title, focusedItemIndex, onItemFocused, blurUnwatched, useEpisodeThumbnails, itemFocusRequesters, rowFocusRequester, listState,
            lastFocusedIndex as g1.o1_2, cardWidth, cardHeight, cardStyle, cornerRadius, titleStyle, changed, defaults, 0,
        ).invoke(c, 1)
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ContinueWatchingSection(
    items: List<ContinueWatchingItem>,
    onItemClick: (ContinueWatchingItem) -> Unit,
    onDetailsClick: (ContinueWatchingItem) -> Unit,
    onRemoveItem: (ContinueWatchingItem) -> Unit,
    onStartFromBeginning: (ContinueWatchingItem) -> Unit,
    showManualPlayOption: Boolean,
    onPlayManually: (ContinueWatchingItem) -> Unit,
    onMarkWatched: (ContinueWatchingItem) -> Unit,
    modifier: Modifier = Modifier,
    title: String? = null,
    focusedItemIndex: Int = -1,
    onItemFocused: (Int) -> Unit,
    blurUnwatched: Boolean,
    useEpisodeThumbnails: Boolean,
    itemFocusRequesters: Map<Int, FocusRequester>,
    rowFocusRequester: FocusRequester,
    listState: LazyListState,
    lastFocusedIndex: MutableIntState,
    cardWidth: Dp,
    cardHeight: Dp,
    cardStyle: ContinueWatchingCardStyle,
    cornerRadius: Dp,
    titleStyle: TextStyle?,
) {
    // An empty list renders nothing, not even the header, and starts none of the effects below.
    if (items.isEmpty()) return

    // The index restored last, starting at -1. pageLoadRetry and RetryPlaybackCoroutine both read
    // and update it.
    val restoreFocusIndex = remember { g1.o1_2(-1) }
    // Set when the dialog removes an item or marks it watched. The effect at the end consumes it
    // and then clears it.
    val pendingFocusIndex = remember { mutableStateOf<Int?>(null) }
    // Non-null while the options dialog is open. Long press sets it, and each dialog action or
    // dismissal clears it.
    val selectedItem = remember { mutableStateOf<ContinueWatchingItem?>(null) }

    // pageLoadRetry: the card at focusedItemIndex takes the focus within three
    // frames, unless it is the one restored last; -1, or any index outside the list, resets it.
    LaunchedEffect(focusedItemIndex) {
        @Suppress("UNCHECKED_CAST")
        pageLoadRetry(0, focusedItemIndex, items, itemFocusRequesters, restoreFocusIndex)
    }

    // The header row sits above the LazyRow. Both use the screen's horizontal padding so the title
    // and the first card line up.
    Column(modifier = modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = SysalinSpacing.screenHorizontal,
                    end = SysalinSpacing.screenHorizontal,
                    bottom = SysalinSpacing.sectionBottom,
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null title falls back to the localized continue-watching heading.
            Text(
                text = title ?: stringResource(R.string.continue_watching),
                color = LocalSysalinColors.current.onSurface,
                style = MaterialTheme.typography.headlineMedium,
            )
        }

        val density = LocalDensity.current
        val defaultSpec = LocalBringIntoViewSpec.current
        val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
        // In left-to-right layouts, scrolling moves a focused card to the start padding instead of
        // the minimal distance. For example, a card at offset 500 px with 48 px padding scrolls
        // 452 px. Right-to-left layouts keep the inherited spec.
        val bringIntoViewSpec = remember(density, defaultSpec, isRtl) {
            val startPaddingPx = with(density) { SysalinSpacing.screenHorizontal.roundToPx() }
            object : BringIntoViewSpec {
                override fun calculateScrollDistance(offset: Float, size: Float, containerSize: Float): Float =
                    if (isRtl) {
                        defaultSpec.calculateScrollDistance(offset, size, containerSize)
                    } else {
                        offset - startPaddingPx
                    }
            }
        }

        // Only focus-driven scrolling inside this row uses the custom spec. Content outside the
        // provider keeps the inherited one.
        CompositionLocalProvider(LocalBringIntoViewSpec provides bringIntoViewSpec) {
            LazyRow(
                state = listState,
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(rowFocusRequester),
                contentPadding = PaddingValues(horizontal = SysalinSpacing.screenHorizontal),
                horizontalArrangement = Arrangement.spacedBy(SysalinSpacing.small),
            ) {
                // Each item is rendered by the row item content with its index. The shared state
                // it receives lets it update lastFocusedIndex and selectedItem.
                itemsIndexed(items) { index, _ ->
                    // The lowered item content (ContinueWatchingRow): the card's click
                    // (InvokeWithItemAction) and long press (SetItemStateAction, the options dialog's
                    // item), and FocusChangeHandler kind 0, which saves and reports the focused index
                    // and keeps the card's own focus flag, passed to the card as isSelected.
                    ContinueWatchingRow(
                        items, itemFocusRequesters, lastFocusedIndex, onItemFocused, cardWidth.value, cardHeight.value, blurUnwatched,
                        useEpisodeThumbnails, cardStyle, cornerRadius.value, titleStyle, onItemClick, selectedItem,
                    ).invoke(this, index, currentComposer, 0)
                }
            }
        }
    }

    // The dialog stays composed while an item is selected. Clearing selectedItem in any action
    // removes it on the next recomposition.
    val selected = selectedItem.value
    if (selected != null) {
        ContinueWatchingOptionsDialog(
            item = selected,
            onDismiss = { selectedItem.value = null },
            // FocusIndexUpdater: the focus target is the last focused card, kept
            // within the list one shorter (kind 1), then the item goes, then the dialog closes.
            onRemove = { FocusIndexUpdater(items, lastFocusedIndex as g1.o1_2, onRemoveItem, selected, pendingFocusIndex, selectedItem, 1).invoke() },
            // ResetStateAction: the item goes to the action, then the dialog
            // closes (its kinds all do so; which kind each button had is not known).
            onDetails = { ResetStateAction(onDetailsClick, selected, selectedItem, 0).invoke() },
            onStartFromBeginning = { ResetStateAction(onStartFromBeginning, selected, selectedItem, 1).invoke() },
            showManualPlayOption = showManualPlayOption,
            onPlayManually = { ResetStateAction(onPlayManually, selected, selectedItem, 2).invoke() },
            // Kind 0 keeps the target within the list as it is.
            onMarkWatched = { FocusIndexUpdater(items, lastFocusedIndex as g1.o1_2, onMarkWatched, selected, pendingFocusIndex, selectedItem, 0).invoke() },
        )
    }

    // Moves focus back into the row after an item has been removed
    // (RetryPlaybackCoroutine: up to three frame-waited attempts, then the request is cleared).
    LaunchedEffect(items.size, pendingFocusIndex.value) {
        // Keyed on the list size and the pending index, so it runs again after the list shrinks. A
        // removal then restores focus once the new items exist.
        RetryPlaybackCoroutine(itemFocusRequesters, pendingFocusIndex, restoreFocusIndex, 0).run()
    }
}

/**
 * Two panes: the image on the left at a fixed width, and on the right a text column with the title
 * and badge, the subtitle, the episode text, and a progress bar with status text at the bottom.
 */
@Composable
fun ContinueWatchingWideCardContent(
    imageRequest: ImageRequest,
    imageUrl: String?,
    blurImage: Boolean,
    placeholder: Painter,
    imageWidth: Dp,
    cardHeight: Dp,
    shape: RoundedCornerShape,
    depthStyle: CardDepthStyle,
    title: String,
    titleStyle: TextStyle,
    isTitleFocused: Boolean,
    subtitle: String?,
    episodeText: String?,
    statusText: String,
    badgeColor: Color,
    showBadge: Boolean,
    showCornerBadge: Boolean,
    progressFraction: Float,
    showProgress: Boolean,
    onImageLoaded: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(cardHeight)
            .cardDepth(shape, CardDepthSurface.CONTINUE_WATCHING, depthStyle, 0f)
            .clip(shape)
            .background(currentSysalinColors().surface),
    ) {
        Box(
            modifier = Modifier
                .width(imageWidth)
                .fillMaxHeight(),
        ) {
            // A null or blank URL skips the request and shows the shared placeholder composable
            // instead.
            if (imageUrl != null && !imageUrl.isBlank()) {
                AsyncImage(
                    model = imageRequest,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .then(if (blurImage) Modifier.blur(12.dp) else Modifier),
                    placeholder = placeholder,
                    error = placeholder,
                    fallback = placeholder,
                    onSuccess = { onImageLoaded() },
                    contentScale = ContentScale.Crop,
                )
            } else {
                ImagePlaceholder()
            }
            // Overlays a badge in the image's top-start corner when requested.
            if (showCornerBadge) {
                CardCornerBadge(Modifier.align(Alignment.TopStart))
            }
        }

        Column(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f)
                .padding(horizontal = SysalinSpacing.large, vertical = SysalinSpacing.medium),
            verticalArrangement = Arrangement.spacedBy(SysalinSpacing.extraSmall),
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(SysalinSpacing.extraSmall),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(modifier = Modifier.weight(1f)) {
                        MarqueeText(
                            text = title,
                            isFocused = isTitleFocused,
                            style = titleStyle,
                            color = currentSysalinColors().onSurface,
                        )
                    }
                    // The status badge sits to the right of the title and is padded away from it.
                    if (showBadge) {
                        Box(
                            modifier = Modifier
                                .padding(start = SysalinSpacing.small)
                                .clip(BadgeShape)
                                .background(badgeColor)
                                .padding(horizontal = SysalinSpacing.medium, vertical = SysalinSpacing.extraSmall),
                        ) {
                            Text(
                                text = statusText,
                                color = currentSysalinColors().onSurface,
                                style = MaterialTheme.typography.labelSmall,
                            )
                        }
                    }
                }

                // With minLines 1, the line keeps its height even when empty, so cards with and
                // without a subtitle keep the same layout.
                Text(
                    text = subtitle ?: "",
                    color = currentSysalinTextColors().secondary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    minLines = 1,
                    style = MaterialTheme.typography.labelMedium,
                )

                Box(modifier = Modifier.fillMaxWidth()) {
                    // Scrolls with the title under the same focus flag, so both marquees start
                    // together.
                    MarqueeText(
                        text = episodeText ?: "",
                        isFocused = isTitleFocused,
                        style = MaterialTheme.typography.bodySmall,
                        color = currentSysalinTextColors().secondary,
                    )
                }
            }

            // With no progress, the block stays in the layout at zero alpha, so text above it sits
            // at the same height on every wide card.
            Column(
                modifier = Modifier
                    .padding(top = SysalinSpacing.extraSmall)
                    .alpha(if (showProgress) 1f else 0f),
                verticalArrangement = Arrangement.spacedBy(SysalinSpacing.extraSmall),
            ) {
                // A dark translucent track, with the accent-colored fill drawn inside it at
                // progressFraction of its width.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(1.5.dp))
                        .height(3.dp)
                        .background(Color.Black.copy(alpha = 0.3f)),
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(progressFraction)
                            .clip(RoundedCornerShape(1.5.dp))
                            .height(3.dp)
                            .background(currentSysalinColors().accent),
                    )
                }
                Text(
                    text = statusText,
                    color = currentSysalinTextColors().secondary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}

/**
 * For example, ("u", 320, 180, true) gives "u_320x180_blurtrue", and a null URL gives
 * "null_320x180_blurtrue".
 */
fun imageCacheKey(url: String?, width: Int, height: Int, blurred: Boolean): String =
    url + "_" + width + "x" + height + "_blur" + blurred

/**
 * Returns the first usable URL from an ordered candidate list that depends on the layout, the air
 * state and the thumbnail setting. Candidates that are null, blank or recorded as failed are
 * skipped.
 */
fun resolveCardImageUrl(
    item: ContinueWatchingItem,
    useEpisodeThumbnail: Boolean,
    isPosterLayout: Boolean,
): String? {
    val imageUrl = when (item) {
        is InProgressItem -> item.imageUrl
        is NextUpEntry -> item.imageUrl
    }
    // For poster layouts, next-up values win over progress values field by field. The thumbnail
    // comes first only when thumbnails are enabled, followed by poster and backdrop.
    if (isPosterLayout) {
        val progress = (item as? InProgressItem)?.progress
        val info = (item as? NextUpEntry)?.info
        val poster = info?.poster ?: progress?.poster
        val backdrop = info?.backdrop ?: progress?.backdrop
        val thumbnail = info?.episodeThumbnail ?: (item as? InProgressItem)?.episodeThumbnail
        return if (useEpisodeThumbnail) {
            firstUsablePosterImage(thumbnail, poster, backdrop)
        } else {
            firstUsablePosterImage(poster, backdrop)
        }
    }
    val progress = (item as? InProgressItem)?.progress
    val info = (item as? NextUpEntry)?.info
    // An unaired episode prefers the item image and backdrop, with its thumbnail last because it
    // may not exist yet.
    if (info != null && !info.hasAired) {
        return firstUsableImage(
            imageUrl,
            info.backdrop,
            info.poster,
            if (useEpisodeThumbnail) info.episodeThumbnail else null,
        )
    }
    // An aired next-up entry with thumbnails enabled tries the episode thumbnail first.
    if (info != null && useEpisodeThumbnail) {
        return firstUsableImage(info.episodeThumbnail, imageUrl, info.backdrop, info.poster)
    }
    if (info != null) {
        return firstUsableImage(imageUrl, info.backdrop, info.poster)
    }
    // In-progress items try their own episode thumbnail first, then the item image, backdrop and
    // poster.
    if (useEpisodeThumbnail) {
        return firstUsableImage(
            (item as? InProgressItem)?.episodeThumbnail,
            imageUrl,
            progress?.backdrop,
            progress?.poster,
        )
    }
    // Null when every candidate is null, blank or recorded as failed.
    return firstUsableImage(imageUrl, progress?.backdrop, progress?.poster)
}

/**
 * The failed-set lookup uses the untrimmed value, while the result is trimmed.
 */
fun firstUsableImage(vararg urls: String?): String? =
    urls.firstOrNull { it != null && !it.isBlank() && !failedImageUrls.contains(it) }?.trim()

/**
 * Applies the same filter as firstUsableImage, to the poster-layout candidate order.
 */
fun firstUsablePosterImage(vararg urls: String?): String? =
    urls.firstOrNull { it != null && !it.isBlank() && !failedImageUrls.contains(it) }?.trim()

/**
 * Blurs only when blurring is on, thumbnails are in use, the item is not completed, and the
 * resolved image is the thumbnail itself. For example, if the thumbnail URL has failed and the
 * resolver picks the poster instead, nothing is blurred.
 */
fun shouldBlurImage(
    item: ContinueWatchingItem,
    blurUnwatched: Boolean,
    useEpisodeThumbnail: Boolean,
    isPosterLayout: Boolean,
): Boolean {
    if (!blurUnwatched || !useEpisodeThumbnail) return false
    // A completed in-progress item is never blurred, even if its thumbnail is shown.
    if (item is InProgressItem && item.progress.isCompleted()) return false
    val thumbnail = when (item) {
        is InProgressItem -> item.episodeThumbnail
        is NextUpEntry -> item.info.episodeThumbnail
    }
    // A missing or blank thumbnail means there is nothing that could be blurred.
    val normalizedThumbnail = thumbnail?.trim()?.takeIf { !it.isBlank() } ?: return false
    // Both sides are trimmed before comparing, so stray whitespace in the stored URL does not
    // change the result.
    return resolveCardImageUrl(item, useEpisodeThumbnail, isPosterLayout)?.trim() == normalizedThumbnail
}

/**
 * POSTER cards never use episode thumbnails. WIDE and other styles follow the user setting.
 */
fun usesEpisodeThumbnail(cardStyle: ContinueWatchingCardStyle, useEpisodeThumbnails: Boolean): Boolean =
    useEpisodeThumbnails && cardStyle != ContinueWatchingCardStyle.POSTER

/**
 * Unlike firstUsableImage, this does not check failedImageUrls, so a URL that failed before can
 * still be returned as the fallback.
 */
fun firstNonBlank(vararg values: String?): String? =
    values.firstOrNull { it != null && !it.isBlank() }?.trim()
