// Stand-in for d2.a1, the minified androidx.compose.ui.graphics.SolidColor brush.
package d2

class a1(val value: Long)
