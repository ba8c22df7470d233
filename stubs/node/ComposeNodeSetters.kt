// Stand-in for ComposeUiNode.Companion's setters under an invented name: the modifier lands on the node, so its
// handlers can be read and pressed; measure policy, locals and key hash have no effect on the stand-in tree.
package node

object ComposeNodeSetters {
    @JvmField
    val setModifier = ComposeNodeSetter { node, value -> node.attach(value) }

    @JvmField
    val setMeasurePolicy = ComposeNodeSetter { _, _ -> }

    @JvmField
    val setLocalMap = ComposeNodeSetter { _, _ -> }

    @JvmField
    val setKeyHash = ComposeNodeSetter { _, _ -> }

    @JvmField
    val applyKeyHash = ComposeNodeSetter { _, _ -> }
}
