// Stand-in for t3.IntBounds, the minified name of androidx.compose.ui.unit.IntRect: a rectangle in whole pixels.
package t3

data class IntBounds(val left: Int, val top: Int, val right: Int, val bottom: Int) {
    val width: Int get() = right - left
    val height: Int get() = bottom - top
}
