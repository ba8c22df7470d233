// Stand-in for layout.Padding, an invented-package name of the lowered padding modifiers: each keeps its arguments on
// the modifier by name (nothing is measured here).
package layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.NamedModifier

object Padding {
    @JvmStatic
    fun padding(modifier: w1.q_2, value: Float, mask: Int): w1.q_2 =
        (modifier as Modifier).then(NamedModifier("padding", listOf(value, mask)))

    @JvmStatic
    fun paddingWithDefaults(modifier: w1.q_2, mask: Int): w1.q_2 =
        (modifier as Modifier).then(NamedModifier("padding", listOf(mask)))
}
