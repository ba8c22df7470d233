// Stand-in for d0.v1_2, the minified RowKt: a is rowMeasurePolicy.
package d0

import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment

object v1_2 {
    @JvmStatic
    fun a(horizontalArrangement: Any?, verticalAlignment: Alignment.Vertical, composer: Composer, changed: Int): x1_2 = x1_2(horizontalArrangement, verticalAlignment)
}
