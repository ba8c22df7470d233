// Stand-in for text.TextStyle, an invented-package name of androidx.compose.ui.text.TextStyle: the same type.
package text

typealias TextStyle = androidx.compose.ui.text.TextStyle
