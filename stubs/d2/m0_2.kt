// Stand-in for d2.m0_2, the minified androidx.compose.ui.graphics.LinearGradient (a Brush): its colours from start to end
// (packed offsets) at the given stops; nothing is drawn here.
package d2

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

class m0_2(@JvmField val start: Long, @JvmField val end: Long, @JvmField val stops: List<Float>?, colors: List<Color>) : Brush(colors)
