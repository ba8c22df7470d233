// Stand-in for b2.d_2, the minified FocusRequesterModifierKt: d is Modifier.focusRequester, b Modifier.focusProperties,
// i Modifier.onFocusChanged (its callers hand it (FocusState) -> Unit handlers).
package b2

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged

object d_2 {
    @JvmStatic
    fun d(modifier: w1.q_2, focusRequester: androidx.compose.ui.focus.FocusRequester): Modifier = (modifier as Modifier).focusRequester(focusRequester)

    @JvmStatic
    fun b(modifier: w1.q_2, scope: (t_2) -> Unit): w1.q_2 = (modifier as Modifier).focusProperties(scope)

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun i(modifier: w1.q_2, onFocusChanged: Function1<*, *>): w1.q_2 =
        (modifier as Modifier).onFocusChanged(onFocusChanged as (androidx.compose.ui.focus.FocusState) -> Unit)
}
