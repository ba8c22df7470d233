// Stand-in for androidx.compose.ui.focus.FocusRequester: moves the focus to the node it was last attached to.
package androidx.compose.ui.focus

import androidx.compose.ui.platform.ComposeScreen
import androidx.compose.ui.platform.UiNode

open class FocusRequester {
    /** The node this requester was attached to in the last pass. */
    var node: UiNode? = null

    fun requestFocus(): Boolean {
        val target = node ?: return false
        ComposeScreen.moveFocus(target)
        return true
    }

    fun freeFocus(): Boolean = true

    fun captureFocus(): Boolean = node != null

    companion object {
        val Default = FocusRequester()
        val Cancel = FocusRequester()
    }
}
