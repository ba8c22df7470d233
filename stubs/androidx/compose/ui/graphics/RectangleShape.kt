// Stand-in for androidx.compose.ui.graphics.RectangleShape.
package androidx.compose.ui.graphics

object RectangleShapeImpl : Shape {
    override fun toString(): String = "RectangleShape"
}

val RectangleShape: Shape = RectangleShapeImpl
