// Stand-in for d0.y_2, the minified ColumnKt: a is columnMeasurePolicy.
package d0

import androidx.compose.runtime.Composer

object y_2 {
    @JvmStatic
    fun a(verticalArrangement: Any?, horizontalAlignment: w1.g_2, composer: Composer, changed: Int): a0 = a0(verticalArrangement, horizontalAlignment)
}
