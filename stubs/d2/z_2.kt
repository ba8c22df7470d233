// Stand-in for d2.z_2, one minified name for two androidx.compose.ui.graphics.Color classes: the boxed Color
// (field a, the packed value) and its companion: b is black, c grey, d white, h yellow and k transparent, as packed
// ARGB values (the companion's colours in their declared order, less two of the greys: c is taken as Gray);
// b(color, alpha) is the color with that alpha (Color.copy), c(color) its alpha, h its toString.
package d2

class z_2(@JvmField val a: Long) {
    override fun equals(other: Any?): Boolean = other is z_2 && other.a == a
    override fun hashCode(): Int = a.hashCode()

    companion object {
        @JvmField val b: Long = 0xFF000000L shl 32
        @JvmField val c: Long = 0xFF888888L shl 32
        @JvmField val d: Long = 0xFFFFFFFFL shl 32
        @JvmField val h: Long = 0xFFFFFF00L shl 32
        @JvmField val k: Long = 0L

        /** Color.toString of a packed colour. */
        @JvmStatic
        fun h(color: Long): String = androidx.compose.ui.graphics.Color(color.toULong()).toString()

        /** Color.alpha of a packed colour, 0 to 1. */
        @JvmStatic
        fun c(color: Long): Float = ((color ushr 56) and 0xFF).toFloat() / 255f

        @JvmStatic
        fun b(color: Long, alpha: Float): Long {
            val a = (alpha.coerceIn(0f, 1f) * 255f + 0.5f).toLong()
            return (color and (0xFFFFFFL shl 32)) or (a shl 56)
        }
    }
}
