/*
 * Suspend block that restores focus to a requester after two calls on the coroutine context,
 * branching by kind. Kind 0 runs only while the Boolean state is true and clears it afterwards,
 * kind 1 only when the String state is non-null, and any other kind always makes the calls but
 * requests focus only when the load state is null.
 */
package app.discover

import androidx.compose.runtime.MutableState
import app.catalog.AddonLoadState
import app.catalog.MappingLambda
import app.ui.profile.DispatchLambda
import focus.FocusRequester
import g1.b1
import kotlinx.coroutines.CoroutineScope

class DiscoverSyncLambda(
    private val kind: Int,
    private val source: FocusRequester,
    private val state: MutableState<Any?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                if (!(state.value as Boolean)) return
                repeat(2) { b1.a(kotlin.coroutines.coroutineContext).j(DispatchLambda(6)) }
                runCatching { source.requestFocus() }
                state.value = false
            }
            1 -> {
                if ((state.value as String?) == null) return
                repeat(2) { b1.a(kotlin.coroutines.coroutineContext).j(MappingLambda(2)) }
                runCatching { source.requestFocus() }
            }
            else -> {
                repeat(2) { b1.a(kotlin.coroutines.coroutineContext).j(MappingLambda(4)) }
                if ((state.value as AddonLoadState?) == null) {
                    runCatching { source.requestFocus() }
                }
            }
        }
    }
}
