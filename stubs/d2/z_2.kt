// Stand-in for d2.z_2, the minified androidx.compose.ui.graphics.Color companion: b is black, d white and
// k transparent, as packed ARGB values; b(color, alpha) is the color with that alpha (Color.copy), h its toString.
package d2

object z_2 {
    @JvmField val b: Long = 0xFF000000L shl 32
    @JvmField val d: Long = 0xFFFFFFFFL shl 32
    @JvmField val k: Long = 0L

    /** Color.toString of a packed colour. */
    @JvmStatic
    fun h(color: Long): String = androidx.compose.ui.graphics.Color(color.toULong()).toString()

    @JvmStatic
    fun b(color: Long, alpha: Float): Long {
        val a = (alpha.coerceIn(0f, 1f) * 255f + 0.5f).toLong()
        return (color and (0xFFFFFFL shl 32)) or (a shl 56)
    }
}
