// Stand-in for ui.UiModifier, an invented-package name of androidx.compose.ui.Modifier: the same type.
package ui

typealias UiModifier = androidx.compose.ui.Modifier
