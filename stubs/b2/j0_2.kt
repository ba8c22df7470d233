// Stand-in for b2.j0_2, the minified name of androidx.compose.ui.focus.FocusState: a() isFocused, b() hasFocus.
package b2

interface j0_2 : androidx.compose.ui.focus.FocusState, BoolState {
    fun a(): Boolean = isFocused

    fun b(): Boolean = hasFocus

    override fun current(): Boolean = isFocused
}
