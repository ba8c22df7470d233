// Stand-in for b2.FocusPropertiesScope, an invented-package name of androidx.compose.ui.focus.FocusProperties.
package b2

typealias FocusPropertiesScope = androidx.compose.ui.focus.FocusProperties
