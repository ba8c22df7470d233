/*
 * Lifecycle events other than ON_RESUME are ignored, and a resume while the value is null leaves
 * the counter alone. For example, resuming with the value "x" set raises the counter by 1.
 */
package ui.catalog

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.sync2.ComposeHelpers
import runtime.CounterState

// Bumps the counter when the lifecycle resumes while a value is set.
class ResumeObserver(
    val kind: Int,
    val state: MutableState<String?>,
    val callback: CounterState,
) : LifecycleEventObserver {

    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        // Kind 0 and every other kind run identical steps, so the kind has no effect on behaviour
        // here.
        when (kind) {
            0 -> {
                if (event == Lifecycle.Event.ON_RESUME) {
                    val value = state.value
                    if (value != null) {
                        ComposeHelpers.addToState(1, callback)
                    }
                }
            }

            else -> {
                if (event == Lifecycle.Event.ON_RESUME) {
                    val value = state.value
                    if (value != null) {
                        ComposeHelpers.addToState(1, callback)
                    }
                }
            }
        }
    }
}
