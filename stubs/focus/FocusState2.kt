// Stand-in for focus.FocusState2, an invented-package name of androidx.compose.ui.focus.FocusState: the same type.
package focus

typealias FocusState2 = androidx.compose.ui.focus.FocusState
