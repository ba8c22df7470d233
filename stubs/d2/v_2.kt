// Stand-in for d2.v_2, the minified name of androidx.compose.ui.graphics.Brush, which extends it.
package d2

abstract class v_2 : graphics.Brush2()
