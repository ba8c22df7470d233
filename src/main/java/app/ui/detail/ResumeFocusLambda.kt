/*
 * Suspending focus restore that waits for the controller's animation. Unless loading, it then
 * focuses firstAction when firstCondition holds, or otherwise secondAction only when
 * secondCondition is false.
 */
package app.ui.detail

import androidx.compose.runtime.MutableState
import animation.AnimationController
import focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

class ResumeFocusLambda(
    private val viewModel: AnimationController,
    private val firstCondition: Boolean,
    private val firstAction: FocusRequester,
    private val secondCondition: Boolean,
    private val secondAction: FocusRequester,
    private val loadingState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.waitForAnimation()

        // Loading is read after the wait, so a load that starts during the animation skips both
        // focus requests.
        if (loadingState.value) return

        if (firstCondition) {
            firstAction.requestFocus()
        } else if (!secondCondition) {
            secondAction.requestFocus()
        }
    }
}
