// Stand-in for i2.a_2, the minified name of androidx.compose.ui.graphics.painter.Painter, which extends it.
package i2

abstract class a_2
