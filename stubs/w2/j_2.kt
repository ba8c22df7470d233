// Stand-in for w2.j_2, the minified ComposeUiNode: field b is its companion (w2.i_2).
package w2

object j_2 {
    @JvmField val b: i_2 = i_2
}
