// Stand-in for t3.p_2, the minified androidx.compose.ui.unit.TextUnit as lowered code calls it on its packed long
// (unit type in bits 32-33: 0 unspecified, 1 sp, 2 em; the float value in the low 32 bits): a compares, b lists the
// unit types, f prints.
package t3

object p_2 {
    @JvmField val b: Array<q_2> = arrayOf(q_2(0L), q_2(0x1_0000_0000L), q_2(0x2_0000_0000L))

    @JvmStatic fun a(first: Long, second: Long): Boolean = first == second

    @JvmStatic fun f(packed: Long): String {
        val value = java.lang.Float.intBitsToFloat(packed.toInt())
        return when (packed and 0xFF_0000_0000L) {
            0x1_0000_0000L -> "$value.sp"
            0x2_0000_0000L -> "$value.em"
            else -> "Unspecified"
        }
    }
}
