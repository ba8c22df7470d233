/*
 * Helpers and composables for a TV player's sources panel and its stream-info side panel.
 * addonFilterRow shows a row with an optional settings button, an "All" chip and one chip per
 * addon key, and keeps the current position in shared state. Left and right D-pad presses go
 * through setSelectedAddonIndex, which reports the chosen key and then scrolls and focuses through
 * checkAddonEnabled. computeCreditsSkipMs and remainingSeconds are pure millisecond calculations,
 * and the padding and width helpers are plain arithmetic. The StreamUiKt object forwards calls
 * that carry a composer and flags to the top-level functions.
 */
package app.player

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import app.playback.SkipSegment
import com.sysalin.tv.data.local.NextEpisodeThresholdMode
import com.sysalin.tv.domain.model.ContentType
import java.util.Locale
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.FilterChip
import androidx.tv.material3.Icon
import androidx.tv.material3.LocalContentColor
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.addons.AddonOption
import app.theme.ColorsLocal
import app.theme.CornerRadii
import app.theme.LayoutTokenDefaults
import app.theme.LocalFocusBorder
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.Stream
import java.util.concurrent.atomic.AtomicLong

/**
 * Reading the value during composition subscribes the caller, so used as a LaunchedEffect key it
 * restarts the effect whenever the position changes.
 */
fun intStateValue(state: MutableState<Int>): Int {
    return state.value
}

/**
 * Positions: with the filter button, 0 is the button, 1 is All and 2 onward are addonKeys; without
 * it, 0 is All and 1 onward are addonKeys. The state is updated first, then focus moves in a
 * coroutine.
 */
fun setSelectedAddonIndex(
    hasFilterButton: Boolean,
    coroutineScope: CoroutineScope,
    addonKeys: List<String>,
    onAddonSelected: (String?) -> Unit,
    focusedIndex: MutableState<Int>,
    filterSelected: MutableState<Boolean>,
    listState: LazyListState,
    requesters: List<FocusRequester>,
    index: Int
) {
    // Set for every index, including the filter button, so the scroll effect keyed on this value
    // follows the move.
    focusedIndex.value = index
    // The filter button selects no addon. It only marks filterSelected, which stops the
    // selectedAddon effect from pulling the position back, and it never calls onAddonSelected.
    if (hasFilterButton && index == 0) {
        filterSelected.value = true
        coroutineScope.launch { checkAddonEnabled(listState, 0, requesters) }
        return
    }
    // Any other position clears the mark, so later selectedAddon changes can reposition focus
    // again.
    filterSelected.value = false
    // Index 0 (or 1 after the filter button) is the "all addons" entry.
    val addonKey = if (hasFilterButton) {
        // With the filter button, index 2 maps to addonKeys[0]. An index past the list also yields
        // null through getOrNull and so acts as All.
        if (index != 1) addonKeys.getOrNull(index - 2) else null
    } else if (index != 0) {
        // Without the filter button, index 1 maps to addonKeys[0].
        addonKeys.getOrNull(index - 1)
    } else {
        null
    }
    // The callback runs before the focus move is launched, so the caller learns of the choice even
    // when focusing fails.
    onAddonSelected(addonKey)
    // Launched because scrolling and waiting a frame both suspend.
    coroutineScope.launch { checkAddonEnabled(listState, index, requesters) }
}

/**
 * Example: portrait with portraitPadding 0, defaultPadding 16, top 24 shown, bottom 40 hidden and
 * side 8 shown gives max(16, 24, 0, 8) = 24.
 */
fun maxPaddingValue(
    isFullscreen: Boolean,
    isPortrait: Boolean,
    portraitPadding: Float,
    defaultPadding: Float,
    showTop: Boolean,
    top: Float,
    showBottom: Boolean,
    bottom: Float,
    showSide: Boolean,
    side: Float
): Float {
    if (isFullscreen) {
        return 0f
    }
    // A non-positive portrait padding falls back to defaultPadding. Landscape has no base.
    val base = if (isPortrait) portraitPadding.takeIf { it > 0f } ?: defaultPadding else 0f
    return maxOf(base, if (showTop) top else 0f, if (showBottom) bottom else 0f, if (showSide) side else 0f)
}

/**
 * A limit of 0 or below means no cap: (120, 100, true) gives 100, but (120, 0, true) gives 120.
 */
fun clampToLimit(value: Float, limit: Float, enabled: Boolean): Float {
    return if (enabled && !(limit <= 0f)) minOf(value, limit) else value
}

/**
 * Brings the item at index into view and asks its requester for focus, returning whether focus was
 * granted. An index with no requester returns false without scrolling.
 */
suspend fun checkAddonEnabled(listState: LazyListState, index: Int, requesters: List<FocusRequester>): Boolean {
    val requester = requesters.getOrNull(index) ?: return false
    // Scrolls only when the item is not among the visible items, so a chip already on screen gets
    // focus without the row jumping.
    if (listState.layoutInfo.visibleItemsInfo.none { it.index == index }) {
        listState.scrollToItem(index, 0)
        // Wait one frame so the item is laid out before it is focused.
        withFrameNanos { }
    }
    // Any exception from requestFocus becomes false instead of propagating.
    return runCatching { requester.requestFocus(FocusDirection.Enter) }.getOrDefault(false)
}

/**
 * Returns the playback position, in ms, at which the title counts as finished. Segment times are
 * in seconds and are multiplied by 1000. Without usable credits segments, the result is a
 * percentage of the duration.
 */
fun computeCreditsSkipMs(
    durationMs: Long,
    thresholdPercent: Int,
    segments: List<SkipSegment>,
    mode: NextEpisodeThresholdMode,
    endPercent: Float,
    remainingMinutes: Float
): Long {
    // Clamped to 80–100, so 70 acts as 80. Example: 90 on a 6,000,000 ms title gives a fallback of
    // 5,400,000 ms.
    val percent = thresholdPercent.coerceIn(80, 100)
    val duration = durationMs.toDouble()
    val fallbackMs = ceil(percent / 100.0 * duration).toLong()
    // Keeps only segments with finite, non-negative starts, a positive length and a start before
    // the end of the media.
    val validSegments = segments.filter {
        it.startTime.isFinite() && it.endTime.isFinite() &&
            it.startTime >= 0.0 && it.endTime > it.startTime && it.startTime * 1000.0 < duration
    }
    // Credits may end at most 1000 ms past the duration. Segments ending later are dropped.
    val credits = validSegments.filter { it.type == "movie-credits" && it.endTime * 1000.0 <= durationMs + 1000L }
    val creditsStart = credits.minOfOrNull { it.startTime }
    // Post-credits segments count only if they start at or after the earliest credits start, or
    // when there are no credits.
    val postCredits = validSegments.filter {
        it.type == "post-credits" && (creditsStart == null || it.startTime >= creditsStart)
    }
    if (postCredits.isNotEmpty()) {
        // Post-credits take precedence over everything else: the result is their latest end,
        // capped at the duration.
        return (postCredits.maxOf { it.endTime } * 1000.0).toLong().coerceAtMost(durationMs)
    }
    if (credits.isEmpty()) {
        return fallbackMs
    }
    val creditsEndMs = (credits.maxOf { it.endTime } * 1000.0).toLong()
    // tailMs is the media left after the last credits segment ends.
    val tailMs = durationMs - creditsEndMs
    // Mode 0 uses a watched percentage, mode 1 a fixed number of minutes before the end.
    val thresholdMs = when (mode.ordinal) {
        // endPercent is clamped to 97–100, so the threshold is at most 3% of the duration.
        // Example: 98 on 6,000,000 ms gives 120,000 ms.
        0 -> ((1.0 - endPercent.coerceIn(97f, 100f) / 100.0) * duration).toLong()
        // Minutes are clamped to 0–3.5, so the threshold is at most 210,000 ms. Example: 2 gives
        // 120,000 ms.
        1 -> (remainingMinutes.coerceIn(0f, 3.5f) * 60000f).toLong()
        else -> throw NoWhenBranchMatchedException()
    }
    // Example: duration 6,000,000, credits ending at 5,700,000, threshold 120,000. The tail of
    // 300,000 exceeds the threshold, so the result is max(5,880,000, 5,700,000) = 5,880,000.
    if (tailMs > thresholdMs) {
        return (durationMs - thresholdMs).coerceAtLeast(creditsEndMs)
    }
    // Here the credits run close to the end, so the result is the earliest credits start. Example:
    // a start of 5,820 s gives 5,820,000 ms.
    return (credits.minOf { it.startTime } * 1000.0).toLong()
}

/**
 * Gives a whole-second countdown from 5 to 1 during the last 5000 ms, and null otherwise. A zero
 * or negative duration also gives null.
 */
fun remainingSeconds(currentPos: Long, totalDur: Long): Int? {
    if (totalDur <= 0L) {
        return null
    }
    // A position past the end counts as 0 remaining, which the clamp below still shows as 1.
    val remaining = (totalDur - currentPos).coerceAtLeast(0L)
    if (remaining > 5000L) {
        return null
    }
    // Rounded up, so 4,001 ms shows 5 and 1 ms shows 1.
    return ceil(remaining / 1000.0).toInt().coerceIn(1, 5)
}

/**
 * The text type wins when it matches after trimming and lowercasing with Locale.ROOT. Only a null
 * or unrecognised text lets the enum decide, with TV mapped to SERIES and anything else to null.
 */
fun parseContentType(type: String?, type2: ContentType?): ContentType? {
    when (type?.trim()?.lowercase(Locale.ROOT)) {
        "series", "tvshow", "tv", "show" -> return ContentType.SERIES
        "film", "movie" -> return ContentType.MOVIE
    }
    return when (type2) {
        ContentType.MOVIE -> ContentType.MOVIE
        ContentType.SERIES, ContentType.TV -> ContentType.SERIES
        else -> null
    }
}

/**
 * False only when loading, not an episode and try-another is shown. Every other combination allows
 * the action.
 */
fun allowsAction(isLoading: Boolean, isEpisode: Boolean, showTryAnother: Boolean): Boolean {
    return !isLoading || isEpisode || !showTryAnother
}

/**
 * Checks whether natural fits after half of minPadding and minWidth are taken from the row.
 * Example: row 400, padding 40 and min 100 leave 280, so 280 fits and 281 does not.
 */
fun isSpaceAvailable(minPadding: Float?, rowWidth: Float, natural: Float, minWidth: Float): Boolean {
    if (minPadding == null) {
        return false
    }
    if (natural <= 0f) {
        // A non-positive natural width always fits.
        return true
    }
    return rowWidth - minPadding / 2f - minWidth >= natural
}

/**
 * focusedIndex and requesters share one numbering: the filter button at 0 when onFilterClick is
 * given, then All, then one chip per ordered key. hasFilter only changes the button's look.
 */
@Composable
fun addonFilterRow(
    addons: List<String>,
    addonNames: List<AddonOption>,
    selectedAddon: String?,
    hasFilter: Boolean,
    onFilterClick: (() -> Unit)?,
    onAddonSelected: (String?) -> Unit,
    focusRequesters: List<FocusRequester>?,
    addonKeys: List<String>?,
    onMoreClick: (() -> Unit)? = null,
    onMoreSelected: (String?) -> Unit = {},
    listState: LazyListState,
    label: String
) {
    // In right-to-left layouts the physical left and right keys swap meaning in the key handler.
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    val addonsById = addonNames.associateBy { it.id }
    // Installed addons first, then any other known addon ids in their own order.
    val orderedKeys = addonKeys ?: remember(addons, addonNames) {
        // Rebuilt only when addons or addonNames change. A caller-supplied addonKeys skips this
        // completely.
        buildList {
            addAll(addons)
            for (addon in addonNames) {
                if (!contains(addon.id)) {
                    add(addon.id)
                }
            }
        }
    }
    val hasFilterButton = onFilterClick != null
    // The filter and All requesters live as long as the composable.
    val filterRequester = remember { FocusRequester() }
    val allRequester = remember { FocusRequester() }
    // Cached by key, so a key keeps its requester when the order is rebuilt, and new keys get
    // fresh ones.
    val requesterCache = remember { mutableMapOf<String, FocusRequester>() }
    // A caller list replaces this one and must hold one requester per position, counting the
    // filter button when present, because chips index into it directly.
    val requesters = focusRequesters ?: remember(orderedKeys) {
        buildList {
            if (hasFilterButton) {
                add(filterRequester)
            }
            add(allRequester)
            for (key in orderedKeys) {
                add(requesterCache.getOrPut(key) { FocusRequester() })
            }
        }
    }
    // True while focus is anywhere inside the row.
    val rowFocused = remember { mutableStateOf(false) }
    val filterSelected = remember { mutableStateOf(false) }
    // Starts at the selected key's index plus the offset of the leading entries. A key not in the
    // list gives indexOf -1, which the floor turns into the All position. Example with the filter
    // button: the key at index 2 starts at 4.
    val focusedIndex = remember {
        mutableStateOf(
            if (hasFilterButton) {
                if (selectedAddon == null) 1 else (orderedKeys.indexOf(selectedAddon) + 2).coerceAtLeast(1)
            } else {
                if (selectedAddon == null) 0 else (orderedKeys.indexOf(selectedAddon) + 1).coerceAtLeast(0)
            }
        )
    }
    // Resyncs the position when the selection or order changes, and moves focus only if the row
    // already holds it. The position is left alone while the filter button is the current choice.
    LaunchedEffect(selectedAddon, orderedKeys) {
        if (filterSelected.value) {
            return@LaunchedEffect
        }
        val index = if (hasFilterButton) {
            if (selectedAddon == null) 1 else (orderedKeys.indexOf(selectedAddon) + 2).coerceAtLeast(1)
        } else {
            if (selectedAddon == null) 0 else (orderedKeys.indexOf(selectedAddon) + 1).coerceAtLeast(0)
        }
        focusedIndex.value = index
        if (rowFocused.value) {
            checkAddonEnabled(listState, index, requesters)
        }
    }
    val coroutineScope = rememberCoroutineScope()
    // Incremented once for each accepted left or right move.
    val keyPressCount = remember { AtomicLong(0L) }
    // Only scrolls while the row is unfocused. While it is focused, setSelectedAddonIndex and the
    // focus handler do the scrolling.
    LaunchedEffect(intStateValue(focusedIndex)) {
        if (!rowFocused.value) {
            listState.animateScrollToItem(focusedIndex.value)
        }
    }
    LaunchedEffect(selectedAddon, orderedKeys) {
        // A selected addon that is no longer listed falls back to "all".
        if (selectedAddon != null && selectedAddon !in orderedKeys) {
            // Resetting to the All position calls onAddonSelected(null).
            setSelectedAddonIndex(
                hasFilterButton, coroutineScope, orderedKeys, onAddonSelected, focusedIndex, filterSelected,
                listState, requesters, if (hasFilterButton) 1 else 0
            )
        }
    }
    LazyRow(
        modifier = Modifier
            .onFocusChanged { state ->
                val gained = state.hasFocus && !rowFocused.value
                rowFocused.value = state.hasFocus
                if (gained) {
                    // Entering the row sends focus to the remembered position, not to whichever
                    // chip focus search reached.
                    coroutineScope.launch { checkAddonEnabled(listState, focusedIndex.value, requesters) }
                }
            }
            .onKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) {
                    // Only key-down acts. Key-up is passed on.
                    return@onKeyEvent false
                }
                val forward = if (isRtl) Key.DirectionLeft else Key.DirectionRight
                val backward = if (isRtl) Key.DirectionRight else Key.DirectionLeft
                // Example: 3 keys with the filter button give positions 0..4. Without the button
                // they give 0..3.
                val lastIndex = orderedKeys.size + if (hasFilterButton) 1 else 0
                val target = when (event.key) {
                    forward -> focusedIndex.value + 1
                    backward -> focusedIndex.value - 1
                    Key.DirectionUp -> {
                        // Up is consumed only when onMoreClick exists. Otherwise normal focus
                        // search handles it.
                        onMoreClick?.invoke()
                        return@onKeyEvent onMoreClick != null
                    }
                    else -> return@onKeyEvent false
                }
                // Moves past either end are consumed, so left and right never take focus out of
                // the row.
                if (target !in 0..lastIndex) {
                    return@onKeyEvent true
                }
                keyPressCount.incrementAndGet()
                // Arrow moves select as they go, so each step calls onAddonSelected, not just a
                // click.
                setSelectedAddonIndex(
                    hasFilterButton, coroutineScope, orderedKeys, onAddonSelected, focusedIndex, filterSelected,
                    listState, requesters, target
                )
                true
            },
        state = listState,
        contentPadding = PaddingValues(
            horizontal = LayoutTokenDefaults.spacing.medium,
            vertical = LayoutTokenDefaults.spacing.small
        ),
        horizontalArrangement = Arrangement.spacedBy(LayoutTokenDefaults.spacing.large)
    ) {
        if (onFilterClick != null) {
            item {
                // filterSelected is set before onFilterClick runs, so a selection change it causes
                // does not pull the position back to a chip.
                actionButton(
                    isEnabled = hasFilter,
                    onClick = {
                        filterSelected.value = true
                        focusedIndex.value = 0
                        onFilterClick()
                    },
                    focusRequester = requesters[0],
                    onFocusChanged = { focused ->
                        if (focused) {
                            // Focusing the button reports no addon to onMoreSelected.
                            onMoreSelected(null)
                        }
                    },
                    onPositioned = {},
                    modifier = Modifier
                )
            }
        }
        // Addon chips start one position after this.
        val allIndex = if (hasFilterButton) 1 else 0
        item {
            // All shows as selected only when no addon is chosen and the filter button is not the
            // current choice.
            FilterChip(
                selected = selectedAddon == null && !filterSelected.value,
                onClick = {
                    filterSelected.value = false
                    focusedIndex.value = allIndex
                    onAddonSelected(null)
                },
                modifier = Modifier.focusRequester(requesters[allIndex])
            ) {
                Text(text = "All")
            }
        }
        itemsIndexed(orderedKeys) { i, key ->
            val position = allIndex + 1 + i
            // position matches both the requesters index and the focusedIndex value for this key.
            // Keys that are not in addons are shown but disabled.
            FilterChip(
                selected = selectedAddon == key,
                onClick = {
                    filterSelected.value = false
                    focusedIndex.value = position
                    onAddonSelected(key)
                },
                modifier = Modifier
                    .focusRequester(requesters[position])
                    .onFocusChanged {
                        if (it.isFocused) {
                            // Focus alone reports the key to onMoreSelected. Selection still takes
                            // a click or an arrow move.
                            onMoreSelected(key)
                        }
                    },
                enabled = key in addons
            ) {
                // Falls back to the raw key when no AddonOption has that id.
                Text(text = addonsById[key]?.name ?: key)
            }
        }
    }
}

/**
 * Settings-icon button whose colours and border show isEnabled as active or inactive. It reports
 * every focus change to the caller.
 */
@Composable
fun actionButton(
    isEnabled: Boolean,
    onClick: () -> Unit,
    focusRequester: FocusRequester,
    onFocusChanged: (Boolean) -> Unit,
    onPositioned: () -> Unit,
    modifier: Modifier
) {
    // Drives only the icon tint. The caller receives the same value through onFocusChanged.
    val isFocused = remember { mutableStateOf(false) }
    Button(
        onClick = onClick,
        modifier = modifier
            .focusRequester(focusRequester)
            .onGloballyPositioned { onPositioned() }
            .onFocusChanged {
                isFocused.value = it.isFocused
                onFocusChanged(it.isFocused)
            }
            .focusProperties { canFocus = true },
        scale = ButtonDefaults.scale(focusedScale = 1.05f),
        shape = ButtonDefaults.shape(shape = RoundedCornerShape(CornerRadii.small)),
        colors = ButtonDefaults.colors(
            containerColor = if (isEnabled) {
                Color(ColorsLocal.current.accent.toULong()).copy(alpha = 0.22f)
            } else {
                Color.White.copy(alpha = 0.08f)
            },
            contentColor = if (isEnabled) Color.White else Color.White.copy(alpha = 0.7f),
            focusedContainerColor = if (isEnabled) Color(ColorsLocal.current.accent.toULong()) else Color.White,
            focusedContentColor = if (isEnabled) ColorsLocal.current.textPrimary else Color.Black
        ),
        border = ButtonDefaults.border(
            border = Border(
                border = BorderStroke(
                    1.dp,
                    if (isEnabled) {
                        Color(ColorsLocal.current.accent.toULong()).copy(alpha = 0.45f)
                    } else {
                        Color.White.copy(alpha = 0.12f)
                    }
                ),
                shape = RoundedCornerShape(CornerRadii.small)
            ),
            focusedBorder = Border(
                border = LocalFocusBorder.current.stroke(LayoutTokenDefaults.spacing.borderWidth),
                shape = RoundedCornerShape(CornerRadii.small)
            )
        ),
        contentPadding = PaddingValues(horizontal = 14.dp, vertical = 6.dp)
    ) {
        Icon(
            imageVector = Icons.Default.Settings,
            contentDescription = null,
            tint = if (isEnabled || isFocused.value) {
                // The icon of an inactive button is dimmed to 70% alpha, except while it is
                // focused.
                LocalContentColor.current
            } else {
                LocalContentColor.current.copy(alpha = 0.7f)
            }
        )
    }
}

/**
 * Side panel with a toggle button above the stream info. isRemuxing drops the scrim and skips the
 * automatic focus request.
 */
@Composable
fun streamInfoDialog(
    visible: Boolean,
    onClose: () -> Unit,
    info: PlayerMetadata,
    mediaInfo3Lines: Boolean,
    isRemuxing: Boolean,
    onToggleHud: () -> Unit,
    modifier: Modifier
) {
    val focusRequester = remember { FocusRequester() }
    // Both flags reset whenever visible changes, so reopening the panel focuses the toggle again.
    val toggleFocused = remember(visible) { mutableStateOf(false) }
    val focusRequested = remember(visible) { mutableStateOf(false) }
    // Waits one frame so the button is placed, then requests focus. focusRequested becomes true
    // only on success, which ends further attempts.
    LaunchedEffect(visible, isRemuxing, focusRequested.value) {
        if (visible && !isRemuxing && !focusRequested.value) {
            withFrameNanos { }
            focusRequested.value = runCatching { focusRequester.requestFocus(FocusDirection.Enter) }
                .getOrDefault(false)
        }
    }
    val panelModifier = modifier.onPreviewKeyEvent { event ->
        // While the HUD is hidden, a key press brings focus back to the toggle button.
        if (isRemuxing && !toggleFocused.value && event.type == KeyEventType.KeyDown) {
            // The press is consumed, so it only moves focus.
            focusRequester.requestFocus()
            true
        } else {
            false
        }
    }
    PlayerSidePanel(
        visible = visible,
        onDismiss = onClose,
        modifier = panelModifier,
        showScrim = !isRemuxing,
        contentPadding = PaddingValues(horizontal = LayoutTokenDefaults.tokens.sidePanel.outer.dp, vertical = 36.dp)
    ) {
        Column {
            // The toggle's active look follows mediaInfo3Lines. Its focus feeds toggleFocused for
            // the key handler above.
            actionButton(
                isEnabled = mediaInfo3Lines,
                onClick = onToggleHud,
                focusRequester = focusRequester,
                onFocusChanged = { toggleFocused.value = it },
                onPositioned = {},
                modifier = Modifier
            )
            Spacer(modifier = Modifier.height(LayoutTokenDefaults.spacing.large))
            streamInfoContent(info)
        }
    }
}

/** The sources panel's pieces as lowered callers name them, their composer and flags last (ScreenOptionsComposable). */
object StreamUiKt {
    /** [app.player.addonFilterRow] as its restart lambda calls it; [changed] and [defaults] are the caller's flags. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun addonFilterRow(addons: List<String>, addonNames: List<AddonOption>, selectedAddon: String?, hasFilter: Boolean,
        onFilterClick: (() -> Unit)?, onAddonSelected: (String?) -> Unit, focusRequesters: List<FocusRequester>?, addonKeys: List<String>?,
        onMoreClick: (() -> Unit)?, onMoreSelected: (String?) -> Unit, listState: f0.i0_2, label: String, composer: Composer, changed: Int, defaults: Int) {
        // Arguments pass through in the same order. composer, changed and defaults are not
        // forwarded.
        app.player.addonFilterRow(addons, addonNames, selectedAddon, hasFilter, onFilterClick, onAddonSelected, focusRequesters, addonKeys,
            onMoreClick, onMoreSelected, listState, label)
    }

    /** [app.player.streamInfoDialog] as its restart lambda (RowLambda) calls it; [changed] is the caller's flags. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun streamInfoDialog(visible: Boolean, onClose: () -> Unit, info: PlayerMetadata, mediaInfo3Lines: Boolean, isRemuxing: Boolean,
        onToggleHud: () -> Unit, modifier: app.ui.modifier.ModifierChain, composer: Composer, changed: Int) {
        // modifier is cast to Modifier before the call.
        app.player.streamInfoDialog(visible, onClose, info, mediaInfo3Lines, isRemuxing, onToggleHud, modifier as Modifier)
    }

    /** [app.player.infoRow] as StringArgAction (modes 0 and 1) calls it: flags first, then [label], [value] and [modifier]. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun infoRow(changed: Int, defaults: Int, composer: Composer, label: String, value: String?, modifier: ui.Modifier2) {
        // Arguments are passed as label, value and modifier. The flags and composer are dropped.
        app.player.infoRow(label, value, modifier as Modifier)
    }
}
