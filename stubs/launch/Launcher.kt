// Stand-in for launch.Launcher, an invented-package name of androidx.compose.ui.focus.FocusRequester: the same type.
package launch

typealias Launcher = androidx.compose.ui.focus.FocusRequester
