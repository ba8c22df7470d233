// Stand-in for androidx.compose.ui.geometry.Rect: a rectangle in pixels.
package androidx.compose.ui.geometry

data class Rect(val left: Float, val top: Float, val right: Float, val bottom: Float) {
    val width: Float get() = right - left
    val height: Float get() = bottom - top
    val size: Size get() = Size(width, height)
    val topLeft: Offset get() = Offset(left, top)
    val center: Offset get() = Offset((left + right) / 2, (top + bottom) / 2)

    companion object {
        val Zero = Rect(0f, 0f, 0f, 0f)
    }
}
