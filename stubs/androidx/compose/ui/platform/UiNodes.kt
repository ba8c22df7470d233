// Stand-in for the node emission of androidx.compose.ui (ComposeUiNode / ReusableComposeNode): a composable that lays
// something out opens a node of the UI tree, runs its content inside, and closes it.
package androidx.compose.ui.platform

import androidx.compose.runtime.ComposerImpl

fun <T> emitNode(kind: String, modifier: Any?, content: () -> T): T {
    val composer = ComposerImpl.current ?: return content()
    composer.openNode(kind, modifier)
    try {
        return content()
    } finally {
        composer.closeNode()
    }
}

/** Emits a text node showing [text]. */
fun emitText(text: String, modifier: Any?) {
    val composer = ComposerImpl.current ?: return
    composer.openNode("text", modifier).text = text
    composer.closeNode()
}

/** Emits an icon node described by [description]. */
fun emitIcon(description: String?, modifier: Any?) {
    val composer = ComposerImpl.current ?: return
    composer.openNode("Icon", modifier).description = description
    composer.closeNode()
}
