/*
 * Builds a no-argument action that launches coroutine work in the given scope. Version 0 starts
 * DiscoverSyncLambda with the focus requester and state; other versions first set the state to
 * false.
 */
package app.catalog

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.discover.DiscoverSyncLambda
import app.dispatch.PartyCoroutine
import app.ui.detail.HomeScreenComposables
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DeferredLaunchAction(
    val state: CoroutineScope,
    val preset: MutableState<*>,
    val ui: FocusRequester,
    val version: Int
) : Function0<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Version 0 returns the launched Job; every other version returns Unit.
        return when(version) {
            0 -> {
                state.launch(block = DiscoverSyncLambda(2, ui, preset as MutableState<Any?>))
            }
            else -> {
                HomeScreenComposables.setBooleanState(preset, false)
                state.launch(block = PartyCoroutine(18, ui, null) as suspend CoroutineScope.() -> Unit)
                Unit
            }
        }
    }
}
