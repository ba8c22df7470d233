// Stand-in for w2.g_2, a minified node property setter (a Function2 of node and value); named, and the modifier setters
// (SetModifier under any of its names) are the ones the composer acts on.
package w2

class g_2(val name: String) : (Any?, Any?) -> Unit {
    val setsModifier: Boolean get() = name.contains("odifier", ignoreCase = true) || name == "SET_MODIFIER"

    override fun invoke(node: Any?, value: Any?) {}
}
