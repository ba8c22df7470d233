// Stand-in for w2.d_2, a minified node callback (a Function1 of the node); named only.
package w2

class d_2(val name: String) : (Any?) -> Unit {
    override fun invoke(node: Any?) {}
}
