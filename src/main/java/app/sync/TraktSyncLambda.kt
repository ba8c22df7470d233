/*
 * Holds two private suspend helpers for progress loading and player focus. syncTrakt fetches
 * playback items and loads each one concurrently in the given scope, returning the non-null
 * results. focusWhenReady reads the current player and skip-marker state and moves focus to one of
 * two targets only when nothing else should hold it.
 */
package app.sync

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.player.AutoPlayConfig
import app.player.PlayerUiState
import app.player.SkipMarkerState
import app.player.compactPaddingDp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay

private suspend fun syncTrakt(
    scope: CoroutineScope,
    service: TraktProgressService,
    type: String,
    flag: Boolean,
    query: String,
    kind: Int,
): List<Any>? {
    // A null playback response makes the whole call return null, unlike an empty list of items.
    val playback = service.fetchPlaybackItems(type, flag, query) ?: return null
    val jobs = playback.map { item ->
        scope.async { WatchProgressLoader(service, item, kind) }
    }
    // Results keep the order of the playback items; awaitAll fails if any single load fails.
    return jobs.awaitAll().filterNotNull()
}

private suspend fun focusWhenReady(
    flag: Boolean,
    first: FocusRequester,
    second: FocusRequester,
    skipState: MutableState<SkipMarkerState>,
    playerState: MutableState<PlayerUiState>,
) {
    // Each early return leaves focus unchanged.
    if (flag) return

    val paddingDp = compactPaddingDp

    if (skipState.value.isVisible()) return

    val uiState = playerState.value
    if (uiState.error != null) return
    if (uiState.isLoading) return
    // Hidden controls focus the second target; visible controls focus the first once no panel is open
    if (!uiState.showControls) {
        val hasRetryPollError = uiState.retryPollError != null && !uiState.isRetryPollErrorDismissed
        // Focus on the second target is also skipped while an AutoPlayConfig is set.
        val needsRetry = uiState.autoPlay is AutoPlayConfig
        if (!hasRetryPollError && !needsRetry) {
            try {
                // Exceptions from the focus call are swallowed so that a failed focus attempt
                // never escapes this function.
                second.a()
            } catch (e: Exception) {
            }
        }
        return
    }
    if (
        uiState.showAudioDialog ||
        uiState.showSubtitleDialog ||
        uiState.showSpeedDialog ||
        uiState.showEpisodesPanel ||
        uiState.showSourcesPanel ||
        uiState.showInfoPanel ||
        uiState.showSubtitleStyleDialog ||
        uiState.showSubtitleDelayDialog ||
        uiState.showMoreDialog
    ) {
        return
    }
    // Waits 250 ms before focusing the first target; the state checks above run before the wait,
    // not after it.
    delay(250)
    try {
        first.a()
    } catch (e: Exception) {
    }
}
