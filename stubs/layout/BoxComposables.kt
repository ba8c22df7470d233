// Stand-in for layout.BoxComposables, an invented-package name of the lowered Box composables (BoxKt).
package layout

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.emitNode

object BoxComposables {
    /** The lowered `Box(modifier)`: an empty box node. */
    @JvmStatic
    fun BoxModifierExtract(modifier: ui.Modifier2, composer: Composer, changed: Int) {
        emitNode("Box", modifier as Modifier) {}
    }

    /** The lowered `Modifier.padding(all)`. */
    @JvmStatic
    fun paddingAll(modifier: Modifier, all: Float): Modifier = d0.b_2.u(modifier, all)

    /** The lowered `Modifier.padding(horizontal, vertical)`. */
    @JvmStatic
    fun paddingSymmetric(modifier: Modifier, horizontal: Float, vertical: Float): Modifier = d0.b_2.v(modifier, horizontal, vertical)

    /** The lowered `Modifier.padding(horizontal, vertical)` with defaults: bit 0 of [mask] omits horizontal, bit 1 vertical. */
    @JvmStatic
    fun paddingSymmetricWithDefaults(modifier: Modifier, horizontal: Float, vertical: Float, mask: Int): Modifier =
        d0.b_2.v(modifier, if (mask and 1 != 0) 0f else horizontal, if (mask and 2 != 0) 0f else vertical)

    /** The lowered `Spacer(modifier)`. */
    @JvmStatic
    fun spacer(composer: Composer, modifier: Modifier) = androidx.compose.foundation.layout.Spacer(modifier)
}
