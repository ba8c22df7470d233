// Stand-in for c2.b_2, the minified androidx.compose.ui.geometry.Offset arithmetic on packed (x float bits high, y low) offsets.
package c2

object b_2 {
    private fun x(v: Long) = java.lang.Float.intBitsToFloat((v shr 32).toInt())
    private fun y(v: Long) = java.lang.Float.intBitsToFloat((v and 0xFFFFFFFFL).toInt())
    private fun pack(x: Float, y: Float) =
        (java.lang.Float.floatToRawIntBits(x).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(y).toLong() and 0xFFFFFFFFL)

    /** a minus b. */
    @JvmStatic
    fun d(a: Long, b: Long): Long = pack(x(a) - x(b), y(a) - y(b))

    /** a plus b. */
    @JvmStatic
    fun e(a: Long, b: Long): Long = pack(x(a) + x(b), y(a) + y(b))
}
