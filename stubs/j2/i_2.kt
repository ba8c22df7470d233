// Stand-in for j2.i_2, the minified androidx.compose.ui.graphics.vector PathNode.Close: c is the one node that closes a path.
package j2

class i_2 private constructor() {
    companion object {
        @JvmField val c = i_2()
    }
}
