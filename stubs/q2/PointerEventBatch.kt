// Stand-in for q2.PointerEventBatch, the minified androidx.compose.ui.input.pointer.PointerEvent: the changes of one
// pointer event and its type bits.
package q2

class PointerEventBatch(val changes: List<PointerChange>, val type: Int)
