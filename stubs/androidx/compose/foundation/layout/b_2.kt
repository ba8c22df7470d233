// Stand-in for androidx.compose.foundation.layout.b_2, the minified SizeKt: each size function keeps its arguments on
// the modifier by name (nothing is measured here).
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.NamedModifier

object b_2 {
    private fun size(name: String, modifier: w1.q_2, vararg args: Any?): w1.q_2 =
        (modifier as Modifier).then(NamedModifier(name, args.toList()))

    @JvmStatic fun c(modifier: w1.q_2, value: Float): w1.q_2 = size("b_2.c", modifier, value)
    @JvmStatic fun d(modifier: w1.q_2, value: Float): w1.q_2 = size("b_2.d", modifier, value)
    @JvmStatic fun f(modifier: w1.q_2, value: Float): w1.q_2 = size("b_2.f", modifier, value)
    @JvmStatic fun h(modifier: w1.q_2, value: Float): w1.q_2 = size("b_2.h", modifier, value)
    @JvmStatic fun n(modifier: w1.q_2, value: Float): w1.q_2 = size("b_2.n", modifier, value)
    @JvmStatic fun q(modifier: w1.q_2, value: Float): w1.q_2 = size("b_2.q", modifier, value)
    @JvmStatic fun o(modifier: w1.q_2, width: Float, height: Float): w1.q_2 = size("b_2.o", modifier, width, height)
    @JvmStatic fun i(modifier: w1.q_2, min: Float, max: Float, mask: Int): w1.q_2 = size("b_2.i", modifier, min, max)
    @JvmStatic fun u(modifier: w1.q_2): w1.q_2 = size("b_2.u", modifier)
    @JvmStatic fun s(modifier: w1.q_2, min: Float, max: Float, mask: Int): w1.q_2 = size("b_2.s", modifier, min, max)
}
