/*
 * Renders a TV side panel that lists playback sources for the current title, lets the user filter
 * them by addon and pick a stream, and keeps D-pad focus in a sensible place as the list changes.
 * SourcesPanel reads PlayerUiState and reports every user action through callbacks. Its focus
 * callbacks and several LaunchedEffects share flags: isNavigatingAddons, addonRowFocused,
 * streamListFocused and focusedStreamKey. Those flags decide when focus may jump to the first
 * stream. selectAddon and selectStreamAt move focus into the addon row through one shared
 * selectionJob, so only the latest scroll-and-focus coroutine survives. findCurrentStreamIndex
 * picks which card is marked as currently playing.
 */
@file:JvmName("StreamSourcesUi")

package app.player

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
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.nativeKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.Stream
import app.ui2.LoadingIndicator
import app.theme.AppSpacing as DefaultPanelDimens
import localization.resolveEpisodeTitle as formatEpisodeTitle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import theme.AppTheme
import java.util.concurrent.atomic.AtomicLong

/**
 * Lays out a header with a close button, a metadata line, a chip row (reload, all addons, one chip
 * per addon) and then either an error, a loader, an empty message or the stream list. Focus
 * requesters are built once per addon or stream key and handed to the helper functions below.
 */
@Composable
fun SourcesPanel(
    uiState: PlayerUiState,
    initialSelectedAddon: String?,
    streamsFocusRequester: FocusRequester,
    onClose: () -> Unit,
    onReload: () -> Unit,
    onAddonFilterSelected: (String?) -> Unit,
    onStreamSelected: (Stream) -> Unit,
    onPlayerSettings: (() -> Unit)?,
    modifier: Modifier
) {
    // In right-to-left layouts Left means the next addon filter and Right means the previous one.
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    val listState = rememberLazyListState()
    // Set to true when a key press moves focus into the chip row from code, and cleared once the
    // row or a stream card actually gains focus. While it is true, the automatic focus effects
    // stand down.
    val isNavigatingAddons = remember { mutableStateOf(false) }
    val addonRowFocused = remember { mutableStateOf(false) }
    // Counter that requests auto-focus of the first stream; 0 means no request has been made yet.
    val selectionKey = remember { mutableStateOf(0) }
    val streamListFocused = remember { mutableStateOf(false) }
    val sourceScope = rememberCoroutineScope()
    // Shared with selectAddon and selectStreamAt, which cancel the previous job before starting a
    // new one.
    val selectionJob = remember { mutableStateOf<Job?>(null) }
    val closeButtonFocusRequester = remember { FocusRequester() }
    val episode = uiState.currentEpisode
    val season = uiState.currentSeason
    val addonFilter = uiState.selectedAddonFilter
    val isLoading = uiState.isLoadingSources
    val currentStreams = uiState.sourceStreams

    // Known addons first, then any addon that only shows up in the load states.
    val allAddons = remember(uiState.availableAddons, uiState.addonLoadStates) {
        // Example: availableAddons [A, B] with load states for B and C gives [A, B, C].
        buildList {
            addAll(uiState.availableAddons)
            uiState.addonLoadStates.forEach { state ->
                if (!contains(state.addonName)) {
                    add(state.addonName)
                }
            }
        }
    }
    val reloadFocusRequester = remember { FocusRequester() }
    val allAddonsFocusRequester = remember { FocusRequester() }
    val addonFocusRequesterMap = remember { mutableMapOf<String, FocusRequester>() }
    // Reload chip, "all" chip, then one chip per addon.
    val addonFocusRequesters = remember(allAddons) {
        // Drops requesters for addons that are no longer listed, while surviving addons keep the
        // same FocusRequester across list changes.
        addonFocusRequesterMap.keys.retainAll(allAddons.toSet())
        // Index layout is 0 = reload, 1 = all, addon i = i + 2; the chip modifiers and every
        // selectedIndex computation rely on it.
        buildList {
            add(reloadFocusRequester)
            add(allAddonsFocusRequester)
            allAddons.forEach { addon ->
                add(addonFocusRequesterMap.getOrPut(addon) { FocusRequester() })
            }
        }
    }
    // Keys stay unique when several streams share the same stable key.
    val streamKeys = remember(currentStreams) {
        // LazyColumn keys must be unique. The nth stream with a given base key asks for
        // stableKey(n), so two streams whose base key is k use stableKey(0) and stableKey(1).
        val occurrences = LinkedHashMap<String, Int>()
        currentStreams.map { stream ->
            val baseKey = stream.stableKey(0)
            val count = occurrences.getOrDefault(baseKey, 0)
            occurrences[baseKey] = count + 1
            stream.stableKey(count)
        }
    }
    val firstStreamKey = streamKeys.firstOrNull()
    val streamFocusRequesters = remember { mutableMapOf<String, FocusRequester>() }
    // Filled during composition so that getValue on each list item cannot miss.
    streamKeys.forEach { key ->
        streamFocusRequesters.getOrPut(key) { FocusRequester() }
    }
    // Re-created whenever the first stream key changes, which allows one more automatic focus on
    // the new list.
    val initialFocusArmed = remember(firstStreamKey) { mutableStateOf(false) }
    val focusedStreamKey = remember { mutableStateOf<String?>(null) }
    val closeButtonFocused = remember { mutableStateOf(false) }
    val restoreStreamFocus = remember { mutableStateOf(false) }

    // Runs when the focused stream vanishes from the list, for example after a filter change. It
    // does nothing while moving into the chip row, while the close button has focus, or before any
    // stream has been focused.
    LaunchedEffect(streamKeys, focusedStreamKey.value, isNavigatingAddons.value) {
        val focusedKey = focusedStreamKey.value
        if (isNavigatingAddons.value || closeButtonFocused.value || focusedKey == null || focusedKey in streamKeys) {
            return@LaunchedEffect
        }
        // The focused stream is gone; move focus to the first stream instead.
        val fallbackKey = firstStreamKey ?: return@LaunchedEffect
        // Scrolls first so the item is composed; requestFocus on a requester that is not attached
        // throws, hence runCatching.
        listState.scrollToItem(0)
        focusedStreamKey.value = fallbackKey
        restoreStreamFocus.value = true
        runCatching { streamFocusRequesters[fallbackKey]?.requestFocus() }
    }

    // With no streams to focus, focus goes to the close button when there are no addons or an
    // error is shown, and otherwise to the "all" chip.
    LaunchedEffect(firstStreamKey) {
        if (firstStreamKey == null) {
            runCatching {
                if (allAddons.isEmpty() || uiState.sourcesError != null) {
                    closeButtonFocusRequester.requestFocus()
                } else {
                    allAddonsFocusRequester.requestFocus()
                }
            }
        }
    }

    // Asks for first-stream focus once loading finishes with at least one stream, unless the user
    // is in or heading to the chip row.
    LaunchedEffect(isLoading, firstStreamKey, isNavigatingAddons.value, addonRowFocused.value) {
        if (!isLoading && firstStreamKey != null && !isNavigatingAddons.value && !addonRowFocused.value) {
            selectionKey.value++
        }
    }

    // Starts as null, so an initial null filter does not count as a change, while an initial
    // non-null filter does.
    val previousAddonFilter = remember { mutableStateOf<String?>(null) }
    LaunchedEffect(firstStreamKey, addonFilter, streamListFocused.value) {
        if (previousAddonFilter.value != uiState.selectedAddonFilter) {
            previousAddonFilter.value = uiState.selectedAddonFilter
            // A filter change only pulls focus to the streams if the list is not already focused.
            if (!streamListFocused.value && !isNavigatingAddons.value && firstStreamKey != null) {
                selectionKey.value++
            }
        }
    }

    // Executes the focus request at most once per first-stream key; initialFocusArmed blocks
    // repeats until that key changes.
    LaunchedEffect(selectionKey.value, firstStreamKey, isNavigatingAddons.value) {
        if (selectionKey.value == 0 || firstStreamKey == null || isNavigatingAddons.value || initialFocusArmed.value) {
            return@LaunchedEffect
        }
        listState.scrollToItem(0)
        // streamsFocusRequester is attached to the card at index 0.
        runCatching { streamsFocusRequester.requestFocus() }
        setFlag(initialFocusArmed, true)
    }

    val addonRowState = rememberLazyListState()
    // Every filter change shows the new stream list from its top.
    LaunchedEffect(addonFilter) {
        listState.scrollToItem(0)
    }

    val dimens = DefaultPanelDimens
    Box(
        modifier = modifier
            .fillMaxHeight()
            .width(520.dp)
            .clip(RoundedCornerShape(topStart = dimens.medium, bottomStart = dimens.medium))
            .background(AppTheme.colors.background)
    ) {
        Column(modifier = Modifier.padding(dimens.large)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.sources_title),
                    color = AppTheme.colors.textPrimary,
                    style = MaterialTheme.typography.headlineSmall
                )
                val source = stringResource(R.string.sources_close)
                PanelActionButton(
                    text = source,
                    onClick = onClose,
                    modifier = Modifier
                        .focusRequester(closeButtonFocusRequester)
                        .onFocusChanged { closeButtonFocused.value = it.isFocused }
                        .onPreviewKeyEvent { event ->
                            if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionDown) {
                                // Down goes to the chip for the active filter. Null gives 1 (the
                                // "all" chip). A filter of B with addons [A, B, C] gives 1 + 2 =
                                // 3, and a filter not in the list gives -1 + 2 = 1.
                                val selectedIndex = uiState.selectedAddonFilter?.let { allAddons.indexOf(it) + 2 } ?: 1
                                selectStreamAt(
                                    addonFocusRequesters,
                                    sourceScope,
                                    isNavigatingAddons,
                                    selectionJob,
                                    addonRowState,
                                    selectedIndex
                                )
                                // Consuming the event stops the default focus search from also
                                // moving focus.
                                true
                            } else {
                                false
                            }
                        }
                )
            }
            Spacer(modifier = Modifier.height(dimens.medium))

            val context = LocalContext.current
            // Shows the season/episode text joined to the episode title by a bullet, or the
            // season/episode text alone, or the content title when no season and episode are set.
            val formattedEpisode = if (season != null && episode != null) {
                stringResource(R.string.season_episode_format, season, episode)
            } else null
            val resolvedEpisodeTitle = uiState.currentEpisodeTitle?.takeIf { it.isNotBlank() }?.let { rawTitle ->
                formatEpisodeTitle(context, rawTitle)
            }
            val metaLine = when {
                formattedEpisode != null && resolvedEpisodeTitle != null ->
                    "$formattedEpisode \u2022 $resolvedEpisodeTitle"
                formattedEpisode != null -> formattedEpisode
                else -> uiState.contentTitle
            }
            Text(
                text = metaLine,
                color = AppTheme.extendedColors.textSecondary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyLarge
            )
            Spacer(modifier = Modifier.height(dimens.medium))

            // The row is shown as soon as any addon is known or has a load state.
            AnimatedVisibility(
                visible = uiState.addonLoadStates.isNotEmpty() || uiState.availableAddons.isNotEmpty(),
                enter = fadeIn(animationSpec = tween(200)),
                exit = fadeOut(animationSpec = tween(120))
            ) {
                LazyRow(
                    state = addonRowState,
                    horizontalArrangement = Arrangement.spacedBy(dimens.small),
                    modifier = Modifier
                        .focusProperties { up = closeButtonFocusRequester }
                        .onFocusChanged { state ->
                            addonRowFocused.value = state.hasFocus
                            // Reaching the row ends programmatic navigation, and the
                            // addonRowFocused flag now keeps the effect that bumps selectionKey
                            // from pulling focus back to the streams.
                            if (state.hasFocus) {
                                isNavigatingAddons.value = false
                                restoreStreamFocus.value = false
                            }
                        }
                ) {
                    item {
                        PanelActionButton(
                            text = stringResource(R.string.sources_reload),
                            onClick = onReload,
                            modifier = Modifier.focusRequester(addonFocusRequesters[0])
                        )
                    }
                    item {
                        PanelActionButton(
                            text = stringResource(R.string.sources_all_addons),
                            onClick = { onAddonFilterSelected(null) },
                            modifier = Modifier.focusRequester(addonFocusRequesters[1])
                        )
                    }
                    itemsIndexed(allAddons) { index, addon ->
                        PanelActionButton(
                            text = addon,
                            onClick = { onAddonFilterSelected(addon) },
                            modifier = Modifier.focusRequester(addonFocusRequesters[index + 2])
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(dimens.medium))

            val sourcesError = uiState.sourcesError
            // Precedence is error, then loading, then empty, then the list. The loader only
            // appears while no streams have arrived, so early results show during loading.
            if (sourcesError != null) {
                Text(
                    text = sourcesError,
                    color = Color.White.copy(alpha = 0.85f),
                    style = MaterialTheme.typography.bodyLarge
                )
            } else if (currentStreams.isEmpty() && isLoading) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = dimens.large),
                    contentAlignment = Alignment.Center
                ) {
                    LoadingIndicator()
                }
            } else if (currentStreams.isEmpty()) {
                Text(
                    text = stringResource(R.string.sources_no_streams),
                    color = Color.White.copy(alpha = 0.7f),
                    style = MaterialTheme.typography.bodyLarge
                )
            } else {
                val currentIndex = findCurrentStreamIndex(
                    uiState.sourceStreams,
                    uiState.currentStreamInfoHash,
                    uiState.currentStreamFileIdx,
                    uiState.currentStreamAddonName,
                    uiState.currentStreamUrl,
                    initialSelectedAddon,
                    uiState.currentStreamName,
                    uiState.currentStreamDescription
                )
                // Remembered per list to remove duplicate deliveries of the same key event.
                val lastKeyEventTime = remember { AtomicLong(0L) }
                // derivedStateOf makes the effect below react only when the last visible index
                // changes, not on every scroll frame.
                val lastVisibleIndex = remember(listState) {
                    derivedStateOf { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0 }
                }
                // Fires once loading is done and the last stream is visible. Example: with 5
                // streams, a last visible index of 4 triggers it. Before layout the index reads 0,
                // so a single-stream list triggers at once.
                LaunchedEffect(lastVisibleIndex.value, currentStreams.size) {
                    if (!uiState.isLoadingSources && lastVisibleIndex.value >= currentStreams.size - 1) {
                        onPlayerSettings?.invoke()
                    }
                }
                LazyColumn(
                    modifier = Modifier
                        .fillMaxHeight()
                        .onFocusChanged { streamListFocused.value = it.hasFocus }
                        .onPreviewKeyEvent { event ->
                            val forward = when (event.key) {
                                // Only horizontal keys are handled here; Up and Down fall through
                                // to normal focus search.
                                Key.DirectionRight -> !isRtl
                                Key.DirectionLeft -> isRtl
                                else -> null
                            }
                            if (forward == null || event.type != KeyEventType.KeyDown) {
                                false
                            } else {
                                // The same key event may be delivered more than once; handle it a single time.
                                val eventTime = event.nativeKeyEvent.eventTime
                                // getAndSet returns the previous time, so a second delivery
                                // carrying the same eventTime is consumed without acting.
                                if (lastKeyEventTime.getAndSet(eventTime) != eventTime) {
                                    // Example: filters [null, A, B] with A selected gives forward
                                    // = index 2 (B) and back = index 0 (all). Going back from
                                    // "all" gives -1, which is out of range and ignored. An
                                    // unlisted filter counts as -1, so forward lands on "all".
                                    val filters = listOf<String?>(null) + allAddons
                                    val nextIndex = filters.indexOf(uiState.selectedAddonFilter) + if (forward) 1 else -1
                                    if (nextIndex in filters.indices) {
                                        selectAddon(
                                            addonFocusRequesters,
                                            addonFocusRequesterMap,
                                            sourceScope,
                                            onAddonFilterSelected,
                                            isNavigatingAddons,
                                            selectionJob,
                                            addonRowState,
                                            filters[nextIndex]
                                        )
                                    }
                                }
                                // Horizontal keys are consumed even at either end, so they never
                                // move focus out of the list.
                                true
                            }
                        },
                    state = listState,
                    contentPadding = PaddingValues(
                        start = dimens.small,
                        top = 14.dp,
                        end = dimens.small,
                        bottom = dimens.small
                    ),
                    verticalArrangement = Arrangement.spacedBy(dimens.small)
                ) {
                    itemsIndexed(currentStreams, key = { index, _ -> streamKeys[index] }) { index, stream ->
                        val key = streamKeys[index]
                        var itemModifier = Modifier.focusRequester(streamFocusRequesters.getValue(key))
                        // The first card also carries the caller's requester, which the effects
                        // and the caller use to focus the top of the list.
                        if (index == 0) {
                            itemModifier = itemModifier.focusRequester(streamsFocusRequester)
                        }
                        StreamCard(
                            stream = stream,
                            isCurrent = index == currentIndex,
                            onClick = StreamActionLambda(onStreamSelected, stream, 1) as () -> Unit,
                            modifier = itemModifier
                                .onFocusChanged { state ->
                                    if (state.isFocused) {
                                        // Feeds the effect that recovers focus when this key
                                        // leaves the list.
                                        focusedStreamKey.value = key
                                        isNavigatingAddons.value = false
                                    }
                                }
                                .onPreviewKeyEvent { event ->
                                    if (index == 0 && event.type == KeyEventType.KeyDown && event.key == Key.DirectionUp) {
                                        val selectedIndex = uiState.selectedAddonFilter?.let { allAddons.indexOf(it) + 2 } ?: 1
                                        selectStreamAt(
                                            addonFocusRequesters,
                                            sourceScope,
                                            isNavigatingAddons,
                                            selectionJob,
                                            addonRowState,
                                            selectedIndex
                                        )
                                        true
                                    } else {
                                        false
                                    }
                                }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Finds the stream that matches the one currently playing, trying the most specific identity first.
 * Returns -1 when nothing matches.
 */
fun findCurrentStreamIndex(
    streams: List<Stream>,
    infoHash: String?,
    fileIdx: Int?,
    addonName: String?,
    streamUrl: String?,
    filename: String?,
    name: String?,
    description: String?
): Int {
    // Each rule below is tried in order, and the first rule that finds a match wins.
    if (streams.isEmpty()) return -1
    // Hashes compare case-insensitively, and the stream's own fields win over clientResolve. A
    // stream with no hash never matches, and fileIdx and addonName only narrow the search when
    // they are given.
    if (!infoHash.isNullOrBlank()) {
        val index = streams.indexOfFirst { stream ->
            val streamHash = stream.infoHash ?: stream.clientResolve?.infoHash
            val streamFileIdx = stream.fileIdx ?: stream.clientResolve?.fileIdx
            streamHash.equals(infoHash, ignoreCase = true) &&
                (fileIdx == null || streamFileIdx == fileIdx) &&
                (addonName == null || stream.addonName == addonName)
        }
        if (index >= 0) return index
    }
    // A URL from the same addon is tried before a URL from any addon.
    if (!streamUrl.isNullOrBlank() && !addonName.isNullOrBlank()) {
        val index = streams.indexOfFirst { it.addonName == addonName && it.streamUrl == streamUrl }
        if (index >= 0) return index
    }
    if (!streamUrl.isNullOrBlank()) {
        val index = streams.indexOfFirst { it.streamUrl == streamUrl }
        if (index >= 0) return index
    }
    // Filename matching must be unambiguous: singleOrNull yields null for zero matches and also
    // for two or more, so the search moves on.
    if (!filename.isNullOrBlank()) {
        streams.indices.filter { i ->
            val stream = streams[i]
            val streamFilename = stream.behaviorHints?.filename ?: stream.clientResolve?.filename
            streamFilename == filename && (addonName == null || stream.addonName == addonName)
        }.singleOrNull()?.let { return it }
    }
    // Compares against the stream name, falling back to its addon name. The description is checked
    // only when given, and an ambiguous result is rejected as with filenames.
    if (!name.isNullOrBlank()) {
        streams.indices.filter { i ->
            val stream = streams[i]
            (stream.name ?: stream.addonName) == name &&
                (addonName == null || stream.addonName == addonName) &&
                (description == null || stream.description == description)
        }.singleOrNull()?.let { return it }
    }
    return -1
}

fun setFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Moves focus to the chip for addon, or to "all" for null, then reports the new filter. Starting
 * UNDISPATCHED runs the coroutine up to its first suspension, the scroll, before
 * onAddonFilterSelected is called.
 */
fun selectAddon(
    focusRequesters: List<FocusRequester>,
    addonFocusRequesters: Map<String, FocusRequester>,
    scope: CoroutineScope,
    onAddonFilterSelected: (String?) -> Unit,
    isNavigatingAddons: MutableState<Boolean>,
    selectionJob: MutableState<Job?>,
    addonRowState: LazyListState,
    addon: String?,
) {
    isNavigatingAddons.value = true
    // A null addon means the "all" chip, which sits right after the reload chip.
    val target = if (addon == null) focusRequesters.getOrNull(1) else addonFocusRequesters.get(addon)
    selectionJob.value?.cancel()
    selectionJob.value = scope.launch(start = CoroutineStart.UNDISPATCHED) {
        if (target != null) {
            // The chip row scroll needs the chip's position in the combined list, which is -1 if
            // the requester is not in it.
            val index = focusRequesters.indexOf(target)
            if (index >= 0) addonRowState.animateScrollToItem(index)
            runCatching { target.requestFocus() }
        }
    }
    onAddonFilterSelected(addon)
}

/**
 * Scrolls the chip row to the chip at index and focuses it, cancelling any earlier pending
 * selection.
 */
fun selectStreamAt(
    focusRequesters: List<FocusRequester>,
    scope: CoroutineScope,
    isNavigatingAddons: MutableState<Boolean>,
    selectionJob: MutableState<Job?>,
    addonRowState: LazyListState,
    index: Int,
) {
    // Out-of-range indices are ignored and leave every flag untouched.
    if (index < 0 || index >= focusRequesters.size) return
    isNavigatingAddons.value = true
    selectionJob.value?.cancel()
    // Unlike selectAddon, this coroutine starts with normal dispatch.
    selectionJob.value = scope.launch {
        addonRowState.animateScrollToItem(index)
        runCatching { focusRequesters[index].requestFocus() }
    }
}
