// Stand-in for layout.Arrangement, an invented-package name of androidx.compose.foundation.layout.Arrangement, under
// the member names the code reads (spacedBy takes the gap in dp as a float).
package layout

import androidx.compose.ui.unit.Dp

object Arrangement {
    @JvmField val center = androidx.compose.foundation.layout.Arrangement.Center
    @JvmField val top = androidx.compose.foundation.layout.Arrangement.Top
    @JvmField val start = androidx.compose.foundation.layout.Arrangement.Start

    @JvmStatic
    fun spacedBy(space: Float) = androidx.compose.foundation.layout.Arrangement.spacedBy(Dp(space))
}
