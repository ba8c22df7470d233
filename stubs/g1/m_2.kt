// Stand-in for g1.m_2, the minified Composer companion: its field a is the empty-slot marker.
package g1

object m_2 {
    @JvmField
    val a: d_2 = d_2()
}
