// Stand-in for geometry.GeometryRect, an invented-package name of androidx.compose.ui.geometry.Rect: the same type.
package geometry

typealias GeometryRect = androidx.compose.ui.geometry.Rect
