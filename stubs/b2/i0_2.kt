// Stand-in for b2.i0_2, the minified name of androidx.compose.ui.focus.FocusState (the states handed out are also b2.j0_2).
package b2

typealias i0_2 = androidx.compose.ui.focus.FocusState
