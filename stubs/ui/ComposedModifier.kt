// Stand-in for ui.ComposedModifier, an invented-package name of ComposedModifierKt: materialize is
// materializeModifier (w1.a_2.c).
package ui

object ComposedModifier {
    @JvmStatic
    fun materialize(composer: g1.n_2, modifier: w1.q_2): w1.q_2 = w1.a_2.c(composer, modifier)
}
