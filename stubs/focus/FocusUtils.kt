// Stand-in for focus.FocusUtils, an invented-package name of the focus modifiers of androidx.compose.ui.focus
// (focusRequester, onFocusChanged) as lowered code calls them on a ui.Modifier2.
package focus

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged

object FocusUtils {
    @JvmStatic
    fun focusRequester(modifier: ui.Modifier2, requester: FocusRequester): ui.Modifier2 = (modifier as Modifier).focusRequester(requester)

    @JvmStatic
    fun onFocusChanged(modifier: ui.Modifier2, onFocusChanged: (FocusState) -> Unit): ui.Modifier2 =
        (modifier as Modifier).onFocusChanged(onFocusChanged)
}
