/*
 * Runs when the delay dialog becomes active and first picks the dialog control that held focus.
 * With no tracks it restores focus to that control after 120 ms. Otherwise it scrolls the track
 * list to the track whose index equals totalMs, or to the first item if none does, and moves focus
 * to the list. Focus requests are wrapped in runCatching so that a failing request does not abort
 * the coroutine.
 */
package app.player

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.applyAudioDelay(
    active: Boolean,
    tracks: List<TrackInfo>,
    listState: LazyListState,
    autoMatchFocused: Boolean,
    autoMatchRequester: FocusRequester,
    streamLangFocused: Boolean,
    streamLangRequester: FocusRequester,
    streamActiveFocused: Boolean,
    streamActiveRequester: FocusRequester,
    sessionFocused: Boolean,
    sessionRequester: FocusRequester,
    resetFocused: Boolean,
    resetRequester: FocusRequester,
    closeFocused: Boolean,
    closeRequester: FocusRequester,
    applyFocused: Boolean,
    applyRequester: FocusRequester,
    defaultRequester: FocusRequester,
    totalMs: Int,
    trackListRequester: FocusRequester,
) {
    if (!active) return

    // The first true flag wins, in this order; with none set, focus falls back to
    // defaultRequester.
    val savedFocusRequester =
        when {
            autoMatchFocused -> autoMatchRequester
            streamLangFocused -> streamLangRequester
            streamActiveFocused -> streamActiveRequester
            sessionFocused -> sessionRequester
            resetFocused -> resetRequester
            closeFocused -> closeRequester
            applyFocused -> applyRequester
            else -> defaultRequester
        }

    // Without tracks, focus goes back to the previously focused control after a short settle delay.
    if (tracks.isEmpty()) {
        kotlinx.coroutines.delay(120)
        runCatching { savedFocusRequester.requestFocus() }
        return
    }

    // e.g. tracks with index 3 and 5 and totalMs 5 give position 1, and no match gives 0.
    val index = tracks.indexOfFirst { it.index == totalMs }.takeIf { it >= 0 } ?: 0

    listState.scrollToItem(index, 0)
    kotlinx.coroutines.delay(120)
    runCatching {
        trackListRequester.requestFocus()
    }
}
