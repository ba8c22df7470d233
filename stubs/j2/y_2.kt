// Stand-in for j2.y_2, the minified androidx.compose.ui.graphics.vector PathNode.RelativeVerticalTo: a vertical step of a path.
package j2

data class y_2(val dy: Float)
