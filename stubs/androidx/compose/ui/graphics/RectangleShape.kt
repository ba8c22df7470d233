// Stand-in for androidx.compose.ui.graphics.RectangleShape.
package androidx.compose.ui.graphics

object RectangleShapeImpl : Shape, d2.s0_2 {
    override fun toString(): String = "RectangleShape"
}

val RectangleShape: Shape = RectangleShapeImpl
