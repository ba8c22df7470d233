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

fun intStateValue(state: MutableState<Int>): Int {
    return state.value
}

/**
 * Maps a row index to a selection. With a filter button, 0 is the filter, 1 is "All" and 2.. is
 * addonKeys[index - 2]. Without one, 0 is "All" and 1.. is addonKeys[index - 1]. An index past the
 * keys selects "All".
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
    focusedIndex.value = index
    // Choosing the filter button changes no addon selection; it only marks the filter chosen and
    // moves focus to it.
    if (hasFilterButton && index == 0) {
        filterSelected.value = true
        coroutineScope.launch { checkAddonEnabled(listState, 0, requesters) }
        return
    }
    filterSelected.value = false
    // Index 0 (or 1 after the filter button) is the "all addons" entry.
    val addonKey = if (hasFilterButton) {
        if (index != 1) addonKeys.getOrNull(index - 2) else null
    } else if (index != 0) {
        addonKeys.getOrNull(index - 1)
    } else {
        null
    }
    onAddonSelected(addonKey)
    // Focusing may scroll and wait a frame, so it runs in a coroutine after the selection
    // callback.
    coroutineScope.launch { checkAddonEnabled(listState, index, requesters) }
}

/**
 * Returns the largest enabled padding, not the sum. Fullscreen always gives 0. In portrait, a
 * non-positive portraitPadding falls back to defaultPadding.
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
    val base = if (isPortrait) portraitPadding.takeIf { it > 0f } ?: defaultPadding else 0f
    return maxOf(base, if (showTop) top else 0f, if (showBottom) bottom else 0f, if (showSide) side else 0f)
}

fun clampToLimit(value: Float, limit: Float, enabled: Boolean): Float {
    // A non-positive limit means no limit, so the value passes through unchanged.
    return if (enabled && !(limit <= 0f)) minOf(value, limit) else value
}

/**
 * Returns false when there is no requester at that index or focus cannot be taken; a failure to
 * focus yields false instead of throwing. The item is scrolled into view first only when it is not
 * among the visible items.
 */
suspend fun checkAddonEnabled(listState: LazyListState, index: Int, requesters: List<FocusRequester>): Boolean {
    val requester = requesters.getOrNull(index) ?: return false
    if (listState.layoutInfo.visibleItemsInfo.none { it.index == index }) {
        listState.scrollToItem(index, 0)
        // Wait one frame so the item is laid out before it is focused.
        withFrameNanos { }
    }
    return runCatching { requester.requestFocus(FocusDirection.Enter) }.getOrDefault(false)
}

/**
 * Picks the position, in ms, where the credits skip lands. Order of preference: the end of a
 * post-credits segment, then a point derived from the credits segment, then a plain percentage of
 * the duration. Segments carry times in seconds, while durationMs is in milliseconds.
 */
fun computeCreditsSkipMs(
    durationMs: Long,
    thresholdPercent: Int,
    segments: List<SkipSegment>,
    mode: NextEpisodeThresholdMode,
    endPercent: Float,
    remainingMinutes: Float
): Long {
    // The threshold is clamped to 80..100. For a 6,000,000 ms title at 90, the fallback is
    // ceil(0.9 × 6,000,000) = 5,400,000 ms.
    val percent = thresholdPercent.coerceIn(80, 100)
    val duration = durationMs.toDouble()
    val fallbackMs = ceil(percent / 100.0 * duration).toLong()
    // Drops segments with non-finite or negative times, with an end not after the start, or with a
    // start at or past the end of the media.
    val validSegments = segments.filter {
        it.startTime.isFinite() && it.endTime.isFinite() &&
            it.startTime >= 0.0 && it.endTime > it.startTime && it.startTime * 1000.0 < duration
    }
    // A credits segment may end up to 1 s past the duration and still count. A segment ending
    // later is ignored.
    val credits = validSegments.filter { it.type == "movie-credits" && it.endTime * 1000.0 <= durationMs + 1000L }
    val creditsStart = credits.minOfOrNull { it.startTime }
    // With no credits segment, every post-credits segment counts. Otherwise only those starting at
    // or after the earliest credits start count.
    val postCredits = validSegments.filter {
        it.type == "post-credits" && (creditsStart == null || it.startTime >= creditsStart)
    }
    if (postCredits.isNotEmpty()) {
        // The latest post-credits end wins, capped at the duration.
        return (postCredits.maxOf { it.endTime } * 1000.0).toLong().coerceAtMost(durationMs)
    }
    if (credits.isEmpty()) {
        return fallbackMs
    }
    val creditsEndMs = (credits.maxOf { it.endTime } * 1000.0).toLong()
    val tailMs = durationMs - creditsEndMs
    // Mode 0 uses a watched percentage, mode 1 a fixed number of minutes before the end.
    val thresholdMs = when (mode.ordinal) {
        0 -> ((1.0 - endPercent.coerceIn(97f, 100f) / 100.0) * duration).toLong()
        1 -> (remainingMinutes.coerceIn(0f, 3.5f) * 60000f).toLong()
        else -> throw NoWhenBranchMatchedException()
    }
    // If more than the threshold remains after the credits end, the skip target is duration minus
    // threshold, but never before the credits end. Otherwise the earliest credits start is used.
    if (tailMs > thresholdMs) {
        return (durationMs - thresholdMs).coerceAtLeast(creditsEndMs)
    }
    return (credits.minOf { it.startTime } * 1000.0).toLong()
}

/**
 * Returns the seconds left for a countdown, or null when the duration is unknown or more than 5 s
 * remain. A position past the end counts as 0 left and still yields 1. For example, 4200 ms left
 * gives 5.
 */
fun remainingSeconds(currentPos: Long, totalDur: Long): Int? {
    if (totalDur <= 0L) {
        return null
    }
    val remaining = (totalDur - currentPos).coerceAtLeast(0L)
    if (remaining > 5000L) {
        return null
    }
    // Rounds up, so 0 < remaining ≤ 1000 ms shows 1, never 0.
    return ceil(remaining / 1000.0).toInt().coerceIn(1, 5)
}

/**
 * A recognised type string wins; matching ignores case and surrounding spaces, using Locale.ROOT.
 * Otherwise type2 decides, with TV treated as SERIES, and anything else gives null.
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
 * False only while loading a non-episode with "try another" shown.
 */
fun allowsAction(isLoading: Boolean, isEpisode: Boolean, showTryAnother: Boolean): Boolean {
    return !isLoading || isEpisode || !showTryAnother
}

/**
 * Null padding means never; a non-positive natural width always fits. For example, 1000 − 40/2 −
 * 300 = 680 ≥ 600 fits.
 */
fun isSpaceAvailable(minPadding: Float?, rowWidth: Float, natural: Float, minWidth: Float): Boolean {
    if (minPadding == null) {
        return false
    }
    if (natural <= 0f) {
        return true
    }
    return rowWidth - minPadding / 2f - minWidth >= natural
}
