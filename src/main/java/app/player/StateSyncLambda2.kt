/*
 * Writes a BoolState's active flag into a Boolean state holder and, depending on kind, calls
 * onActive when the flag is true. Kinds 0 and 2 skip the callback if it is null. Kind 7 and
 * unlisted kinds require it to be present whenever the state is active. Kind 1 ignores the flag
 * and sets the state to true only when no callback was given.
 */
package app.player

import node.NodeInfo
import runtime.MutableValue
import state.BoolState

class StateSyncLambda2(
    val onActive: (() -> Unit)?,
    val state: MutableValue<Boolean>,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0, 2 -> {
                val nextValue = (value as BoolState).isActive()
                state.value = nextValue
                if (value.isActive()) {
                    onActive?.invoke()
                }
            }
            1 -> {
                // The cast checks that the value is a NodeInfo; nothing else is read from it.
                value as NodeInfo
                if (onActive == null) {
                    state.value = true
                }
            }
            7 -> {
                val nextValue = (value as BoolState).isActive()
                state.value = nextValue
                if (nextValue) {
                    // A null onActive throws here, but only when the new value is true.
                    onActive!!.invoke()
                }
            }
            else -> {
                val nextValue = (value as BoolState).isActive()
                state.value = nextValue
                if (value.isActive()) {
                    onActive!!.invoke()
                }
            }
        }
    }
}
