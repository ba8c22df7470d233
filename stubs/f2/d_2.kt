// Stand-in for f2.d_2, the minified name of androidx.compose.ui.graphics.drawscope.DrawScope (its lowered default-argument
// draw calls, such as x0 = drawRect, are on the DrawScope stand-in's companion).
package f2

typealias d_2 = androidx.compose.ui.graphics.drawscope.DrawScope
