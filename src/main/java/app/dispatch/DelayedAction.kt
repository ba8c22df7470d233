package app.dispatch

import app.ui.detail.AddonRepository
import focus.FocusRequester
import kotlinx.coroutines.delay

/**
 * Focus action chosen by [kind]: kind 1 waits briefly and then requests focus on [target] unless
 * [enabled] is set; the other kinds pass [target] to [AddonRepository.focusWithRetries] when
 * [enabled] is set.
 */
class DelayedAction(
    @JvmField val enabled: Boolean,
    @JvmField val target: FocusRequester,
    @JvmField val kind: Int,
) {
    /** Runs the action selected by [kind]. */
    suspend fun run() {
        when (kind) {
            1 -> if (!enabled) {
                // Kind 1 waits 100 ms before requesting focus.
                delay(100L)
                // A failed request is dropped, so run never throws from here.
                try {
                    target.requestFocus()
                } catch (e: Exception) {
                    // a failed focus request is ignored
                }
            }
            else -> if (enabled) {
                // The other kinds retry focus through the repository, with 2 as the first
                // argument.
                AddonRepository.focusWithRetries(2, target)
            }
        }
    }
}
