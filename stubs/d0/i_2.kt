// Stand-in for d0.i_2, the minified Arrangement object: g is spacedBy (a Dp as float); a is the vertical Top, c the
// horizontal Start the callers use as defaults, e Center, and the field g SpaceBetween (the remaining letters are not known and left out).
package d0

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.Dp

object i_2 {
    @JvmField val a: Arrangement.Vertical = Arrangement.Top
    @JvmField val c: Arrangement.Horizontal = Arrangement.Start
    @JvmField val e: Arrangement.HorizontalOrVertical = Arrangement.Center
    @JvmField val g: Arrangement.HorizontalOrVertical = Arrangement.SpaceBetween

    @JvmStatic
    fun g(space: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(Dp(space))
}
