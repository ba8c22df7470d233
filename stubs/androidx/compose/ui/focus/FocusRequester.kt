// Stand-in for androidx.compose.ui.focus.FocusRequester: moves the focus to the node it was last attached to. Its
// constructor call makes a b2.a0 (the minified name), so every requester is of both types.
package androidx.compose.ui.focus

import androidx.compose.ui.platform.ComposeScreen
import androidx.compose.ui.platform.UiNode

open class FocusRequester protected constructor(@Suppress("UNUSED_PARAMETER") marker: Unit) {
    /** The node this requester was attached to in the last pass. */
    var node: UiNode? = null

    fun requestFocus(): Boolean {
        val target = node ?: return false
        ComposeScreen.moveFocus(target)
        return true
    }

    /** Moves the focus to the node as [requestFocus] does; the direction changes nothing here. */
    fun requestFocus(@Suppress("UNUSED_PARAMETER") focusDirection: FocusDirection): Boolean = requestFocus()

    /** requestFocus under its minified name (b2.a0.a), as lowered code calls it on either name. */
    fun a(): Boolean = requestFocus()

    fun freeFocus(): Boolean = true

    fun captureFocus(): Boolean = node != null

    companion object {
        operator fun invoke(): b2.a0 = b2.a0()
        val Default: b2.a0 = b2.a0()
        val Cancel: b2.a0 = b2.a0()
    }
}
