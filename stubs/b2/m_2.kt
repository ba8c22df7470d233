// Stand-in for b2.m_2, the minified name of androidx.compose.ui.focus.FocusManager (which implements it through b2.r_2);
// a(manager) is clearFocus() with its default argument.
package b2

import androidx.compose.ui.focus.FocusManager

interface m_2 {
    companion object {
        @JvmStatic
        fun a(manager: m_2) {
            (manager as FocusManager).clearFocus()
        }
    }
}
