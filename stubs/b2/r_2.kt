// Stand-in for b2.r_2, the minified name of the focus owner behind androidx.compose.ui.focus.FocusManager:
// h(direction, force) moves the focus one step (lowered FocusDirection values: 1 next, 2 previous, 3 left, 4 right,
// 5 up, 6 down, 7 enter, 8 exit); every caller passes force = true.
package b2

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

interface r_2 : m_2 {
    fun h(direction: Int, force: Boolean): Boolean {
        val focusDirection = when (direction) {
            1 -> FocusDirection.Next
            2 -> FocusDirection.Previous
            3 -> FocusDirection.Left
            4 -> FocusDirection.Right
            5 -> FocusDirection.Up
            6 -> FocusDirection.Down
            7 -> FocusDirection.Enter
            8 -> FocusDirection.Exit
            else -> throw IllegalArgumentException("focus direction $direction")
        }
        return (this as FocusManager).moveFocus(focusDirection)
    }
}
