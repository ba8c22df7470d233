/*
 * Decides whether a key event selects an appearance entry. Every select-key press down bumps the
 * shared press counter and drops any pending job; a press of the active binding then selects the
 * entry whose mode equals the focused category. It returns true only when onSelect runs.
 */
package app.settings

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import app.util.KeyBindings
import kotlinx.coroutines.Job

class KeyEventHandler(
    private val useAltKeys: Boolean,
    private val onSelect: (AppearanceEntry) -> Unit,
    private val pressCount: MutableLongState,
    private val pendingJob: MutableState<Job?>,
    private val pendingKey: MutableState<Any?>,
    private val focusedItem: MutableState<SettingsCategory?>,
    private val lastFocused: MutableState<SettingsCategory?>,
    private val suppressState: MutableState<Boolean>,
    private val items: ArrayList<AppearanceEntry>
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // This runs before the binding check, so a select key resets the pending state even when
        // the event goes unconsumed.
        if (event.type == KeyEventType.KeyDown && ScreenComposables.isSelectKey(event.key)) {
            pressCount.longValue = pressCount.longValue + 1L
            pendingJob.value?.cancel()
            pendingJob.value = null
            pendingKey.value = null
        }

        val binding = if (useAltKeys) KeyBindings.altBinding else KeyBindings.defaultBinding

        if (event.type != KeyEventType.KeyDown) return false

        if (event.key != binding) return false

        val focused = focusedItem.value
        val isSuppressed = suppressState

        val item = if (focused != null) {
            // A repeat on the lastFocused category while ScreenComposables.isSuppressed reports
            // the shared flag selects nothing.
            if (focused == lastFocused.value && ScreenComposables.isSuppressed(isSuppressed)) {
                null
            } else {
                items.find { it.mode == focused }
            }
        } else {
            null
        }

        if (item != null) {
            onSelect(item)
        } else {
            // With no match the flag is set and returning false leaves the event to other
            // handlers.
            ScreenComposables.setSuppressed(isSuppressed, true)
            return false
        }

        return true
    }
}
