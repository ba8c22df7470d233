// Stand-in for w1.q_2, the minified name of androidx.compose.ui.Modifier; the real Modifier extends it.
package w1

interface q_2 {
    /** Modifier.then: this modifier, then [other]. */
    fun d(other: q_2): q_2 = (this as androidx.compose.ui.Modifier).then(other as androidx.compose.ui.Modifier)
}
