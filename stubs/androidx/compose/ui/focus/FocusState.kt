// Stand-in for androidx.compose.ui.focus.FocusState: whether a node or one under it has the focus.
package androidx.compose.ui.focus

interface FocusState {
    val isFocused: Boolean
    val hasFocus: Boolean
    val isCaptured: Boolean
}
