package app.ui.detail

import androidx.compose.ui.focus.FocusRequester
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.delay

/**
 * The screens' focus-retry helper: a requester that is not attached yet (its first pass not laid
 * out) is asked again after about one frame, up to [retries] more times. The other names are the
 * forms its callers use.
 */
object AddonRepository {
    private const val FRAME_MS = 16L

    /** Requests focus on [requester], retrying up to [retries] times a frame apart; true once it takes. */
    @JvmStatic
    suspend fun requestFocus(retries: Int, requester: FocusRequester): Boolean {
        for (attempt in 0..retries) {
            if (attempt > 0) delay(FRAME_MS)
            if (runCatching { requester.requestFocus() }.getOrDefault(false)) return true
        }
        return false
    }

    @JvmStatic
    suspend fun retryFocus(retries: Int, requester: FocusRequester): Boolean = requestFocus(retries, requester)

    @JvmStatic
    suspend fun focusWithRetries(retries: Int, requester: FocusRequester): Boolean = requestFocus(retries, requester)

    /** Waits one frame, so the screen just shown lays out its target, then requests focus. */
    @JvmStatic
    suspend fun requestFocusDelayed(retries: Int, requester: FocusRequester): Boolean {
        delay(FRAME_MS)
        return requestFocus(retries, requester)
    }

    /** [requestFocus] for a lowered coroutine that passes its own continuation. */
    @JvmStatic
    fun launch(retries: Int, requester: FocusRequester, continuation: Continuation<Boolean>): Any? =
        suspend { requestFocus(retries, requester) }.startCoroutineUninterceptedOrReturn(continuation)
}
