// Stand-in for l3.s_2, the minified name of androidx.compose.ui.text.font.FontWeight's constants as lowered code reads
// them: g Normal, h Medium, i SemiBold (as the FontWeight stand-in's own minified i), j Bold.
package l3

import androidx.compose.ui.text.font.FontWeight

object s_2 {
    @JvmField val g = FontWeight.Normal
    @JvmField val h = FontWeight.Medium
    @JvmField val i = FontWeight.SemiBold
    @JvmField val j = FontWeight.Bold
}
