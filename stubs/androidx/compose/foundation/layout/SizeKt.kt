// Stand-in for androidx.compose.foundation.layout.SizeKt as lowered code calls it (Dp as float): each size function
// keeps its arguments on the modifier by name (nothing is measured here).
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.NamedModifier

object SizeKt {
    private fun size(name: String, modifier: Modifier, vararg args: Any?): Modifier =
        modifier.then(NamedModifier(name, args.toList()))

    @JvmStatic fun fillMaxWidth(modifier: Modifier, fraction: Float): Modifier = size("fillMaxWidth", modifier, fraction)
    @JvmStatic fun width(modifier: Modifier, width: Float): Modifier = size("width", modifier, width)
    @JvmStatic fun heightIn(modifier: Modifier, min: Float, max: Float, mask: Int): Modifier = size("heightIn", modifier, min, max)
    @JvmStatic fun c(modifier: Modifier, value: Float): Modifier = b_2.c(modifier, value)
    @JvmStatic fun d(modifier: Modifier, value: Float): Modifier = b_2.d(modifier, value)
    @JvmStatic fun f(modifier: Modifier, value: Float): Modifier = b_2.f(modifier, value)
    @JvmStatic fun h(modifier: Modifier, value: Float): Modifier = b_2.h(modifier, value)
    @JvmStatic fun n(modifier: Modifier, value: Float): Modifier = b_2.n(modifier, value)
}
