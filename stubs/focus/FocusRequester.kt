// Stand-in for focus.FocusRequester, an invented-package name of androidx.compose.ui.focus.FocusRequester: the same type.
package focus

typealias FocusRequester = androidx.compose.ui.focus.FocusRequester
