// Stand-in for border.Borders, an invented-package name of compose-foundation's BorderStroke builder as lowered code
// calls it: stroke(color, width) is BorderStroke(width, color), the colour as its packed value.
package border

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

object Borders {
    @JvmStatic
    fun stroke(color: Long, width: Dp): BorderStroke = BorderStroke(width, Color(color.toULong()))
}
