// Stand-in for layout.ColumnLayout, an invented-package name of the lowered columnMeasurePolicy (d0.y_2.a).
package layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment

object ColumnLayout {
    @JvmStatic
    fun measurePolicy(verticalArrangement: Any?, horizontalAlignment: Any?, composer: Composer, changed: Int): d0.a0 =
        d0.y_2.a(verticalArrangement as Arrangement.Vertical, horizontalAlignment as Alignment.Horizontal, composer, changed)
}
