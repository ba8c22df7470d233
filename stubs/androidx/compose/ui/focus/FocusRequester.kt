// Stand-in for androidx.compose.ui.focus.FocusRequester: moves the focus to the node it was last attached to. Every
// requester is also of the invented-package names that Java code declares, so values pass between the names.
package androidx.compose.ui.focus

import androidx.compose.ui.platform.ComposeScreen
import androidx.compose.ui.platform.UiNode

open class FocusRequester : app.ui.focus.FocusRequester, app.focus.FocusRequester {
    /** The node this requester was attached to in the last pass. */
    var node: UiNode? = null

    fun requestFocus(): Boolean {
        val target = node ?: return false
        ComposeScreen.moveFocus(target)
        return true
    }

    /** Moves the focus to the node as [requestFocus] does; the direction changes nothing here. */
    fun requestFocus(@Suppress("UNUSED_PARAMETER") focusDirection: FocusDirection): Boolean = requestFocus()

    /** requestFocus under its minified name, as lowered code calls it. */
    fun a(): Boolean = requestFocus()

    fun freeFocus(): Boolean = true

    fun captureFocus(): Boolean = node != null

    companion object {
        val Default: FocusRequester = FocusRequester()
        val Cancel: FocusRequester = FocusRequester()

        /** Default and Cancel under their minified names, as lowered code reads them. */
        @JvmField
        val b: FocusRequester = Default

        @JvmField
        val c: FocusRequester = Cancel
    }
}
