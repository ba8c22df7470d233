/*
 * Applies accessibility semantics or focus rules chosen by kind, using two booleans fixed at
 * construction. Kinds 0, 1 and any other value expect a SemanticsPropertyReceiver and kind 2 a
 * FocusProperties, so a mismatched argument throws ClassCastException.
 */
package app.settings

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState

class SemanticsCallback(
    private val kind: Int,
    private val enabled: Boolean,
    private val checked: Boolean
) : Function1<Any?, Unit> {
    override fun invoke(obj: Any?) {
        when (kind) {
            // Switch role; it is marked disabled only when enabled is false, and its on/off state
            // follows checked.
            0 -> {
                val eve = obj as SemanticsPropertyReceiver
                if (!enabled) {
                    eve.disabled()
                }
                eve.role = Role.Switch
                eve.toggleableState = if (checked) ToggleableState.On else ToggleableState.Off
            }
            // Here enabled picks the role: true gives a checkbox with on/off state, false a radio
            // button selected when checked.
            1 -> {
                val eve = obj as SemanticsPropertyReceiver
                if (enabled) {
                    eve.role = Role.Checkbox
                    eve.toggleableState = if (checked) ToggleableState.On else ToggleableState.Off
                } else {
                    eve.role = Role.RadioButton
                    eve.selected = checked
                }
            }
            2 -> {
                val eve = obj as FocusProperties
                // Focusable if either flag is true; both false makes it unfocusable.
                eve.canFocus = enabled || checked
            }
            else -> {
                val eve = obj as SemanticsPropertyReceiver
                if (enabled) {
                    eve.role = Role.Checkbox
                    eve.toggleableState = if (checked) ToggleableState.On else ToggleableState.Off
                }
            }
        }
    }
}
