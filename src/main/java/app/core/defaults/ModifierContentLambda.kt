package app.core.defaults

import androidx.compose.runtime.Composer
import app.ui.compose.AccountViewModel
import kotlin.jvm.functions.Function4
import runtime.ComposerImpl
import ui.Modifier2

/**
 * Composable slot lambda that renders [AccountViewModel.Content] for a boolean state and a modifier.
 */
object ModifierContentLambda : Function4<Boolean, Modifier2, Composer, Int, Unit> {
    /**
     * Bit pairs in changed: 6 covers checked (4 changed, 2 unchanged), 0x30 covers modifier (32
     * changed, 16 unchanged).
     */
    override fun invoke(checked: Boolean, modifier: Modifier2, composer: Composer, changed: Int) {
        var dirty = changed
        // Mark each parameter as changed or unchanged unless the caller already did
        if ((changed and 6) == 0) {
            dirty = (if ((composer as ComposerImpl).changed(checked)) 4 else 2) or changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or if ((composer as ComposerImpl).changed(modifier)) 32 else 16
        }
        // Skip needs both unchanged plus bit 0x80, which only the caller can supply: changed=0x80
        // with both unchanged gives 0x92=146.
        if ((dirty and 0x93) == 146 && (composer as ComposerImpl).skipping) {
            (composer as ComposerImpl).skipToGroupEnd()
        } else {
            AccountViewModel.Content(
                checked,
                modifier,
                false,
                null,
                composer,
                dirty and 0xe or 0x30 or (dirty shl 3 and 0x380),
            )
        }
    }
}
