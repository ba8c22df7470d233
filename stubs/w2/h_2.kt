// Stand-in for w2.h_2, the minified layout-node factory; nodes are the composer's UI tree nodes here.
package w2

class h_2 : () -> Any? {
    override fun invoke(): Any? = null
}
