// Stand-in for layout.BoxComposables, an invented-package name of the lowered Box composables (BoxKt).
package layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.emitNode

object BoxComposables {
    /** The lowered `Box(modifier)`: an empty box node. */
    @JvmStatic
    fun BoxModifierExtract(modifier: ui.Modifier2, composer: runtime.Composer, changed: Int) {
        emitNode("Box", modifier as Modifier) {}
    }
}
