// Stand-in for d2.i0_2, the minified androidx.compose.ui.graphics.ColorKt (with the graphics helpers R8 merged into it):
// D is toArgb of a packed sRGB color, c the packed sRGB color of an ARGB int (e of an ARGB long), i the TransformOrigin
// of two pivot fractions.
package d2

object i0_2 {
    /** RectangleShape. */
    @JvmField val b: s0_2 = androidx.compose.ui.graphics.RectangleShapeImpl

    @JvmStatic
    fun D(color: Long): Int = (color ushr 32).toInt()

    @JvmStatic
    fun c(argb: Int): Long = argb.toLong() shl 32

    @JvmStatic
    fun e(argb: Long): Long = argb shl 32

    @JvmStatic
    fun i(pivotFractionX: Float, pivotFractionY: Float): androidx.compose.ui.graphics.TransformOrigin =
        androidx.compose.ui.graphics.TransformOrigin(pivotFractionX, pivotFractionY)
}
