// Stand-in for drawing.Shape, an invented-package name of androidx.compose.ui.graphics.Shape: the same type.
package drawing

typealias Shape = androidx.compose.ui.graphics.Shape
