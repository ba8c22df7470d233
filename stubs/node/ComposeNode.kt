// Stand-in for a block run on a node once its values are set (Updater.reconcile's argument) under an invented name.
package node

import androidx.compose.ui.platform.UiNode

fun interface ComposeNode {
    fun apply(node: UiNode)
}
