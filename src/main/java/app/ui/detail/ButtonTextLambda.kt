/*
 * Shows the label as text inside a row-scoped composable slot, gated by a check on the composer's
 * flags; every variant value runs the same code.
 */
package app.ui.detail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import g1.k0_2

internal class ButtonTextLambda(
    private val label: String,
    private val variant: Int,
) : Function3<RowScope, Composer, Int, Unit> {

    override fun invoke(button: RowScope, composer: Composer, flags: Int) {
        when (variant) {
            0 -> {
                val composerImpl = composer as k0_2
                // U gets bit 0 of flags and whether bits 0 and 4 differ from bit 4 alone: flags 16
                // gives false, 17 gives true; when U returns false, X runs instead of the text
                // call.
                if (composerImpl.U(flags and 1, (flags and 0x11) != 16)) {
                    y5.h2_2.b(label, null, 0L, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null, null, composer, 0, 3120, 120830)
                } else {
                    composerImpl.X()
                }
            }
            else -> {
                val composerImpl = composer as k0_2
                if (composerImpl.U(flags and 1, (flags and 0x11) != 16)) {
                    y5.h2_2.b(label, null, 0L, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null, null, composer, 0, 3120, 120830)
                } else {
                    composerImpl.X()
                }
            }
        }
    }
}
