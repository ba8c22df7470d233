// Stand-in for layout.RowLayout, an invented-package name of the lowered rowMeasurePolicy (d0.v1_2.a).
package layout

import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment

object RowLayout {
    @JvmStatic
    fun rowMeasurePolicy(horizontalArrangement: Any?, verticalAlignment: Any?, composer: Composer, changed: Int): d0.x1_2 =
        d0.v1_2.a(horizontalArrangement, verticalAlignment as Alignment.Vertical, composer, changed)
}
