// Stand-in for d7.a_2, R8-merged androidx.compose.foundation.lazy statics as lowered code calls them: G is
// GridItemSpan(currentLineSpan), the span packed for g0.c_2.
package d7

object a_2 {
    @JvmStatic
    fun G(currentLineSpan: Int): Long = currentLineSpan.toLong()
}
