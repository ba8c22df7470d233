// Stand-in for d0.b_2, the minified Spacer and padding functions: f is Spacer (a node), e PaddingValues; the padding ones keep their
// arguments on the modifier by name (nothing is measured here).
package d0

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.NamedModifier
import androidx.compose.ui.platform.emitNode

object b_2 {
    @JvmStatic
    fun f(composer: Composer, modifier: w1.q_2) {
        emitNode("Spacer", modifier as Modifier) {}
    }

    private fun pad(modifier: w1.q_2, vararg args: Any?): w1.q_2 = (modifier as Modifier).then(NamedModifier("padding", args.toList()))

    @JvmStatic fun u(modifier: w1.q_2, all: Float): w1.q_2 = pad(modifier, all)
    @JvmStatic fun v(modifier: w1.q_2, horizontal: Float, vertical: Float): w1.q_2 = pad(modifier, horizontal, vertical)
    @JvmStatic fun w(modifier: w1.q_2, horizontal: Float, vertical: Float, mask: Int): w1.q_2 = pad(modifier, horizontal, vertical)
    @JvmStatic fun y(modifier: w1.q_2, start: Float, top: Float, end: Float, bottom: Float, mask: Int): w1.q_2 =
        pad(modifier, start, top, end, bottom)

    /** PaddingValues(start, top, end, bottom) with defaults: the sides [mask] leaves out are passed as 0, their default. */
    @JvmStatic fun e(start: Float, top: Float, end: Float, bottom: Float, mask: Int): o1_2 =
        androidx.compose.foundation.layout.PaddingValues(
            androidx.compose.ui.unit.Dp(start), androidx.compose.ui.unit.Dp(top), androidx.compose.ui.unit.Dp(end), androidx.compose.ui.unit.Dp(bottom))
}
