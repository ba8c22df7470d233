// Stand-in for layout.BoxLayout, an invented-package name of the lowered box measure policy (d0.q_2.d).
package layout

import androidx.compose.ui.Alignment

object BoxLayout {
    @JvmStatic
    fun boxMeasurePolicy(alignment: Any?, propagateMinConstraints: Boolean): u2.u0_2 =
        d0.q_2.d(alignment as Alignment, propagateMinConstraints)
}
