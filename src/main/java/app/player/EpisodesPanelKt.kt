/*
 * Draws the player's side overlay where the viewer picks an episode and then one of its streams.
 * It reads everything from PlayerUiState and reports choices only through the callbacks it is
 * given. episodesOverlay shows either episodesPanel or streamsPanel, depending on
 * showEpisodeStreams, and puts focus back on an episode card when the episode list becomes
 * visible. The episodes side pairs a row of season chips with a column of episode cards, where
 * left and right on a card jump to the neighbouring season. The streams side stacks a back button,
 * a filter row and the stream list, moving focus between them through selectAddonFilter and
 * selectEpisode, which share one cancellable focus job and the isRestoringFocus flag.
 */
@file:JvmName("EpisodesPanelKt")

package app.player

import android.text.format.DateFormat
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusRestorer
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.FilterChip
import androidx.tv.material3.Icon
import androidx.tv.material3.IconButton
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.Video
import app.ui2.LoadingIndicator
import datetime.DateParser.parseIsoDate
import details.EpisodeOptionsOverlay
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import localization.resolveEpisodeTitle
import app.theme.AppRadius as AppRadii
import app.theme.AppSpacing
import app.theme.LocalFocusBorder as LocalAppBorders
import app.theme.LocalAppColors
import app.theme.LocalAppColors as LocalAppTextColors

/**
 * Renders one episode as a focusable card with an optional season/episode label, the title and an
 * optional release date. Only a card whose applyFocusRequester is true attaches focusRequester,
 * and episodesPanel passes true to at most one card. Left and right presses are consumed here to
 * change season through onSeasonSelected and then onSeasonSwitched; other keys fall through to
 * normal focus handling and onClick or onLongClick.
 */
@Composable
fun episodeDetails(
    video: Video,
    isHighlighted: Boolean,
    isCurrent: Boolean,
    isWatched: Boolean,
    focusRequester: FocusRequester,
    applyFocusRequester: Boolean,
    seasons: List<Int>,
    selectedSeason: Int?,
    onSeasonSelected: (Int) -> Unit,
    onSeasonSwitched: () -> Unit,
    onClick: () -> Unit,
    onLongClick: () -> Unit
): Unit {
    // The watched dimming is suppressed for the episode now playing, so the current card always
    // stays at full opacity even when it is marked watched.
    val showWatchedBadge = isWatched && !isCurrent
    // Tracks focus on this card alone; while the card is focused, the watched dimming is lifted.
    val isFocused = remember { mutableStateOf(false) }
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    val context = LocalContext.current
    val title = resolveEpisodeTitle(context, video.title).ifBlank { context.getString(R.string.episodes_episode) }
    val released = video.released
    // Recomputed only when the release string changes. The value is parsed as an ISO date and
    // formatted with the default locale's best pattern for a day, full month name and year
    // skeleton, so order and separators follow the locale. A null release, an unparseable value or
    // a blank result gives null, and the date line is then omitted.
    val date = remember(released) {
        released?.let { value ->
            val locale = Locale.getDefault()
            parseIsoDate(value)?.let { dateTime ->
                DateTimeFormatter.ofPattern(DateFormat.getBestDateTimePattern(locale, "dMMMMy"), locale)
                    .format(dateTime)
            }?.takeIf(String::isNotBlank)
        }
    }
    val season = video.season
    val episodeNumber = video.episode
    // The label is built only when both season and episode are known; if either is null it stays
    // null and no label row is drawn. Keying on the two numbers avoids rebuilding the string on
    // every recomposition.
    val episodeLabel = remember(season, episodeNumber) {
        season?.let { currentSeason ->
            episodeNumber?.let { currentEpisode ->
                context.getString(R.string.season_episode_format, currentSeason, currentEpisode)
            }
        }
    }
    // The requester is attached only to the chosen card, and focus changes feed isFocused. The
    // preview handler sees key presses early, so a consumed left or right press does not also move
    // focus sideways.
    val cardModifier = Modifier
        .fillMaxWidth()
        .then(if (applyFocusRequester) Modifier.focusRequester(focusRequester) else Modifier)
        .onFocusChanged { isFocused.value = it.isFocused }
        .onPreviewKeyEvent { event ->
            if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
            // Left/right on an episode switches to the neighbouring season, mirrored for RTL layouts
            val step = when (event.key) {
                Key.DirectionLeft -> if (isRtl) 1 else -1
                Key.DirectionRight -> if (isRtl) -1 else 1
                else -> return@onPreviewKeyEvent false
            }
            // Example with seasons [1, 2, 3, 0] and selectedSeason 2: Right in a left-to-right
            // layout gives index 1 + 1 = 2, so season 3 is selected. Left from season 1 gives
            // index -1, getOrNull returns null and the event is left unconsumed. If selectedSeason
            // is not in the list, indexOf is -1, so Right picks the first season and Left finds
            // nothing.
            val target = seasons.getOrNull(seasons.indexOf(selectedSeason) + step)
                ?: return@onPreviewKeyEvent false
            // onSeasonSelected runs before onSeasonSwitched. Returning true consumes the press so
            // focus does not also travel to a neighbouring element.
            onSeasonSelected(target)
            onSeasonSwitched()
            true
        }
    // Container colours and the focused border come from the app theme's composition locals, so
    // the card follows whatever theme is provided above it.
    val colors = CardDefaults.colors(
        containerColor = LocalAppColors.current.cardBackground,
        focusedContainerColor = LocalAppColors.current.focusedBackground
    )
    val radius = AppRadii.card
    val border = CardDefaults.border(
        focusedBorder = Border(
            border = LocalAppBorders.current.stroke(AppSpacing.xxs, 1.0f),
            shape = RoundedCornerShape(radius)
        )
    )
    val scale = CardDefaults.scale(focusedScale = 1.01f)
    Card(
        onClick = onClick,
        modifier = cardModifier,
        onLongClick = onLongClick,
        shape = CardDefaults.shape(shape = RoundedCornerShape(radius)),
        colors = colors,
        scale = scale,
        border = border
    ) {
        val primary = LocalAppColors.current.textPrimary
        val secondary = LocalAppTextColors.current.textSecondary
        // Watched episodes other than the current one are drawn at 60% opacity while unfocused and
        // at full opacity when focused. The alpha wraps the whole content column, so label, title
        // and date fade together.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .alpha(if (showWatchedBadge && !isFocused.value) 0.6f else 1.0f)
                .padding(AppSpacing.md),
            verticalArrangement = Arrangement.spacedBy(AppSpacing.xxs)
        ) {
            episodeLabel?.let {
                Text(text = it, color = secondary, style = MaterialTheme.typography.labelMedium)
            }
            // The title uses the primary colour for the current or highlighted episode and the
            // secondary colour otherwise, and it is cut to two lines with an ellipsis.
            Text(
                text = title,
                color = if (isCurrent || isHighlighted) primary else secondary,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.titleSmall
            )
            date?.let {
                Text(text = it, color = secondary, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

/**
 * Shows a loading indicator, an error text, an empty message, or season chips above a lazy column
 * of episode cards. The card matching episodesFocusTargetId carries episodesFocusRequester;
 * failing that, the playing episode's card does, and otherwise the first card. episodesOverlay
 * requests that focus. Whenever optionsEpisode holds a video, EpisodeOptionsOverlay is drawn for
 * it.
 */
@Composable
fun episodesPanel(
    uiState: PlayerUiState,
    episodesFocusRequester: FocusRequester,
    onSeasonSelected: (Int) -> Unit,
    onEpisodeSelected: (Video) -> Unit,
    onEpisodeManualPlay: (Video) -> Unit
): Unit {
    val seasonTabsFocusRequester = remember { FocusRequester() }
    val listState = rememberLazyListState()
    val seasonTabsFocused = remember { mutableStateOf(false) }
    // Holds the episode whose options overlay is open, and null means no overlay. The overlay's
    // dismiss and watched-change callbacks both reset it to null.
    val optionsEpisode = remember { mutableStateOf<Video?>(null) }
    val isEpisodeWatched: (Video) -> Boolean = { video -> uiState.isEpisodeWatched(video) }
    val allEpisodes = uiState.episodes
    val selectedEpisodeId = uiState.episodesFocusTargetId
    val seasons = uiState.availableSeasons
    val currentEpisode = uiState.currentEpisode
    val currentSeason = uiState.currentSeason
    // Index of the card matching episodesFocusTargetId, or -1 when the id is null, blank or absent
    // from the list. It is recomputed only when the list or the id changes.
    val initialEpisodeIndex = remember(allEpisodes, selectedEpisodeId) {
        if (selectedEpisodeId.isNullOrBlank()) {
            -1
        } else {
            allEpisodes.indexOfFirst { it.id == selectedEpisodeId }
        }
    }
    // Index of the episode now playing, matched by season and episode number rather than by id, or
    // -1 when no entry in the list matches.
    val selectedEpisodeNumber = remember(allEpisodes, currentSeason, currentEpisode) {
        allEpisodes.indexOfFirst { it.season == currentSeason && it.episode == currentEpisode }
    }
    // Scrolls so the focus target starts the list: the episodesFocusTargetId match wins, the
    // playing episode is the fallback, and nothing scrolls when neither is found. It does nothing
    // while streams are shown, and it reruns when that flag flips, the episode list changes or the
    // playing episode's index changes.
    LaunchedEffect(uiState.showEpisodeStreams, uiState.episodes, selectedEpisodeNumber) {
        if (uiState.showEpisodeStreams) return@LaunchedEffect
        val target = if (initialEpisodeIndex >= 0) initialEpisodeIndex else selectedEpisodeNumber
        if (target >= 0) {
            listState.scrollToItem(target)
        }
    }
    if (uiState.isLoadingEpisodes) {
        Box(
            modifier = Modifier.fillMaxWidth().padding(vertical = AppSpacing.xl),
            contentAlignment = Alignment.Center
        ) {
            LoadingIndicator()
        }
    } else if (uiState.episodesError != null) {
        Text(
            text = uiState.episodesError,
            color = Color.White.copy(alpha = 0.85f),
            style = MaterialTheme.typography.bodyMedium
        )
    } else if (allEpisodes.isNotEmpty()) {
        // Regular seasons in ascending order, specials (season 0) last
        val orderedSeasons = remember(seasons) {
            // Example: available seasons [0, 3, 1] become [1, 3, 0]; any duplicate values are
            // kept.
            seasons.filter { it > 0 }.sorted() + seasons.filter { it == 0 }
        }
        Column(modifier = Modifier.fillMaxHeight()) {
            if (orderedSeasons.isNotEmpty()) {
                // Records whether any chip inside the row holds focus, using hasFocus so that
                // focus on a child counts.
                Box(modifier = Modifier.onFocusChanged { seasonTabsFocused.value = it.hasFocus }) {
                    seasonTabs(
                        orderedSeasons,
                        uiState.selectedSeason,
                        seasonTabsFocusRequester,
                        onSeasonSelected
                    )
                }
                Spacer(modifier = Modifier.height(AppSpacing.md))
            }
            // Upward focus leaving the column is directed to seasonTabsFocusRequester, which
            // seasonTabs attaches to the selected season's chip, or to the first chip when the
            // selection is missing.
            LazyColumn(
                modifier = Modifier
                    .fillMaxHeight()
                    .focusProperties { up = seasonTabsFocusRequester },
                state = listState,
                contentPadding = PaddingValues(top = AppSpacing.xs),
                verticalArrangement = Arrangement.spacedBy(AppSpacing.md)
            ) {
                itemsIndexed(allEpisodes) { index, video ->
                    val focusTarget = if (initialEpisodeIndex >= 0) {
                        initialEpisodeIndex
                    } else {
                        // Exactly one index carries episodesFocusRequester: the focus-target
                        // match, otherwise the playing episode, otherwise 0, because coerceAtLeast
                        // turns -1 into the first card. Example: with no target id and no playing
                        // episode in the list, focusTarget is 0.
                        selectedEpisodeNumber.coerceAtLeast(0)
                    }
                    episodeDetails(
                        video = video,
                        isHighlighted = index == initialEpisodeIndex,
                        isCurrent = index == selectedEpisodeNumber,
                        isWatched = isEpisodeWatched(video),
                        focusRequester = episodesFocusRequester,
                        applyFocusRequester = index == focusTarget,
                        seasons = orderedSeasons,
                        selectedSeason = uiState.selectedSeason,
                        onSeasonSelected = onSeasonSelected,
                        onSeasonSwitched = { seasonTabsFocused.value = false },
                        onClick = VideoSelectLambda(onEpisodeSelected, video, 0) as () -> Unit,
                        onLongClick = SetVideoAction(video, optionsEpisode, 0) as () -> Unit
                    )
                }
            }
        }
    } else {
        val emptyText = stringResource(R.string.episodes_panel_no_episodes)
        Text(
            text = emptyText,
            color = Color.White.copy(alpha = 0.7f),
            style = MaterialTheme.typography.bodyMedium
        )
    }
    val optionsVideo = optionsEpisode.value
    if (optionsVideo != null) {
        val isWatched = isEpisodeWatched(optionsVideo)
        // isCurrent and canPlay are exact opposites, so the options overlay gets canPlay false
        // only for the episode whose season and episode numbers match the one now playing.
        val isCurrent = optionsVideo.season == currentSeason && optionsVideo.episode == currentEpisode
        val canPlay = optionsVideo.season != currentSeason || optionsVideo.episode != currentEpisode
        EpisodeOptionsOverlay(
            episode = optionsVideo,
            isWatched = isWatched,
            expanded = uiState.episodeOptionsExpanded,
            style = uiState.episodeOptionsOverlayStyle,
            showSeasonActions = false,
            onDismiss = { optionsEpisode.value = null },
            onPlay = VideoSelectAction(onEpisodeSelected, optionsVideo, optionsEpisode, 0) as () -> Unit,
            onPlayManually = VideoSelectAction(onEpisodeManualPlay, optionsVideo, optionsEpisode, 1) as () -> Unit,
            canPlay = canPlay,
            onOpenDetails = {},
            showDetailsAction = false,
            isCurrent = isCurrent,
            onWatchedChange = { _ -> optionsEpisode.value = null }
        )
    }
}

/**
 * Draws one filter chip per season in a horizontal lazy row, in the order the caller passes.
 * Moving focus onto a chip selects that season through the pendingSeason effect, so browsing the
 * row changes season without pressing select; clicking also calls onSeasonSelected directly.
 * focusRequester sits on the selected season's chip and is also handed to focusRestorer as its
 * fallback.
 */
@Composable
fun seasonTabs(
    seasons: List<Int>,
    selectedSeason: Int?,
    focusRequester: FocusRequester,
    onSeasonSelected: (Int) -> Unit
): Unit {
    val listState = rememberLazyListState()
    // coerceAtLeast(0) gives the first chip the requester when selectedSeason is null or missing,
    // so the requester is attached whenever the list is non-empty.
    val selectedIndex = remember(seasons, selectedSeason) {
        seasons.indexOf(selectedSeason).coerceAtLeast(0)
    }
    // Animates the row so the selected chip comes into view whenever the selection or the season
    // list changes. A selection that is not in the list leaves the scroll position unchanged.
    LaunchedEffect(selectedSeason, seasons) {
        val index = seasons.indexOf(selectedSeason)
        if (index >= 0) {
            listState.animateScrollToItem(index)
        }
    }
    val pendingSeason = remember { mutableStateOf<Int?>(null) }
    // Keyed on the pending value, so focusing the same season again does not call onSeasonSelected
    // a second time, and the initial null does nothing.
    LaunchedEffect(pendingSeason.value) {
        val season = pendingSeason.value ?: return@LaunchedEffect
        onSeasonSelected(season)
    }
    val spacing = AppSpacing.xs
    LazyRow(
        modifier = Modifier.fillMaxWidth().focusRestorer(focusRequester),
        state = listState,
        contentPadding = PaddingValues(spacing),
        horizontalArrangement = Arrangement.spacedBy(AppSpacing.md)
    ) {
        itemsIndexed(seasons) { index, season ->
            val focused = remember { mutableStateOf(false) }
            FilterChip(
                selected = season == selectedSeason,
                onClick = { onSeasonSelected(season) },
                modifier = (if (index == selectedIndex) Modifier.focusRequester(focusRequester) else Modifier)
                    .onFocusChanged {
                        focused.value = it.isFocused
                        // Losing focus leaves pendingSeason unchanged, so only a newly focused
                        // chip triggers a selection.
                        if (it.isFocused) pendingSeason.value = season
                    }
            ) {
                // The chip's label is the season card content: "Specials" for season 0.
                EpisodeCardContent(season, season == selectedSeason, focused).invoke(null, currentComposer, 0)
            }
        }
    }
}

/**
 * Switches the stream filter and moves focus to that filter's chip. list must follow
 * streamsPanel's layout, where index 1 is the "all" chip, so a null addonName targets it; any
 * other name is looked up in map. When no requester is found, nothing scrolls or takes focus, but
 * the filter still changes.
 */
fun selectAddonFilter(
    list: List<Any>,
    map: Map<String, FocusRequester>,
    scope: CoroutineScope,
    onAddonFilterSelected: (String?) -> Unit,
    isRestoringFocus: MutableState<Boolean>,
    focusJob: MutableState<Job?>,
    listState: LazyListState,
    addonName: String?
): Unit {
    // Raised before the focus move so streamsPanel's effects treat this focus as placed
    // deliberately. It is not cleared here, only by a chip click, by reload, or by a failed focus
    // request in selectEpisode.
    isRestoringFocus.value = true
    val preferredFocusRequester = if (addonName == null) {
        list.getOrNull(1) as FocusRequester?
    } else {
        map[addonName]
    }
    // Cancelling the previous job means rapid key presses leave only the latest scroll-and-focus
    // running.
    focusJob.value?.cancel()
    // UNDISPATCHED starts the coroutine at once on the caller's thread, so it runs up to its first
    // suspension before onAddonFilterSelected is invoked below. The chip is scrolled into the row
    // before requestFocus, since a lazy row composes only items near its visible window.
    focusJob.value = scope.launch(start = CoroutineStart.UNDISPATCHED) {
        val index = if (preferredFocusRequester == null) -1 else list.indexOf(preferredFocusRequester)
        if (index >= 0) {
            listState.scrollToItem(index)
        }
        preferredFocusRequester?.requestFocus()
    }
    onAddonFilterSelected.invoke(addonName)
}

/**
 * Scrolls listState to i1 and requests focus on list[i1] if that entry is a FocusRequester. An
 * index outside list does nothing at all, and isRestoringFocus is not raised. Both callers pass
 * the filter requester list, so i1 of 1 is the "all" chip and 2 and above are addon chips.
 */
fun selectEpisode(
    list: List<Any>,
    scope: CoroutineScope,
    isRestoringFocus: MutableState<Boolean>,
    focusJob: MutableState<Job?>,
    listState: LazyListState,
    i1: Int
): Unit {
    if (i1 in list.indices) {
        isRestoringFocus.value = true
        focusJob.value?.cancel()
        focusJob.value = scope.launch {
            listState.scrollToItem(i1)
            // If the requester is not attached, requestFocus throws IllegalStateException, and the
            // catch lowers isRestoringFocus so streamsPanel's automatic focus can run again. On
            // success the flag stays raised.
            try {
                (list[i1] as? FocusRequester)?.requestFocus()
            } catch (e: IllegalStateException) {
                isRestoringFocus.value = false
            }
        }
    }
}

/**
 * Shows the chosen episode's streams: a back button with a season/episode line, an animated filter
 * row, and a lazy list of stream cards. Up from the first stream and down from the back button
 * jump to the selected filter chip, while left and right inside the list switch filters.
 * isRestoringFocus, streamsFocusHandled and the streamFocusRequest counter decide when focus is
 * sent to the first stream.
 */
@Composable
fun streamsPanel(
    uiState: PlayerUiState,
    onBackToEpisodes: () -> Unit,
    onReloadEpisodeStreams: () -> Unit,
    onAddonFilterSelected: (String?) -> Unit,
    onStreamSelected: (Stream) -> Unit
): Unit {
    val layoutDirection = LocalLayoutDirection.current
    val listState = rememberLazyListState()
    // True while focus is being moved programmatically to a filter chip. It blocks the automatic
    // first-stream focus after loading and, when the list lacks focus, lets a filter change send
    // focus to the first stream.
    val isRestoringFocus = remember { mutableStateOf(false) }
    // Limits the automatic first-stream focus to once; clicking reload or any filter chip clears
    // it, which allows one more.
    val streamsFocusHandled = remember { mutableStateOf(false) }
    // A counter rather than a flag, so each increment restarts the focusing effect even when the
    // first stream key is unchanged; 0 means no request has been made yet.
    val streamFocusRequest = remember { mutableStateOf(0) }
    val streamListFocused = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val focusJob = remember { mutableStateOf<Job?>(null) }
    val backFocusRequester = remember { FocusRequester() }
    val selectedFilterName = uiState.selectedEpisodeAddonFilter
    val isLoading = uiState.isLoadingEpisodeStreams
    val addons = uiState.episodeAvailableAddons
    val streams = uiState.episodeFilteredStreams
    val addonGroups = uiState.episodeAddonGroups
    // Union of addon names and addon group names, keeping episodeAvailableAddons' order and
    // appending group names not already present. Example: addons [A, B] and groups named B and C
    // give [A, B, C].
    val availableFilters = remember(uiState.episodeAvailableAddons, addonGroups) {
        buildList {
            addAll(addons)
            addonGroups.forEach { group ->
                if (!contains(group.addonName)) add(group.addonName)
            }
        }
    }
    val reloadFocusRequester = remember { FocusRequester() }
    val allFilterFocusRequester = remember { FocusRequester() }
    val addonFocusRequesters = remember { mutableMapOf<String, FocusRequester>() }
    // Index 0 is the reload button, index 1 the "all" chip, then one requester per addon
    val filterFocusRequesters = remember(availableFilters) {
        // Drops requesters for addons that are no longer available but keeps the existing ones, so
        // a chip that stays in the row keeps the same FocusRequester instance across filter-list
        // changes.
        addonFocusRequesters.keys.retainAll(availableFilters.toSet())
        // Example: filters [A, B] give [reload, all, A, B], so a selected filter's requester sits
        // at its filter index plus 2, which is how the key handlers below locate it.
        buildList {
            add(reloadFocusRequester)
            add(allFilterFocusRequester)
            for (name in availableFilters) {
                add(addonFocusRequesters.getOrPut(name) { FocusRequester() })
            }
        }
    }
    // Streams may share a stable key, so repeated keys get an occurrence index
    val streamKeys = remember(streams) {
        // Example: base keys X, X, Y lead to stableKey(0), stableKey(1) and stableKey(0); the
        // argument counts how many earlier streams shared that base key.
        val occurrences = LinkedHashMap<String, Int>()
        streams.map { stream ->
            val baseKey = stream.stableKey(0)
            val count = occurrences.getOrDefault(baseKey, 0)
            occurrences[baseKey] = count + 1
            stream.stableKey(count)
        }
    }
    val firstStreamKey = streamKeys.firstOrNull()
    val streamFocusRequesters = remember { mutableMapOf<String, FocusRequester>() }
    // Runs during composition and only adds entries, so every current key has a requester before
    // the stream cards call getValue on the map.
    for (key in streamKeys) {
        if (streamFocusRequesters[key] == null) {
            streamFocusRequesters[key] = FocusRequester()
        }
    }
    val initialStreamFocused = remember(firstStreamKey) { mutableStateOf(false) }
    val lastFocusedStreamKey = remember { mutableStateOf<String?>(null) }
    val backButtonFocused = remember { mutableStateOf(false) }
    val filterRowFocused = remember { mutableStateOf(false) }
    // Forgets the last focused stream once its key is no longer among the shown streams.
    LaunchedEffect(streamKeys, lastFocusedStreamKey.value, isRestoringFocus.value) {
        val key = lastFocusedStreamKey.value
        if (key != null && key !in streamKeys) {
            lastFocusedStreamKey.value = null
        }
    }
    // Performs the automatic first-stream focus only when loading has ended, at least one stream
    // exists, no deliberate chip focus is in progress, and it has not already been done.
    LaunchedEffect(isLoading, firstStreamKey, isRestoringFocus.value, streamsFocusHandled.value) {
        if (!uiState.isLoadingEpisodeStreams && firstStreamKey != null && !isRestoringFocus.value &&
            !streamsFocusHandled.value
        ) {
            streamsFocusHandled.value = true
            streamFocusRequest.value = streamFocusRequest.value + 1
        }
    }
    val lastAppliedFilter = remember { mutableStateOf<String?>(null) }
    // Acts only when the selected filter differs from the last one seen; on the first run with no
    // filter selected, the value matches the initial null and nothing happens. If a changed filter
    // arrives while isRestoringFocus is raised, the stream list lacks focus and a stream exists,
    // first-stream focus is requested.
    LaunchedEffect(firstStreamKey, selectedFilterName, streamListFocused.value) {
        val filter = uiState.selectedEpisodeAddonFilter
        if (lastAppliedFilter.value == filter) return@LaunchedEffect
        lastAppliedFilter.value = filter
        if (isRestoringFocus.value && !streamListFocused.value && firstStreamKey != null) {
            streamFocusRequest.value = streamFocusRequest.value + 1
        }
    }
    // Each new request scrolls the stream list to the top before focusing the first stream, so
    // that card is composed and its requester attached. With no streams the request is dropped.
    LaunchedEffect(streamFocusRequest.value) {
        if (streamFocusRequest.value == 0) return@LaunchedEffect
        val key = firstStreamKey ?: return@LaunchedEffect
        listState.scrollToItem(0)
        streamFocusRequesters[key]?.requestFocus()
        initialStreamFocused.value = true
    }
    val filterListState = rememberLazyListState()
    // Any filter change also returns the stream list to its top.
    LaunchedEffect(selectedFilterName) {
        listState.scrollToItem(0)
    }
    Row(
        horizontalArrangement = Arrangement.spacedBy(AppSpacing.md),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val filterHintTemplate = stringResource(R.string.episodes_panel_back)
        PanelButton(
            text = filterHintTemplate,
            onClick = onBackToEpisodes,
            modifier = Modifier
                .focusRequester(backFocusRequester)
                .onFocusChanged { backButtonFocused.value = it.isFocused }
                .onKeyEvent { event ->
                    if (event.type != KeyEventType.KeyDown || event.key != Key.DirectionDown) {
                        return@onKeyEvent false
                    }
                    // Example: filters [A, B] with B selected give 1 + 2 = 3, which is B's chip.
                    // With no filter selected the index is 1, the "all" chip, and a selected name
                    // missing from the list also gives -1 + 2 = 1. Returning true keeps the Down
                    // press from moving focus normally.
                    val filterIndex = uiState.selectedEpisodeAddonFilter
                        ?.let { availableFilters.indexOf(it) + 2 } ?: 1
                    selectEpisode(
                        filterFocusRequesters,
                        scope,
                        isRestoringFocus,
                        focusJob,
                        filterListState,
                        filterIndex
                    )
                    true
                }
        )
        // Builds text such as "S2 E5 • <title>". The season/episode part appears only when both
        // numbers are known, the bullet only when both parts exist, and the result is empty when
        // neither does.
        val metaLine = run {
            val builder = StringBuilder()
            val season = uiState.streamsSeason
            val episode = uiState.streamsEpisode
            if (season != null && episode != null) {
                builder.append("S")
                    .append(season)
                    .append(" ")
                    .append("E")
                    .append(episode)
            }
            val episodeName = uiState.streamsEpisodeTitle
            if (!episodeName.isNullOrBlank()) {
                if (builder.isNotEmpty()) builder.append(" \u2022 ")
                builder.append(episodeName)
            }
            builder.toString()
        }
        Text(
            text = metaLine,
            color = LocalAppTextColors.current.textSecondary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.bodyMedium
        )
    }
    Spacer(modifier = Modifier.height(AppSpacing.lg))
    // The filter row fades out when there are neither addons nor addon groups; fading in takes 200
    // ms and fading out 120 ms.
    val noAddonsForFilter = addonGroups.isEmpty() && addons.isEmpty()
    AnimatedVisibility(
        visible = !noAddonsForFilter,
        enter = fadeIn(tween(200)),
        exit = fadeOut(tween(120))
    ) {
        // Upward focus from the filter row is sent to the back button.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged { filterRowFocused.value = it.hasFocus }
                .focusProperties { up = backFocusRequester },
            state = filterListState,
            horizontalArrangement = Arrangement.spacedBy(AppSpacing.sm)
        ) {
            item {
                // Reload and every filter chip clear both focus flags before calling back, so once
                // streams are available again the loading effect can focus the first stream.
                IconButton(
                    onClick = {
                        isRestoringFocus.value = false
                        streamsFocusHandled.value = false
                        onReloadEpisodeStreams()
                    },
                    modifier = Modifier.focusRequester(reloadFocusRequester)
                ) {
                    Icon(imageVector = Icons.Default.Refresh, contentDescription = null)
                }
            }
            item {
                FilterChip(
                    selected = uiState.selectedEpisodeAddonFilter == null,
                    onClick = {
                        isRestoringFocus.value = false
                        streamsFocusHandled.value = false
                        onAddonFilterSelected(null)
                    },
                    modifier = Modifier.focusRequester(allFilterFocusRequester)
                ) {
                    Icon(imageVector = Icons.Default.List, contentDescription = null)
                }
            }
            // Each chip uses filterFocusRequesters at index + 2, past the reload and "all"
            // entries, which keeps it in step with the key handlers' index arithmetic.
            items(availableFilters.size) { index ->
                val name = availableFilters[index]
                FilterChip(
                    selected = uiState.selectedEpisodeAddonFilter == name,
                    onClick = {
                        isRestoringFocus.value = false
                        streamsFocusHandled.value = false
                        onAddonFilterSelected(name)
                    },
                    modifier = Modifier.focusRequester(filterFocusRequesters[index + 2])
                ) {
                    Text(text = name)
                }
            }
        }
    }
    Spacer(modifier = Modifier.height(AppSpacing.lg))
    if (isLoading) {
        Box(
            modifier = Modifier.fillMaxWidth().padding(vertical = AppSpacing.xl),
            contentAlignment = Alignment.Center
        ) {
            LoadingIndicator()
        }
    } else if (uiState.episodeStreamsError != null) {
        Text(
            text = uiState.episodeStreamsError,
            color = Color.White.copy(alpha = 0.85f),
            style = MaterialTheme.typography.bodyMedium
        )
    } else if (streams.isEmpty()) {
        val noStreamsText = stringResource(R.string.episodes_panel_no_streams)
        Text(
            text = noStreamsText,
            color = Color.White.copy(alpha = 0.7f),
            style = MaterialTheme.typography.bodyMedium
        )
    } else {
        val filterFocusJob = remember { AtomicLong(0L) }
        LazyColumn(
            modifier = Modifier
                .fillMaxHeight()
                .onFocusChanged { streamListFocused.value = it.hasFocus }
                .onKeyEvent { event ->
                    if (event.type != KeyEventType.KeyDown) return@onKeyEvent false
                    // Left/right inside the stream list cycles through the addon filters
                    val step = when (event.key) {
                        Key.DirectionLeft -> if (layoutDirection == LayoutDirection.Rtl) 1 else -1
                        Key.DirectionRight -> if (layoutDirection == LayoutDirection.Rtl) -1 else 1
                        else -> return@onKeyEvent false
                    }
                    // Left and right walk the list [null, filters...], where null means all.
                    // Example: with filters [A, B] and A selected, current is 1; Right in a
                    // left-to-right layout picks B, and Left picks null. Left at "all" or Right at
                    // the last filter is out of range, so the key is left unconsumed. An unknown
                    // selected filter counts as "all".
                    val options = listOf<String?>(null) + availableFilters
                    val current = options.indexOf(uiState.selectedEpisodeAddonFilter).coerceAtLeast(0)
                    if (current + step !in options.indices) return@onKeyEvent false
                    filterFocusJob.set(System.currentTimeMillis())
                    selectAddonFilter(
                        filterFocusRequesters,
                        addonFocusRequesters,
                        scope,
                        onAddonFilterSelected,
                        isRestoringFocus,
                        focusJob,
                        filterListState,
                        options[current + step]
                    )
                    true
                },
            state = listState,
            contentPadding = PaddingValues(top = AppSpacing.xs),
            verticalArrangement = Arrangement.spacedBy(AppSpacing.sm)
        ) {
            itemsIndexed(streams) { index, stream ->
                val key = streamKeys[index]
                StreamCard(
                    stream = stream,
                    onClick = StreamActionLambda(onStreamSelected, stream, 0) as () -> Unit,
                    modifier = Modifier
                        .focusRequester(streamFocusRequesters.getValue(key))
                        .onFocusChanged {
                            if (it.isFocused) {
                                lastFocusedStreamKey.value = key
                                initialStreamFocused.value = true
                            }
                        }
                        .onPreviewKeyEvent { event ->
                            if (index != 0 || event.type != KeyEventType.KeyDown ||
                                event.key != Key.DirectionUp
                            ) {
                                return@onPreviewKeyEvent false
                            }
                            // Up jumps to the selected filter chip only from the first stream,
                            // using the same arithmetic as the back button; on other cards, Up
                            // moves focus as usual.
                            val filterIndex = uiState.selectedEpisodeAddonFilter
                                ?.let { availableFilters.indexOf(it) + 2 } ?: 1
                            selectEpisode(
                                filterFocusRequesters,
                                scope,
                                isRestoringFocus,
                                focusJob,
                                filterListState,
                                filterIndex
                            )
                            true
                        }
                )
            }
        }
    }
}

/**
 * Hosts the episodes and streams panels in a full-height box 520 dp wide with rounded start
 * corners. Its header shows a title that follows the active panel and a close button.
 */
@Composable
fun episodesOverlay(
    uiState: PlayerUiState,
    episodesFocusRequester: FocusRequester,
    streamsFocusRequester: FocusRequester,
    onClose: () -> Unit,
    onBackToEpisodes: () -> Unit,
    onReloadEpisodeStreams: () -> Unit,
    onSeasonSelected: (Int) -> Unit,
    onAddonFilterSelected: (String?) -> Unit,
    onEpisodeSelected: (Video) -> Unit,
    onEpisodeManualPlay: (Video) -> Unit,
    onStreamSelected: (Stream) -> Unit,
    modifier: Modifier
): Unit {
    val showStreams = uiState.showEpisodeStreams
    // Runs on first show, when episodes finish loading, and whenever the panel returns from
    // streams to episodes, putting focus back on the targeted episode card.
    LaunchedEffect(showStreams, uiState.isLoadingEpisodes) {
        if (!uiState.showEpisodeStreams && !uiState.isLoadingEpisodes) {
            // Waiting one frame lets the episode cards compose and attach episodesFocusRequester
            // before focus is requested.
            withFrameNanos { }
            try {
                episodesFocusRequester.requestFocus()
            } catch (e: IllegalStateException) {
                // No episode card holds the requester (an error or no episodes): focus stays put.
            }
        }
    }
    val cornerRadius = AppSpacing.lg
    Box(
        modifier = modifier
            .fillMaxHeight()
            .width(520.dp)
            .clip(RoundedCornerShape(topStart = cornerRadius, bottomStart = cornerRadius))
            .background(LocalAppColors.current.panelBackground, RectangleShape)
    ) {
        Column(modifier = Modifier.padding(AppSpacing.xl)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                val title = if (showStreams) {
                    stringResource(R.string.episodes_panel_streams_title)
                } else {
                    stringResource(R.string.episodes_panel_title)
                }
                Text(
                    text = title,
                    color = LocalAppColors.current.textPrimary,
                    style = MaterialTheme.typography.headlineSmall
                )
                val closeLabel = stringResource(R.string.episodes_panel_close)
                PanelButton(text = closeLabel, onClick = onClose)
            }
            Spacer(modifier = Modifier.height(cornerRadius))
            // Only one panel is composed at a time, so switching panels discards the other panel's
            // remembered state, such as its scroll position and focus flags.
            if (showStreams) {
                streamsPanel(uiState, onBackToEpisodes, onReloadEpisodeStreams, onAddonFilterSelected, onStreamSelected)
            } else {
                episodesPanel(uiState, episodesFocusRequester, onSeasonSelected, onEpisodeSelected, onEpisodeManualPlay)
            }
        }
    }
}

