// Stand-in for q2.PointerChange, the minified androidx.compose.ui.input.pointer.PointerInputChange: one pointer's
// state in an event (position packed as x in the high 32 bits, y in the low 32).
package q2

class PointerChange(
    val id: Long,
    val position: Long,
    val pressed: Boolean,
    val previousPressed: Boolean,
) {
    var isConsumed: Boolean = false
        private set

    fun consume() {
        isConsumed = true
    }
}
