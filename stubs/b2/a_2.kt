// Stand-in for b2.a_2, the minified androidx.compose.ui.focus FocusEnterExitScope: a focus change that its handler may cancel.
package b2

class a_2 {
    /** Set by the handler to cancel the focus change. */
    @JvmField var b: Boolean = false
}
