// Stand-in for androidx.compose.ui.focus.FocusProperties: whether a node may take the focus, and its neighbours.
package androidx.compose.ui.focus

class FocusProperties {
    var canFocus: Boolean = true
    var up: FocusRequester = FocusRequester.Default
    var down: FocusRequester = FocusRequester.Default
    var left: FocusRequester = FocusRequester.Default
    var right: FocusRequester = FocusRequester.Default
    var next: FocusRequester = FocusRequester.Default
    var previous: FocusRequester = FocusRequester.Default
    var start: FocusRequester = FocusRequester.Default
    var end: FocusRequester = FocusRequester.Default

    /** Where the focus lands when it enters this node's group from [FocusDirection]. */
    var enter: (FocusDirection) -> FocusRequester = { FocusRequester.Default }

    /** Runs when the focus is about to leave this node; it may cancel the move. */
    var onExit: ((b2.a_2) -> Any?)? = null

    /** Lowered code's setter of [onExit]. */
    fun e(handler: (b2.a_2) -> Any?) {
        onExit = handler
    }

    /** Lowered code's setter of the upward neighbour (null, as lowered code may pass, leaves the default). */
    fun h(requester: FocusRequester?) {
        up = requester ?: FocusRequester.Default
    }

    /** Lowered code's setter of the right-hand neighbour. */
    fun a(requester: FocusRequester?) {
        right = requester ?: FocusRequester.Default
    }

    /** Lowered code's setter of canFocus. */
    fun c(canFocus: Boolean) {
        this.canFocus = canFocus
    }

    /** Lowered code's setter of the left-hand neighbour. */
    fun b(requester: FocusRequester?) {
        left = requester ?: FocusRequester.Default
    }

    /** Lowered code's setter of the downward neighbour (null leaves the default). */
    fun d(requester: FocusRequester?) {
        down = requester ?: FocusRequester.Default
    }
}
