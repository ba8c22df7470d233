// Stand-in for j2.s_2, the minified androidx.compose.ui.graphics.vector PathNode.RelativeHorizontalTo: a horizontal step of a path.
package j2

data class s_2(val dx: Float)
