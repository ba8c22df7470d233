/*
 * Makes two calls to j with SwitchLambda(26) on the result of g1.b1.a for the current coroutine
 * context, then calls a() on the list element at index cast to FocusRequester.
 */
package app.ui.profile

import androidx.compose.ui.focus.FocusRequester
import com.sysalin.tv.data.local.SwitchLambda
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.indexedCheckSuspend(list: List<Any?>, index: Int) {
    repeat(2) { g1.b1.a(kotlin.coroutines.coroutineContext).j(SwitchLambda(26)) }
    if (list.isNotEmpty() && index in list.indices) {
        // Failures of the lookup or the call are ignored
        kotlin.runCatching { (list[index] as FocusRequester).a() }
    }
}
