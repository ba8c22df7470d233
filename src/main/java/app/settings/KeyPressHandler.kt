/*
 * Watches Compose key-down events without ever consuming one, because invoke always returns false.
 * A directional key bumps pressCount and clears any pending job and value. The center key passes
 * the current selectedItem, if there is one, to onItemSelected and sets pendingCommit. All five
 * states are owned by the caller.
 */
package app.settings

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.Job

class KeyPressHandler(
    private val onItemSelected: (SettingsCategory) -> Unit,
    private val pressCount: MutableLongState,
    private val pendingJob: MutableState<Job?>,
    private val pendingValue: MutableState<Any?>,
    private val selectedItem: MutableState<SettingsCategory?>,
    private val pendingCommit: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        // A directional key press drops whatever is still pending.
        if (keyEvent.type == KeyEventType.KeyDown && isDirectionalKey(keyEvent.key)) {
            pressCount.longValue = pressCount.longValue + 1L
            // Cancelling before nulling stops a delayed job from still applying a stale value.
            pendingJob.value?.cancel()
            pendingJob.value = null
            pendingValue.value = null
        }
        if (keyEvent.type == KeyEventType.KeyDown && keyEvent.key == Key.DirectionCenter) {
            selectedItem.value?.let { onItemSelected(it) }
            pendingCommit.value = true
        }
        // Returning false lets focus movement and click handling still receive the key.
        return false
    }
}
