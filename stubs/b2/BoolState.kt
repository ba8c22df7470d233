// Stand-in for b2.BoolState, an invented-package name of androidx.compose.ui.focus.FocusState read as one Boolean (isFocused).
package b2

interface BoolState : state.BoolState {
    val value: Boolean get() = current()
}
