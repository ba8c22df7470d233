// Stand-in for ui.ComposedModifier, an invented-package name of ComposedModifierKt: materialize is
// materializeModifier (w1.a_2.c).
package ui

import androidx.compose.runtime.Composer

object ComposedModifier {
    @JvmStatic
    fun materialize(composer: Composer, modifier: w1.q_2): w1.q_2 = w1.a_2.c(composer, modifier)
}
