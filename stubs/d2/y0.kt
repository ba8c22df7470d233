// Stand-in for d2.y0, the minified name of androidx.compose.ui.graphics.Shape: the same type.
package d2

typealias y0 = androidx.compose.ui.graphics.Shape
