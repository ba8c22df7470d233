/*
 * A suspend step that resets a boolean state only while hidden is false. Kind 0 goes through
 * CollectionEditorViewModel.clearState, and any other kind calls HomeScreenComposables.setExpanded
 * with false.
 */
package app.player

import androidx.compose.runtime.MutableState
import app.ui.collections.CollectionEditorViewModel
import app.ui.detail.HomeScreenComposables

class SuspendToggleEffect(
    val hidden: Boolean,
    val state: MutableState<Boolean>,
    val kind: Int,
) {
    suspend fun run() {
        when (kind) {
            0 -> {
                // When hidden is true, neither kind changes the state.
                if (!hidden) {
                    CollectionEditorViewModel.clearState(state)
                }
            }
            else -> {
                if (!hidden) {
                    HomeScreenComposables.setExpanded(state, false)
                }
            }
        }
    }
}
