/*
 * Consumes a pending AuthResponse request by scrolling to its matching requester and focusing it,
 * but only when enabled is true and that response's own flag allows it.
 */
package app.player

import androidx.compose.runtime.MutableState
import app.ui.detail.AddonRepository
import app.focus.FocusRequester
import kotlinx.coroutines.delay

internal class TrackSwitchJob(
    private val enabled: Boolean,
    private val flag0: Boolean,
    private val flag1: Boolean,
    private val flag2: Boolean,
    private val flag3: Boolean,
    private val flag4: Boolean,
    private val flag5: Boolean,
    private val target0: FocusRequester,
    private val target1: FocusRequester,
    private val target2: FocusRequester,
    private val target3: FocusRequester,
    private val target4: FocusRequester,
    private val target5: FocusRequester,
    private val target6: FocusRequester,
    private val stateHolder: MutableState<AuthResponse?>
) {
    suspend fun run() {
        if (!enabled) return
        val request = stateHolder.value ?: return

        // Both when expressions list every response with no else, so a new response value needs a
        // flag and a target added here.
        val allowed = when (request) {
            AuthResponse.READY_VISIBLE -> flag0
            AuthResponse.WARMING_VISIBLE -> flag1
            AuthResponse.LOADING_VISIBLE -> flag2
            AuthResponse.LOADING_FINISHED -> flag3
            AuthResponse.LOADING_FAILED -> flag4
            AuthResponse.NEEDS_SETTINGS -> flag5
            AuthResponse.TRANSCODING -> true
        }
        // A disallowed request returns early and leaves stateHolder set.
        if (!allowed) return

        val focusTarget = when (request) {
            AuthResponse.READY_VISIBLE -> target0
            AuthResponse.WARMING_VISIBLE -> target1
            AuthResponse.LOADING_VISIBLE -> target2
            AuthResponse.LOADING_FINISHED -> target3
            AuthResponse.LOADING_FAILED -> target4
            AuthResponse.NEEDS_SETTINGS -> target5
            AuthResponse.TRANSCODING -> target6
        }

        // The scroll call comes after the first delay, and the focus request comes after the
        // second.
        delay(80)
        AddonRepository.scrollToTarget(2, focusTarget)
        delay(200)
        // Focus errors are swallowed, so the request is still cleared below.
        try {
            focusTarget.requestFocus()
        } catch (_: Throwable) {
        }
        // Clearing marks the request as handled; a cancellation during either delay skips this
        // line.
        stateHolder.value = null
    }
}
