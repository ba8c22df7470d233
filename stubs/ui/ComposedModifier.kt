// Stand-in for ui.ComposedModifier, an invented-package name of ComposedModifierKt: materialize is
// materializeModifier (w1.a_2.c).
package ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

object ComposedModifier {
    @JvmStatic
    fun materialize(composer: Composer, modifier: Modifier): Modifier = w1.a_2.c(composer, modifier)
}
