/*
 * Lifecycle observer for the detail screen: ON_CREATE sends DetailScreenEvent.OPENED to the view
 * model, and ON_RESUME sets loadingFlag to true when enabled is set and resumeFlag holds true.
 */
package app.ui.detail

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleStateObserver(
    private val viewModel: MetaDetailsViewModel,
    private val enabled: Boolean,
    private val resumeFlag: MutableState,
    private val loadingFlag: MutableState,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> viewModel.onScreenEvent(DetailScreenEvent.OPENED)
            Lifecycle.Event.ON_RESUME -> {
                // resumeFlag must hold a Boolean, or this cast throws.
                if (enabled && resumeFlag.value as Boolean) {
                    loadingFlag.value = true
                }
            }
            else -> Unit
        }
    }
}
