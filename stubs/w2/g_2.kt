// Stand-in for w2.g_2, a minified node property setter (a Function2 of node and value); named only.
package w2

class g_2(val name: String) : (Any?, Any?) -> Unit {
    override fun invoke(node: Any?, value: Any?) {}
}
