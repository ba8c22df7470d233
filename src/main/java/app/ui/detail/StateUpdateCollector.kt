/*
 * Flow collector that writes each emitted value into MetaDetailsViewModel state, chosen by kind: 0
 * stores a numeric focus index, and any other kind replaces entryMap in uiStateFlow.
 */
package app.ui.detail

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class StateUpdateCollector(
    val owner: MetaDetailsViewModel,
    val kind: Int,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        when (kind) {
            0 -> {
                val newFocus = (value as Number).toInt()
                owner.focusIndexState.value = newFocus
            }
            else -> {
                val providers = value as Map<*, *>
                val states = owner.uiStateFlow
                // Copies only when the map differs, so an equal map leaves the state object
                // unchanged.
                states.update { state ->
                    if (state.entryMap != providers) state.copy(entryMap = providers) else state
                }
            }
        }
    }
}
