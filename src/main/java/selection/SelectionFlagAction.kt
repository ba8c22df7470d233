package selection

import androidx.compose.runtime.MutableState

/**
 * The profile picker's manage and add callbacks: the user stays in the picker, so the flag that
 * holds the start on Loading after a pick is cleared.
 */
class SelectionFlagAction(private val pickedState: MutableState<Any?>) : () -> Unit {
    override fun invoke() {
        pickedState.value = false
    }
}
