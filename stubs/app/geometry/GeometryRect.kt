// Stand-in for app.geometry.GeometryRect, an invented-package name of androidx.compose.ui.geometry.Rect: the same type.
package app.geometry

typealias GeometryRect = androidx.compose.ui.geometry.Rect
