// Stand-in for a node of the Compose UI tree (LayoutNode's role): what a pass composed, with the texts and the click,
// key and focus handlers its modifiers carry, so the start and tests can read a screen and press or key its controls.
package androidx.compose.ui.platform

class UiNode(val kind: String, val parent: UiNode?, val id: String) {
    val children = ArrayList<UiNode>()
    var text: String? = null
    /** An icon's content description (no text of its own). */
    var description: String? = null
    val modifiers = ArrayList<Any>()

    /** Adds the elements of [modifier] (any Modifier) to this node. */
    fun attach(modifier: Any?) {
        if (modifier is androidx.compose.ui.Modifier) {
            modifier.foldIn(Unit) { _, element -> modifiers.add(element) }
        }
    }

    /** This node and every node under it, in composition order. */
    fun flatten(): List<UiNode> {
        val out = ArrayList<UiNode>()
        fun walk(n: UiNode) {
            out.add(n)
            n.children.forEach { walk(it) }
        }
        walk(this)
        return out
    }

    /** The texts of this node and the nodes under it. */
    fun texts(): List<String> = flatten().mapNotNull { it.text }

    override fun toString(): String = "$kind${text?.let { "(\"$it\")" } ?: ""}"

    companion object {
        /** Called once a pass has built its tree. */
        internal fun afterPass(root: UiNode) {
            ComposeScreen.passDone(root)
        }
    }
}
