// Stand-in for b2.d_2, the minified FocusRequesterModifierKt: d is Modifier.focusRequester.
package b2

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester

object d_2 {
    @JvmStatic
    fun d(modifier: w1.q_2, focusRequester: a0): w1.q_2 = (modifier as Modifier).focusRequester(focusRequester)
}
