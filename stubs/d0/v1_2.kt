// Stand-in for d0.v1_2, the minified RowKt: a is rowMeasurePolicy.
package d0

import androidx.compose.runtime.Composer

object v1_2 {
    @JvmStatic
    fun a(horizontalArrangement: Any?, verticalAlignment: w1.h_2, composer: Composer, changed: Int): x1_2 = x1_2(horizontalArrangement, verticalAlignment)
}
