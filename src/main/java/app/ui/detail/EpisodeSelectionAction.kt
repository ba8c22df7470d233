/*
 * Wraps a set of Compose states in a callable object for the episode detail screen. When invoked,
 * it passes all of those states to DetailHelper.applySelection, unless an episode other than
 * targetId is already selected.
 */
package app.ui.detail

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class EpisodeSelectionAction(
    val targetId: String?,
    val typeState: MutableState<SelectionTarget>,
    val selectedEpisodeState: MutableState<String?>,
    val onSelect: () -> Unit,
    val selectedIndexState: MutableIntState,
    val focusedIndexState: MutableIntState,
    val overlayState: MutableState<*>,
    val pendingSelectionState: MutableState<*>,
    val pendingStreamState: MutableState<*>,
    val pendingSourceState: MutableState<*>,
    val pendingTitleState: MutableState<*>,
    val scrollIndexState: MutableIntState,
    val scrollOffsetState: MutableIntState,
    val visibilityState: MutableState<*>
) : () -> Unit {

    override operator fun invoke() {
        val selectionType = typeState.value
        val target = targetId
        // The only case that skips the update: the type is EPISODE, an episode is selected,
        // targetId is non-null and differs from it. For example, with "a" selected, target "b"
        // does nothing, while target "a" or no selection applies.
        if (selectionType != SelectionTarget.EPISODE || selectedEpisodeState.value == null || target == null ||
            (selectedEpisodeState.value == target)
        ) {
            // All states are passed in a fixed order that applySelection's parameters must match,
            // and this class changes none of them itself.
            DetailHelper.applySelection(
                onSelect,
                selectedIndexState,
                focusedIndexState,
                overlayState,
                typeState,
                selectedEpisodeState,
                pendingSelectionState,
                pendingStreamState,
                pendingSourceState,
                pendingTitleState,
                scrollIndexState,
                scrollOffsetState,
                visibilityState
            )
        }
    }
}
