// Stand-in for focus.FocusTarget, an invented-package name of androidx.compose.ui.focus.FocusRequester (b2.a0): the same
// type.
package focus

typealias FocusTarget = b2.a0
