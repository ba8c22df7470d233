// Stand-in for t3.f_2, the minified boxed form of androidx.compose.ui.unit.Dp (field c is the value) and its static
// helpers on unboxed values: b compares, c tests equality, d prints.
package t3

class f_2(@JvmField val c: Float) : Comparable<f_2> {
    override fun compareTo(other: f_2): Int = c.compareTo(other.c)
    override fun equals(other: Any?): Boolean = other is f_2 && c == other.c
    override fun hashCode(): Int = c.hashCode()
    override fun toString(): String = d(c)

    companion object {
        @JvmStatic fun b(a: Float, b: Float): Int = a.compareTo(b)
        @JvmStatic fun c(a: Float, b: Float): Boolean = a == b
        @JvmStatic fun d(value: Float): String = if (value.isNaN()) "Dp.Unspecified" else "$value.dp"
    }
}
