// Stand-in for j2.m_2, the minified androidx.compose.ui.graphics.vector PathNode.MoveTo: a path's start point (icons are not drawn here).
package j2

data class m_2(val x: Float, val y: Float)
