// Stand-in for c2.GeometryRect, a name of androidx.compose.ui.geometry.Rect in its minified package: the same type.
package c2

typealias GeometryRect = androidx.compose.ui.geometry.Rect
