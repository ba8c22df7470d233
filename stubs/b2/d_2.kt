// Stand-in for b2.d_2, the minified FocusRequesterModifierKt: d is Modifier.focusRequester, b Modifier.focusProperties,
// i Modifier.onFocusChanged (its callers hand it (FocusState) -> Unit handlers).
package b2

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged

object d_2 {
    @JvmStatic
    fun d(modifier: Modifier, focusRequester: androidx.compose.ui.focus.FocusRequester): Modifier = modifier.focusRequester(focusRequester)

    @JvmStatic
    fun b(modifier: Modifier, scope: (t_2) -> Unit): Modifier = modifier.focusProperties(scope)

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun i(modifier: Modifier, onFocusChanged: Function1<*, *>): Modifier =
        modifier.onFocusChanged(onFocusChanged as (androidx.compose.ui.focus.FocusState) -> Unit)
}
