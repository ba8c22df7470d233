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

    /** The lowered `Modifier.padding(all)`. */
    @JvmStatic
    fun paddingAll(modifier: w1.q_2, all: Float): w1.q_2 = d0.b_2.u(modifier, all)

    /** The lowered `Modifier.padding(horizontal, vertical)`. */
    @JvmStatic
    fun paddingSymmetric(modifier: w1.q_2, horizontal: Float, vertical: Float): w1.q_2 = d0.b_2.v(modifier, horizontal, vertical)
}
