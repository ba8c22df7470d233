// Stand-in for d2.i0_2, the minified androidx.compose.ui.graphics.ColorKt: D is toArgb of a packed sRGB color.
package d2

object i0_2 {
    @JvmStatic
    fun D(color: Long): Int = (color ushr 32).toInt()
}
