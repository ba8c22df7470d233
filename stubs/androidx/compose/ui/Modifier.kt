// Stand-in for androidx.compose.ui.Modifier: an ordered chain of elements; the node a composable makes keeps them.
package androidx.compose.ui

interface Modifier : ui.Modifier2, app.ui.Modifier2, modifier.Modifier2, app.ui.modifier.ModifierChain {
    fun <R> foldIn(initial: R, operation: (R, Element) -> R): R
    fun any(predicate: (Element) -> Boolean): Boolean = foldIn(false) { acc, e -> acc || predicate(e) }
    fun all(predicate: (Element) -> Boolean): Boolean = foldIn(true) { acc, e -> acc && predicate(e) }
    infix fun then(other: Modifier): Modifier = if (other === Modifier) this else CombinedModifier(this, other)

    /** then under its minified name, as lowered code calls it. */
    fun d(other: Modifier): Modifier = then(other)

    interface Element : Modifier {
        override fun <R> foldIn(initial: R, operation: (R, Element) -> R): R = operation(initial, this)
    }

    companion object : Modifier, w1.n_2 {
        override fun <R> foldIn(initial: R, operation: (R, Element) -> R): R = initial
        override fun then(other: Modifier): Modifier = other
        override fun toString(): String = "Modifier"
    }
}
