/*
 * Suspend action that cancels any job held in the state, calls `i(0)` on the `g1.o1_2` holder, and
 * retries focus on the requester with argument 2, calling `g()` on the `x.k2_2` value before and
 * after.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.ui.detail.AddonRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class ResetJobAndRetryLambda(
    private val cardWidth: x.k2_2,
    private val cardHeight: FocusRequester,
    private val cardCornerRadius: MutableState<Job?>,
    private val cardGradientColors: g1.o1_2
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // A null job in the state skips cancellation.
        cardCornerRadius.value?.cancel()
        cardGradientColors.i(0)
        cardWidth.g()
        AddonRepository.retryFocus(2, cardHeight)
        cardWidth.g()
    }
}
