// Stand-in for y5.i2_2, the minified name of androidx.tv.material3.Typography: its fifteen styles as fields a..o, in
// the order the real class declares them (displayLarge .. labelSmall).
package y5

import androidx.compose.ui.text.TextStyle

open class i2_2(
    @JvmField val a: TextStyle, @JvmField val b: TextStyle, @JvmField val c: TextStyle,
    @JvmField val d: TextStyle, @JvmField val e: TextStyle, @JvmField val f: TextStyle,
    @JvmField val g: TextStyle, @JvmField val h: TextStyle, @JvmField val i: TextStyle,
    @JvmField val j: TextStyle, @JvmField val k: TextStyle, @JvmField val l: TextStyle,
    @JvmField val m: TextStyle, @JvmField val n: TextStyle, @JvmField val o: TextStyle,
)
