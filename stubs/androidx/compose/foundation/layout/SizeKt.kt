// Stand-in for androidx.compose.foundation.layout.SizeKt as lowered code calls it (Dp as float): each size function
// keeps its arguments on the modifier by name (nothing is measured here).
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.NamedModifier

object SizeKt {
    private fun size(name: String, modifier: w1.q_2, vararg args: Any?): w1.q_2 =
        (modifier as Modifier).then(NamedModifier(name, args.toList()))

    @JvmStatic fun fillMaxWidth(modifier: w1.q_2, fraction: Float): w1.q_2 = size("fillMaxWidth", modifier, fraction)
    @JvmStatic fun width(modifier: w1.q_2, width: Float): w1.q_2 = size("width", modifier, width)
    @JvmStatic fun heightIn(modifier: w1.q_2, min: Float, max: Float, mask: Int): w1.q_2 = size("heightIn", modifier, min, max)
    @JvmStatic fun c(modifier: w1.q_2, value: Float): w1.q_2 = b_2.c(modifier, value)
    @JvmStatic fun d(modifier: w1.q_2, value: Float): w1.q_2 = b_2.d(modifier, value)
    @JvmStatic fun f(modifier: w1.q_2, value: Float): w1.q_2 = b_2.f(modifier, value)
    @JvmStatic fun h(modifier: w1.q_2, value: Float): w1.q_2 = b_2.h(modifier, value)
    @JvmStatic fun n(modifier: w1.q_2, value: Float): w1.q_2 = b_2.n(modifier, value)
}
