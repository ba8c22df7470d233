// Stand-in for g0.c_2, the minified androidx.compose.foundation.lazy.grid.GridItemSpan: a line span packed in a Long.
package g0

class c_2(@JvmField val a: Long) {
    val currentLineSpan: Int get() = a.toInt()
}
