// Stand-in for w1.ModifierDefaults, an invented name of the Modifier companion (the empty modifier).
package w1

object ModifierDefaults {
    @JvmField
    val EMPTY: n_2 = n_2.b
}
