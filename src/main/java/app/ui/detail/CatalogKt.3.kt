package app.ui.detail

import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.tv.material3.Button
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.EpisodeOptionsOverlayStyle
import com.sysalin.tv.domain.model.Video
import java.util.Locale
import app.theme.AppColors
import app.core.resolveDisplayTitle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

lateinit var subtitleStyle: q1.t_2

@Composable
fun showEpisodeOptions(episode: Video, rating: Double? = null, isWatched: Boolean, hasArtwork: Boolean, style: EpisodeOptionsOverlayStyle, canMarkWatched: Boolean, isSeasonWatched: Boolean = false, hasPrevious: Boolean = false, isResumable: Boolean = false, onDismiss: () -> Unit, onPlay: () -> Unit, canPlay: Boolean = true, onStartFromBeginning: () -> Unit = {}, onOpenComments: () -> Unit = {}, hasComments: Boolean = false, onPlayManually: () -> Unit, canPlayManually: Boolean, onToggleWatched: () -> Unit, onMarkSeasonWatched: () -> Unit = {}, onMarkSeasonUnwatched: () -> Unit = {}, onMarkPreviousWatched: () -> Unit = {}, showActions: Boolean = true, isPlaying: Boolean = false, onSelect: (Int) -> Unit)
{
    val context: Context = LocalContext.current
    val density = LocalDensity.current
    val configuration: Configuration = LocalConfiguration.current
    val backgroundColor = Color(0xFF050505)
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    val actionsFocusRequester = remember { FocusRequester() }
    val containerFocusRequester = remember { FocusRequester() }
    val scrollState = rememberScrollState()
    val scope: CoroutineScope = rememberCoroutineScope()
    val title = resolveDisplayTitle(context, episode.title)
    val overview = episode.overview?.trim() ?: ""

    // Longer titles and overviews get progressively smaller text styles.
    val titleStyle = when {
        title.length <= 40 -> MaterialTheme.typography.displayLarge
        title.length <= 75 -> MaterialTheme.typography.displayMedium
        title.length <= 120 -> MaterialTheme.typography.headlineLarge
        else -> MaterialTheme.typography.headlineMedium
    }
    val typography = MaterialTheme.typography
    val overviewStyle = when {
        // For example, a 300-character overview gets titleLarge and a 701-character one gets
        // bodyLarge.
        overview.length <= 240 -> typography.headlineMedium.copy(fontWeight = FontWeight.Normal)
        overview.length <= 420 -> typography.titleLarge.copy(fontWeight = FontWeight.Normal)
        overview.length <= 700 -> typography.titleMedium.copy(fontSize = 18.sp, fontWeight = FontWeight.Normal, lineHeight = 24.sp)
        else -> typography.bodyLarge.copy(fontSize = 16.sp, lineHeight = 22.sp)
    }

    val overlayEnabled = style != EpisodeOptionsOverlayStyle.NONE
    val overlayDisabled = !overlayEnabled
    // Compact unless the screen is at least 1200dp wide and 700dp tall. For example, 1280x720dp is
    // not compact and 960x540dp is. The tighter spacing applies only when an overlay is shown.
    val isCompact = !(configuration.screenWidthDp >= 1200 && configuration.screenHeightDp >= 700)
    val horizontalPadding = if (overlayEnabled && isCompact) 32.dp else 64.dp
    val verticalPadding = if (overlayEnabled && isCompact) 24.dp else 48.dp
    val sectionSpacing = if (overlayEnabled && isCompact) 40.dp else 72.dp
    val actionsWidth = if (overlayEnabled && isCompact) 320.dp else 360.dp

    // Blur applies to BLUR, or to ARTWORK when artwork exists and the episode is unwatched.
    val blurBackdrop = style == EpisodeOptionsOverlayStyle.BLUR ||
        (style == EpisodeOptionsOverlayStyle.ARTWORK && hasArtwork && !isWatched)

    // Blurred backdrops use the thumbnail as is; otherwise a larger variant of it is requested.
    val backdropUrl = remember(episode.thumbnail, style, blurBackdrop) {
        // With no overlay there is never a backdrop, and a blank thumbnail in the blur case gives
        // none either.
        if (overlayEnabled) {
            if (blurBackdrop) {
                episode.thumbnail?.takeIf { it.isNotBlank() }
            } else {
                toW1280Url(episode.thumbnail)
            }
        } else {
            null
        }
    }
    // Pixel size for the image request. For example, 960dp at density 2.0 gives 1920px.
    val screenWidthPx = remember(configuration, density) {
        with(density) { configuration.screenWidthDp.dp.roundToPx() }
    }
    val screenHeightPx = remember(configuration, density) {
        with(density) { configuration.screenHeightDp.dp.roundToPx() }
    }
    // Recreated only when the URL, screen size or blur mode changes, so recomposition does not
    // restart the load.
    val imageRequest = remember(context, backdropUrl, screenWidthPx, screenHeightPx, blurBackdrop) {
        backdropUrl?.let { buildImageRequest(context, it, screenWidthPx, screenHeightPx, blurBackdrop) }
    }
    val backdropGradient = remember {
        Brush.verticalGradient(listOf(Color(0xFF050505), Color(0xFF090909), AppColors.Background))
    }

    val ratingText = remember(rating) {
        // Null, zero or negative ratings are hidden. Locale.US keeps a dot as the separator, so
        // 7.84 becomes "7.8".
        rating?.takeIf { it > 0.0 }?.let { String.format(Locale.US, "%.1f", it) }
    }

    val season = episode.season
    val episodeNumber = episode.episode
    // Falls back to an "episode N" label, then to a generic subtitle, when season or episode
    // numbers are missing.
    val subtitle = if (season != null && episodeNumber != null) {
        stringResource(R.string.season_episode_format, season, episodeNumber)
    } else if (episodeNumber != null) {
        stringResource(R.string.episodes_episode) + " " + episodeNumber
    } else {
        stringResource(R.string.episodes_dialog_subtitle)
    }

    val actions = buildList {
        if (showActions) {
            add(
                EpisodeOptionAction(
                    if (isWatched) stringResource(R.string.episodes_mark_unwatched)
                    else stringResource(R.string.episodes_mark_watched),
                    !canMarkWatched,
                    onToggleWatched
                )
            )
            // The season entry is always enabled, and its callback follows isSeasonWatched just as
            // its label does.
            add(
                EpisodeOptionAction(
                    if (isSeasonWatched) stringResource(R.string.episodes_mark_season_unwatched)
                    else stringResource(R.string.episodes_mark_season_watched),
                    true,
                    if (isSeasonWatched) onMarkSeasonUnwatched else onMarkSeasonWatched
                )
            )
        }
        if (showActions && hasPrevious) {
            add(EpisodeOptionAction(stringResource(R.string.episodes_mark_previous_watched), true, onMarkPreviousWatched))
        }
        // While playing, the play entry stays listed but disabled, and the "playing" label takes
        // precedence over the canPlay label.
        val playEnabled = canPlay && !isPlaying
        add(
            EpisodeOptionAction(
                stringResource(
                    if (isPlaying) R.string.sources_playing
                    else if (canPlay) R.string.episodes_play
                    else R.string.playback_unavailable
                ),
                playEnabled,
                onPlay
            )
        )
        if (hasComments) {
            add(EpisodeOptionAction(stringResource(R.string.episodes_open_comments), true, onOpenComments))
        }
        // Manual play and start-from-beginning appear only when playback is possible at all.
        if (canPlayManually && canPlay) {
            add(EpisodeOptionAction(stringResource(R.string.play_manually), true, onPlayManually))
        }
        if (isResumable && canPlay) {
            add(EpisodeOptionAction(stringResource(R.string.cw_action_start_from_beginning), true, onStartFromBeginning))
        }
    }

    // When no action is enabled, indexOfFirst gives -1 and this falls back to 0, so the requester
    // sits on a disabled button; the effect below then focuses the container instead.
    val firstEnabledIndex = actions.indexOfFirst { it.enabled }.coerceAtLeast(0)
    val backdropLoaded = remember { mutableStateOf(false) }
    val hasEnabledAction = actions.any { it.enabled }
    val initialFocusDone = remember { mutableStateOf(false) }

    // Keyed on episode.id so scroll and focus reset whenever another episode is shown. The flag is
    // cleared first and set last so that placing the initial focus does not trigger the scroll to
    // the bottom in onFocusChanged.
    LaunchedEffect(episode.id) {
        initialFocusDone.value = false
        scrollState.scrollTo(0)
        if (hasEnabledAction) {
            actionsFocusRequester.requestFocus()
        } else {
            containerFocusRequester.requestFocus()
        }
        initialFocusDone.value = true
    }

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(backgroundColor)
                .focusRequester(containerFocusRequester)
                .focusable(enabled = !hasEnabledAction)
        ) {
            if (!overlayDisabled && imageRequest != null) {
                AsyncImage(
                    model = imageRequest,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    onSuccess = { backdropLoaded.value = true },
                    modifier = Modifier.fillMaxSize()
                )
            }
            // The gradient is drawn only after the image has loaded, so it never covers the plain
            // background on its own.
            if (!overlayDisabled && backdropLoaded.value) {
                Box(modifier = Modifier.fillMaxSize().background(backdropGradient))
            }
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState)
                    .padding(horizontal = horizontalPadding, vertical = verticalPadding),
                horizontalAlignment = if (isRtl) Alignment.End else Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(sectionSpacing)
            ) {
                Column {
                    Text(text = title, style = titleStyle)
                    Text(text = subtitle)
                    if (ratingText != null) {
                        Text(text = ratingText)
                    }
                }
                if (overview.isNotEmpty()) {
                    Text(text = overview, style = overviewStyle)
                }
                Column(modifier = Modifier.width(actionsWidth)) {
                    // The index passed to onSelect is the position in the list as built for the
                    // current flags, not a fixed action id. For example, with showActions false
                    // and nothing else added, play is index 0.
                    actions.forEachIndexed { index, action ->
                        Button(
                            onClick = {
                                onSelect(index)
                                action.onClick()
                            },
                            enabled = action.enabled,
                            modifier = Modifier
                                .fillMaxWidth()
                                .then(
                                    if (index == firstEnabledIndex) Modifier.focusRequester(actionsFocusRequester)
                                    else Modifier
                                )
                                .onFocusChanged { state ->
                                    // Keep the action list in view once the initial focus has been placed.
                                    if (state.isFocused && initialFocusDone.value) {
                                        // Any focus move among the buttons after setup scrolls to
                                        // the end, keeping the actions in view below long
                                        // overviews.
                                        scope.launch { scrollState.animateScrollTo(scrollState.maxValue) }
                                    }
                                }
                        ) {
                            Text(text = action.label)
                        }
                    }
                }
            }
        }
    }
}
