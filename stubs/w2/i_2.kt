// Stand-in for w2.i_2, the minified ComposeUiNode.Companion: the node factory and setters lowered layouts hand to the
// composer (SetModifier, d, is the one that matters here).
package w2

object i_2 {
    @JvmField val b: h_2 = h_2()
    @JvmField val d: g_2 = g_2("SetModifier")
    @JvmField val e: g_2 = g_2("SetResolvedCompositionLocals")
    @JvmField val f: g_2 = g_2("SetMeasurePolicy")
    @JvmField val g: g_2 = g_2("SetCompositeKeyHash")
    @JvmField val h: d_2 = d_2("ApplyOnDeactivatedNodeAssertion")
}
