// Stand-in for androidx.compose.runtime.Updater under an invented name: sets values on the node that the running
// lowered layout call opened.
package runtime

import node.ComposeNode
import node.ComposeNodeSetter

object NodeUpdater {
    private fun node(composer: Composer) = (composer as androidx.compose.runtime.ComposerImpl).currentNode

    @JvmStatic
    fun update(composer: Composer, value: Any?, setter: ComposeNodeSetter) {
        setter.set(node(composer), value)
    }

    @JvmStatic
    fun reconcile(composer: Composer, setter: ComposeNodeSetter) {
        setter.set(node(composer), null)
    }

    @JvmStatic
    fun reconcile(composer: Composer, block: ComposeNode) {
        block.apply(node(composer))
    }
}
