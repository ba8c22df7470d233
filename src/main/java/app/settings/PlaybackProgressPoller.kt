package app.settings

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.delay

/**
 * Tries to give focus to the requester registered for the pending item and,
 * if that does not succeed in time, moves focus on instead.
 */
internal class PlaybackProgressPoller(
    private val playbackRequests: Map<SettingsCategory, FocusRequester>,
    private val focusDispatcher: b2.m_2,
    private val isTextInput: Boolean,
    private val pendingFlow: MutableState<SettingsCategory?>,
) {

    suspend fun run() {
        // With nothing pending, return at once and leave the flow as it is.
        val pending0 = pendingFlow.value ?: return
        delay(120L)
        // Focus attempts are given up after 200 ms.
        val deadline = System.nanoTime() + 200_000_000L
        var focused = false
        while (!focused && System.nanoTime() < deadline) {
            // Look the requester up on every pass, since one may be registered for the item after
            // the loop starts.
            val requester = playbackRequests[pending0]
            focused = if (requester != null) {
                // A requester that throws counts as a failed attempt.
                runCatching { requester.a() }.getOrDefault(false)
            } else {
                false
            }
            if (!focused) {
                // Wait for the next frame before trying again.
                g1.b1.a(coroutineContext).j { }
            }
        }
        if (!focused) {
            (focusDispatcher as b2.r_2).h(if (isTextInput) 6 else 4, true)
        }
        // Cleared whether focus landed or was moved on.
        pendingFlow.value = null
    }
}
