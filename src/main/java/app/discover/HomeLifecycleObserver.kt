/*
 * Reacts to resume and pause of the host lifecycle by updating shared Compose state flags. On
 * resume it either raises resumeSignal for a flagged screen, or launches the initial load when
 * nothing has loaded and no refresh is suppressed or pending. Otherwise it consumes the pending
 * refresh. On pause it clears isResumed and releases the current search job, if there is one.
 */
package app.discover

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.player.ImageTask
import controls.AddonManager
import controls.ClickHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HomeLifecycleObserver(
    val viewModel: CatalogViewModel,
    val pendingRefresh: MutableState<Boolean>,
    val scope: CoroutineScope,
    val currentSearchJob: AddonManager?,
    val isResumed: MutableState<Boolean>,
    val wasFlagged: MutableState<Boolean>,
    val resumeSignal: MutableState<Boolean>,
    val resumeConsumed: MutableState<Boolean>,
    val hasLoaded: MutableState<Boolean>,
    val loadAction: MutableState<Boolean>
) : LifecycleEventObserver {
    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        if (event == Lifecycle.Event.ON_RESUME) {
            isResumed.value = true
            if (wasFlagged.value) {
                resumeSignal.value = true
                resumeConsumed.value = false
            } else if (!viewModel.suppressResumeRefresh && !pendingRefresh.value) {
                if (!hasLoaded.value) {
                    // ImageTask is a compiled suspend block that runs with the scope as receiver
                    scope.launch(block = ImageTask(loadAction, null) as suspend CoroutineScope.() -> Unit)
                }
            } else {
                // Clearing it here makes a pending refresh skip only this one resume.
                pendingRefresh.value = false
            }
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            isResumed.value = false
            if (currentSearchJob != null) {
                (currentSearchJob as ClickHandler).release()
            }
        }
    }
}
