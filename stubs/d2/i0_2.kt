// Stand-in for d2.i0_2, the minified androidx.compose.ui.graphics.ColorKt: D is toArgb of a packed sRGB color, c the packed sRGB color of an ARGB int.
package d2

object i0_2 {
    @JvmStatic
    fun D(color: Long): Int = (color ushr 32).toInt()

    @JvmStatic
    fun c(argb: Int): Long = argb.toLong() shl 32
}
