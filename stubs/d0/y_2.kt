// Stand-in for d0.y_2, the minified ColumnKt: a is columnMeasurePolicy.
package d0

import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment

object y_2 {
    @JvmStatic
    fun a(verticalArrangement: Any?, horizontalAlignment: Alignment.Horizontal, composer: Composer, changed: Int): a0 = a0(verticalArrangement, horizontalAlignment)
}
