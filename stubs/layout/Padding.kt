// Stand-in for layout.Padding, an invented-package name of the lowered padding modifiers: each keeps its arguments on
// the modifier by name (nothing is measured here).
package layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.NamedModifier

object Padding {
    @JvmStatic
    fun padding(modifier: Modifier, value: Float, mask: Int): Modifier =
        modifier.then(NamedModifier("padding", listOf(value, mask)))

    @JvmStatic
    fun paddingWithDefaults(modifier: Modifier, mask: Int): Modifier =
        modifier.then(NamedModifier("padding", listOf(mask)))
}
