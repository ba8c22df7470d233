package app.catalog

import app.discover.DiscoverSyncLambda
import app.dispatch.PartyCoroutine
import app.ui.detail.HomeScreenComposables
import b2.a0
import g1.i1_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import runtime.MutableState

class DeferredLaunchAction(
    val state: CoroutineScope,
    val preset: i1_2<*>,
    val ui: a0,
    val version: Int
) : Function0<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Version 0 returns the launched Job. Any other version returns Unit.
        return when(version) {
            0 -> {
                state.launch(block = DiscoverSyncLambda(2, ui, preset as MutableState<Any?>))
            }
            else -> {
                // The flag is cleared before the coroutine starts.
                HomeScreenComposables.setBooleanState(preset, false)
                state.launch(block = PartyCoroutine(18, ui, null) as suspend CoroutineScope.() -> Unit)
                Unit
            }
        }
    }
}
