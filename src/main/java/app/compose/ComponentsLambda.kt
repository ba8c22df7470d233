/*
 * Composable body for one ControlsEntry: it folds the entry's change state into the flags, then
 * either skips the group or draws the entry's content, state and modifier through
 * AppHelpers.RenderMarkdownNode.
 */
package app.compose

import controls.ControlsEntry
import androidx.compose.runtime.Composer
import app.util2.AppHelpers
import runtime.ComposerImpl
import kotlin.jvm.functions.Function3

object ComponentsLambda : Function3<ControlsEntry, Composer, Int, Unit> {
    override fun invoke(it: ControlsEntry, composer: Composer, changed: Int) {
        // Record whether the entry changed, unless the caller already knows
        val dirty = if ((changed and 6) == 0) changed or (if ((composer as ComposerImpl).changed(it)) 4 else 2) else changed
        // Skips only when the masked bits equal 18, meaning 16 and 2 are set and the bit worth 1
        // is clear.
        if ((dirty and 0x13) == 18 && (composer as ComposerImpl).isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            AppHelpers.RenderMarkdownNode(it.content, it.state, it.params.modifier, composer, 0)
        }
    }
}
