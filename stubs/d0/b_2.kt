// Stand-in for d0.b_2, the minified Spacer and padding functions: f is Spacer (a node), e PaddingValues; the padding ones keep their
// arguments on the modifier by name (nothing is measured here).
package d0

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.NamedModifier
import androidx.compose.ui.platform.emitNode

object b_2 {
    @JvmStatic
    fun f(composer: Composer, modifier: Modifier) {
        emitNode("Spacer", modifier) {}
    }

    private fun pad(modifier: Modifier, vararg args: Any?): Modifier = modifier.then(NamedModifier("padding", args.toList()))

    @JvmStatic fun u(modifier: Modifier, all: Float): Modifier = pad(modifier, all)
    @JvmStatic fun v(modifier: Modifier, horizontal: Float, vertical: Float): Modifier = pad(modifier, horizontal, vertical)
    @JvmStatic fun w(modifier: Modifier, horizontal: Float, vertical: Float, mask: Int): Modifier = pad(modifier, horizontal, vertical)
    @JvmStatic fun y(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, mask: Int): Modifier =
        pad(modifier, start, top, end, bottom)

    /** PaddingValues(start, top, end, bottom) with defaults: the sides [mask] leaves out are passed as 0, their default. */
    @JvmStatic fun e(start: Float, top: Float, end: Float, bottom: Float, mask: Int): PaddingValues =
        androidx.compose.foundation.layout.PaddingValues(
            androidx.compose.ui.unit.Dp(start), androidx.compose.ui.unit.Dp(top), androidx.compose.ui.unit.Dp(end), androidx.compose.ui.unit.Dp(bottom))
}
