// Stand-in for b2.a0, the minified name of androidx.compose.ui.focus.FocusRequester: every requester is one of these,
// so values pass between the real and minified names. Fields b and c are the shared Default and Cancel requesters.
package b2

open class a0 : androidx.compose.ui.focus.FocusRequester(Unit), app.ui.focus.FocusRequester, app.focus.FocusRequester {
    companion object {
        @JvmField
        val b: a0 = androidx.compose.ui.focus.FocusRequester.Default

        @JvmField
        val c: a0 = androidx.compose.ui.focus.FocusRequester.Cancel
    }
}
