// Stand-in for w1.b_2, the minified Alignment companion: its fifteen constants as fields a..o in the order the real
// companion declares them (the callers' field types agree: a, c, e are alignments, j, k vertical, m, n horizontal).
package w1

import androidx.compose.ui.Alignment

object b_2 {
    @JvmField val a: i_2 = Alignment.TopStart
    @JvmField val b: i_2 = Alignment.TopCenter
    @JvmField val c: i_2 = Alignment.TopEnd
    @JvmField val d: i_2 = Alignment.CenterStart
    @JvmField val e: i_2 = Alignment.Center
    @JvmField val f: i_2 = Alignment.CenterEnd
    @JvmField val g: i_2 = Alignment.BottomStart
    @JvmField val h: i_2 = Alignment.BottomCenter
    @JvmField val i: i_2 = Alignment.BottomEnd
    @JvmField val j: h_2 = Alignment.Top
    @JvmField val k: h_2 = Alignment.CenterVertically
    @JvmField val l: h_2 = Alignment.Bottom
    @JvmField val m: g_2 = Alignment.Start
    @JvmField val n: g_2 = Alignment.CenterHorizontally
    @JvmField val o: g_2 = Alignment.End
}
