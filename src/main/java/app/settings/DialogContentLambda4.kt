/*
 * Renders the trailer source mode dialog body inside a card, passing the selected index and both
 * callbacks through, or skips the group when Compose reports nothing changed.
 */
package app.settings

import androidx.compose.runtime.Composer
import app.ui.components.CardScope

class DialogContentLambda4(
    private val selectedIndex: Int,
    private val onDismiss: () -> Unit,
    private val onSelect: (TrailerSourceMode) -> Unit,
) : Function3<CardScope, Composer, Int, Unit> {
    override fun invoke(scope: CardScope, composer: Composer, changed: Int) {
        // The first argument is false only when the masked change bits equal exactly 16; the low
        // bit is passed separately.
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            DeviceMemory.TrailerSourceModeDialogContent(selectedIndex, onSelect, onDismiss, composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
