package app.ui.detail

import b2.a0

/**
 * The detail screen's helpers that its key predicates and focus waiters call under this name.
 */
object AnimationSpec {

    /** DPAD_CENTER, ENTER and NUMPAD_ENTER select. */
    fun isSelectKey(keyCode: Int): Boolean = app.home.SelectKeyPredicate(keyCode)

    /** Asks [requester] for focus; [defaults] is the lowered call's default-argument mask. */
    fun requestFocus(defaults: Int, requester: a0) {
        requester.requestFocus()
    }
}
