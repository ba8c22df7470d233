/*
 * Sets accessibility semantics for a two-state control. The variant picks the role, and enabled
 * becomes either an On/Off toggle state or a selected flag.
 */
package app.player

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState

internal class BooleanSemantics(
    private val enabled: Boolean,
    private val variant: Int,
) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        when (variant) {
            // Variants 2, 3, 5, 6 and 10 report as checkboxes, e.g. enabled=true gives
            // ToggleableState.On.
            2, 3, 5, 6, 10 -> {
                receiver.role = Role.Checkbox
                receiver.toggleableState = if (enabled) ToggleableState.On else ToggleableState.Off
            }
            4 -> {
                receiver.role = Role.RadioButton
                receiver.selected = enabled
            }
            else -> {
                // Any variant not listed above, including 0 and 1, falls back to a tab role.
                receiver.role = Role.Tab
                receiver.selected = enabled
            }
        }
    }
}
