// Stand-in for q2.ChangeFilters, the minified androidx.compose.ui.input.pointer change tests.
package q2

object ChangeFilters {
    /** Whether [change] went down in this event and no one consumed it. */
    @JvmStatic
    fun accept(change: PointerChange): Boolean = !change.isConsumed && change.pressed && !change.previousPressed
}
