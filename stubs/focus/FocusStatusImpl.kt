// Stand-in for focus.FocusStatusImpl, an invented-package name of androidx.compose.ui.focus.FocusStateImpl (which implements it): hasFocus() as a call.
package focus

interface FocusStatusImpl {
    fun hasFocus(): Boolean
}
