/*
 * Focus callback for one list item. It mirrors focus into hasFocusState and, on gaining focus,
 * records index, also saving it as lastIndexState unless the item is first or lockState is set.
 */
package app.ui.detail

import androidx.compose.runtime.MutableState
import focus.FocusState2

class VisibilityStateUpdater(
    private val index: Int,
    private val isFirstItem: Boolean,
    private val hasFocusState: MutableState<Boolean>,
    private val indexState: MutableState<Int>,
    private val lockState: MutableState<Boolean>,
    private val lastIndexState: MutableState<Int>,
) : Function1<FocusState2, Unit> {
    override fun invoke(focusState: FocusState2) {
        val isFocused = focusState.isFocused

        hasFocusState.value = isFocused

        if (isFocused) {
            indexState.value = index

            if (!isFirstItem && !lockState.value) {
                lastIndexState.value = index
            }
        }
    }
}
