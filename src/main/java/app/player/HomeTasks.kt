/*
 * Suspend helpers for the player and home screens. They load subtitle cues into the view model's
 * state and drop results for a subtitle that is no longer selected. Others scroll a list to a
 * keyed item, request focus after two frames, and poll the player position every 250 ms. The rest
 * fetch catalogs for all watch marks at once and force a release flag after a five-second timeout.
 */
package app.player

import android.util.Log
import androidx.media3.exoplayer.ExoPlayer
import app.focus.requestFocusAfterFrames
import app.home.HomeUiState
import app.home.readFlagState
import app.list.items.LazyListState
import app.metadata.CatalogEntry
import app.sync5.ServerItemId
import app.sync5.ServerWatchMark
import app.sync5.ServerWatcher
import b2.FocusRequester
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.Subtitle
import g1.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

internal suspend fun loadSubtitleCues(
    vm: PlayerViewModel,
    subtitle: Subtitle,
    selectedKey: String,
    clearExisting: Boolean,
) {
    // Sets loading before the fetch and resets timing status and error for the new key; with
    // clearExisting false, the old cues stay visible until the new list replaces them.
    vm._mutableState.update { state ->
        state.copy(
            subtitleCueLoading = true,
            subtitleCueLoadedFor = if (clearExisting) null else state.subtitleCueLoadedFor,
            subtitleCues = if (clearExisting) emptyList() else state.subtitleCues,
            subtitleTimingStatus = null,
            subtitleTimingError = null,
            subtitleTimingKey = selectedKey,
        )
    }
    try {
        val body = fetchSubtitleText(vm, subtitle.url, subtitle.lang, subtitle.headers)
        val cues = LenientSubtitleParser.parseCues(body, subtitle.url)
            .filter { it.text.isNotBlank() }
        // Ignore the result if another subtitle was selected meanwhile
        if (vm._mutableState.value.selectedSubtitle?.let(::subtitleSelectionKey) != selectedKey) return
        vm._mutableState.update {
            it.copy(
                subtitleCues = cues,
                subtitleCueLoading = false,
                subtitleTimingKey = selectedKey,
                subtitleTimingError = if (cues.isEmpty()) {
                    vm.appContext.getString(R.string.subtitle_timing_file_no_lines)
                } else {
                    null
                },
            )
        }
    } catch (error: CancellationException) {
        // Cancellation is rethrown so it is not recorded as a load failure by the Exception branch
        // below.
        throw error
    } catch (error: Exception) {
        // Same staleness check as on success, so a failed older request cannot overwrite the newer
        // selection's state.
        if (vm._mutableState.value.selectedSubtitle?.let(::subtitleSelectionKey) != selectedKey) return
        vm._mutableState.update {
            it.copy(
                subtitleCues = emptyList(),
                subtitleCueLoading = false,
                subtitleTimingKey = selectedKey,
                subtitleTimingError = error.message
                    ?: vm.appContext.getString(R.string.subtitle_timing_load_lines_failed),
            )
        }
    }
}

internal suspend fun scrollToSubtitle(items: List<SubtitleLanguageRailItem>, key: String, enabled: Boolean, listState: LazyListState) {
    if (!enabled) return
    // indexOfFirst gives -1 when no item has the key, and then nothing scrolls.
    val index = items.indexOfFirst { it.key == key }
    if (index >= 0) listState.scrollToIndex(index)
}

internal suspend fun focusWhen(
    flag: MutableState<Boolean>,
    enabled: Boolean,
    onTrue: FocusRequester,
    onFalse: FocusRequester,
) {
    if (enabled) {
        // Setting the flag lets a later disabled call move focus to onFalse; the flag is never
        // cleared here.
        flag.value = true
        requestFocusAfterFrames(frameCount = 2, onTrue)
    } else if (flag.value) {
        requestFocusAfterFrames(frameCount = 2, onFalse)
    }
}

internal suspend fun runWhenLoaded(
    entry: CatalogEntry,
    enabled: Boolean,
    requester: FocusRequester,
    action: () -> Unit,
) {
    if (enabled && entry.items.isNotEmpty()) {
        // The action runs only if requestFocusAfterFrames reports true.
        if (requestFocusAfterFrames(frameCount = 2, requester)) action()
    }
}

internal suspend fun pollPlaybackPosition(
    player: ExoPlayer?,
    active: Boolean,
    callback: MutableState<(Long, Long) -> Unit>,
) {
    val exo = player ?: return
    // active is a plain parameter, so a true value loops until the coroutine is cancelled at
    // delay; the reset below then runs only when active was false.
    while (active) {
        val position = exo.currentPosition.coerceAtLeast(0L)
        // A duration that is zero or negative, as when it is still unknown, is reported as 0.
        val duration = exo.duration.takeIf { it > 0 } ?: 0L
        callback.value(position, duration)
        delay(250)
    }
    callback.value(0L, 0L)
}

internal suspend fun syncMarks(
    scope: CoroutineScope,
    marks: List<Pair<ServerItemId, ServerWatchMark?>>,
    watcher: ServerWatcher,
    includePositives: Boolean,
): List<HomeCatalog> = marks.map { (id, mark) ->
    scope.async { CatalogFetchTask(mark, watcher, id, includePositives) }
}.awaitAll().filterNotNull()

internal suspend fun releaseIfStuck(
    released: MutableState<Boolean>,
    homeState: MutableState<HomeUiState>,
    cwResolved: MutableState<Boolean>,
    catalogsResolved: Boolean,
) {
    delay(5000)
    // If the flag is still unset after five seconds, it logs a state snapshot and forces release.
    if (!released.readFlagState()) {
        val s = homeState.value
        Log.d(
            "HomeGate",
            "RELEASE timeout: isLoading=${s.isLoading} cwResolved=${cwResolved.value} catalogs=$catalogsResolved cwItems=${s.continueWatching.size}",
        )
        released.value = true
    }
}

// Requests focus once more after about one frame if the first attempt throws
internal suspend fun retryFocusRequest(
    shown: Boolean,
    focusRequester: FocusRequester,
) {
    // Nothing is retried once shown is true.
    if (shown) return
    if (runCatching { focusRequester.a() }.isSuccess) return
    delay(16)
    runCatching { focusRequester.a() }
}
