/*
 * Handles focus changes for one indexed item. It mirrors focus into a shared Boolean state, and
 * when the item gains focus it records the item's index in a shared int state and then calls
 * onFocus. Because it is itself a (FocusState) -> Unit, an instance can be passed directly as a
 * focus callback.
 */
package app.ui2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class FocusChangeHandler private constructor(
    private val kind: Int,
    private val indexState: MutableIntState,
    private val index: Int,
    private val onFocus: (Int) -> Unit,
    private val focusedState: MutableState<Boolean>,
) : (FocusState) -> Unit {

    /**
     * The two public constructors differ only in argument order: this one sets kind 0 and the next
     * sets kind 1.
     */
    constructor(
        index: Int,
        onFocus: (Int) -> Unit,
        focusedState: MutableState<Boolean>,
        indexState: MutableIntState,
    ) : this(0, indexState, index, onFocus, focusedState)

    constructor(
        indexState: MutableIntState,
        index: Int,
        onFocus: (Int) -> Unit,
        focusedState: MutableState<Boolean>,
    ) : this(1, indexState, index, onFocus, focusedState)

    override fun invoke(focusState: FocusState) {
        when (kind) {
            0 -> {
                val isFocused = focusState.isFocused
                // focusedState is written on every event, gain or loss. indexState changes only on
                // gain, so it keeps the last focused index after blur, and onFocus runs on every
                // gain, even when the index is unchanged.
                focusedState.value = isFocused
                if (isFocused) {
                    if (indexState.intValue != index) {
                        indexState.intValue = index
                    }
                    onFocus(index)
                }
            }
            else -> {
                val isFocused = focusState.isFocused
                focusedState.value = isFocused
                if (isFocused) {
                    if (indexState.intValue != index) {
                        indexState.intValue = index
                    }
                    onFocus(index)
                }
            }
        }
    }
}
