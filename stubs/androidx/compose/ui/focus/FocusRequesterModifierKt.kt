// Stand-in for androidx.compose.ui.focus.FocusRequesterModifierKt as lowered code calls it.
package androidx.compose.ui.focus

import androidx.compose.ui.Modifier

object FocusRequesterModifierKt {
    @JvmStatic
    fun focusRequester(modifier: Modifier, focusRequester: FocusRequester): Modifier =
        modifier.then(FocusRequesterElement(focusRequester))
}
