// Stand-in for h3.RangeUtils, the minified androidx.compose.ui.text range helpers.
package h3

object RangeUtils {
    /**
     * Whether [lStart, lEnd) and [rStart, rEnd) share a character, or an empty one of them sits inside (or on an edge
     * of) the other.
     */
    @JvmStatic
    fun intersects(lStart: Int, lEnd: Int, rStart: Int, rEnd: Int): Boolean {
        if (maxOf(lStart, rStart) < minOf(lEnd, rEnd)) return true
        if (lStart == lEnd && lStart in rStart..rEnd) return true
        return rStart == rEnd && rStart in lStart..lEnd
    }
}
