// Stand-in for c2.FloatBounds, the minified name of androidx.compose.ui.geometry.Rect: one type with the Rect stand-in.
package c2

typealias FloatBounds = androidx.compose.ui.geometry.Rect
