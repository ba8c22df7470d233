/*
 * Composable body that merges change flags for a player UI state, its controls and a modifier. It
 * then either skips the group or hands all three, with the merged flags, to Segments.SegmentList.
 */
package app.compose

import androidx.compose.runtime.Composer
import common.Segments
import controls.PlayerControls
import playback.PlayerUiState
import runtime.ComposerImpl
import ui.Modifier2
import kotlin.jvm.functions.Function5

object StateContentLambda : Function5<PlayerUiState, PlayerControls, Modifier2, Composer, Int, Unit> {
    override fun invoke(
        state: PlayerUiState,
        components: PlayerControls,
        modifier: Modifier2,
        composer: Composer,
        changed: Int,
    ) {
        // Record which arguments changed, unless the caller already knows
        var dirty = if ((changed and 6) == 0) {
            (if ((composer as ComposerImpl).changed(state)) 4 else 2) or changed
        } else {
            changed
        }
        // Each argument owns a pair of bits: state 4/2, controls 32/16 and modifier 256/128,
        // marking changed or unchanged. These are filled in only when the caller left that pair
        // unset.
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if ((composer as ComposerImpl).changed(components)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if ((composer as ComposerImpl).changed(modifier)) 256 else 128)
        }
        // Skip when nothing changed and the composer allows skipping
        if ((dirty and 0x493) == 1170 && (composer as ComposerImpl).isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            // 0x3fe lets only the bits worth 2 through 512, which cover the three argument pairs,
            // reach SegmentList.
            Segments.SegmentList(state, components, modifier, composer, dirty and 0x3fe)
        }
    }
}
