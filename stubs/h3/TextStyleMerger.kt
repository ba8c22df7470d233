// Stand-in for h3.TextStyleMerger, the minified androidx.compose.ui.text TextRange helpers on a packed range (start in
// the high 32 bits, end in the low 32).
package h3

object TextStyleMerger {
    @JvmStatic
    fun isCollapsed(range: Long): Boolean = (range shr 32).toInt() == (range and 0xffffffffL).toInt()
}
