package app.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.ui.detail.AddonRepository
import kotlinx.coroutines.CoroutineScope

/** Requests focus on the stored requester only when both flags are set and the state holds true. */
class DelayedAnimationRunner(
    val enabled: Boolean,
    val active: Boolean,
    val animation: FocusRequester,
    val visibleState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The state is read once when this runs. A later change to it does not request focus again.
     */
    override suspend fun invoke(p1: CoroutineScope) { if (!enabled || !active || !visibleState.value) return; AddonRepository.requestFocus(0, animation) }
}
