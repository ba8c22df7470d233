// Stand-in for focus.FocusOptions, an invented-package name of androidx.compose.ui.focus.FocusProperties: the same type.
package focus

typealias FocusOptions = androidx.compose.ui.focus.FocusProperties
