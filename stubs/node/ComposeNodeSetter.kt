// Stand-in for a ComposeUiNode setter (ComposeUiNode.Companion.Set*) under an invented name: applies a value to the
// node a lowered layout call opened.
package node

import androidx.compose.ui.platform.UiNode

fun interface ComposeNodeSetter {
    fun set(node: UiNode, value: Any?)
}
