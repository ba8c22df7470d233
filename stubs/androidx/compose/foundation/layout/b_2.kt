// Stand-in for androidx.compose.foundation.layout.b_2, the minified SizeKt: each size function keeps its arguments on
// the modifier by name (nothing is measured here).
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.NamedModifier

object b_2 {
    private fun size(name: String, modifier: Modifier, vararg args: Any?): Modifier =
        modifier.then(NamedModifier(name, args.toList()))

    @JvmStatic fun c(modifier: Modifier, value: Float): Modifier = size("b_2.c", modifier, value)
    @JvmStatic fun d(modifier: Modifier, value: Float): Modifier = size("b_2.d", modifier, value)
    @JvmStatic fun f(modifier: Modifier, value: Float): Modifier = size("b_2.f", modifier, value)
    @JvmStatic fun h(modifier: Modifier, value: Float): Modifier = size("b_2.h", modifier, value)
    @JvmStatic fun n(modifier: Modifier, value: Float): Modifier = size("b_2.n", modifier, value)
    @JvmStatic fun q(modifier: Modifier, value: Float): Modifier = size("b_2.q", modifier, value)
    @JvmStatic fun o(modifier: Modifier, width: Float, height: Float): Modifier = size("b_2.o", modifier, width, height)
    @JvmStatic fun i(modifier: Modifier, min: Float, max: Float, mask: Int): Modifier = size("b_2.i", modifier, min, max)
    @JvmStatic fun u(modifier: Modifier): Modifier = size("b_2.u", modifier)
    @JvmStatic fun s(modifier: Modifier, min: Float, max: Float, mask: Int): Modifier = size("b_2.s", modifier, min, max)
}
