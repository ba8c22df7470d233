// Stand-in for ui.Modifier2, an invented-package name of androidx.compose.ui.Modifier; the real Modifier extends it.
package ui

interface Modifier2 {
    /** Modifier.then: this modifier, then [other]. */
    fun then(other: Modifier2): Modifier2 = (this as androidx.compose.ui.Modifier).then(other as androidx.compose.ui.Modifier)
}
