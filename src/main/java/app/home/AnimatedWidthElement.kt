/*
 * Node element that creates a FixedWidthNode bound to a State<Float> width and rebinds that state
 * whenever update runs.
 */
package app.home

import app.modifier.ThumbNode
import app.node.NodeElement
import app.state.State

internal data class AnimatedWidthElement(val width: State<Float>) : NodeElement() {

    override fun create(): ThumbNode = FixedWidthNode().also {
        it.sizeState = width
    }

    override fun update(node: ThumbNode) {
        // The cast assumes the node was built by create above.
        node as FixedWidthNode
        node.sizeState = width
    }
}
