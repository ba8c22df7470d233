/*
 * Runs onSelect for CENTER or onBack for BACK when enabled, returning whether the event was
 * consumed; events whose action type is not 2 are ignored.
 */
package app.ui.detail

import app.input.KeyBindings
import app.input.KeyCodeMapper
import app.input.KeyEventWrapper

internal class KeyEventHandler(
    private val selectEnabled: Boolean,
    private val onSelect: () -> Unit,
    private val backEnabled: Boolean,
    private val suppressBack: Boolean,
    private val onBack: () -> Unit,
) : (KeyEventWrapper) -> Boolean {
    override fun invoke(wrapper: KeyEventWrapper): Boolean {
        val event = wrapper.event
        if (KeyCodeMapper.actionType(event) != 2) return false
        return when (KeyCodeMapper.keyBinding(event.keyCode)) {
            KeyBindings.CENTER -> selectEnabled.also { if (it) onSelect() }
            // The event is consumed whenever backEnabled is true, even when suppressBack skips
            // onBack.
            KeyBindings.BACK -> backEnabled.also { if (it && !suppressBack) onBack() }
            else -> false
        }
    }
}
