/*
 * Focus callback that stores j0_2.b() in state and, when true, runs onReady; a mode other than 0
 * requires onReady to be non-null.
 */
package app.player

import b2.i0_2
import b2.j0_2
import g1.MutableState

internal class LoadedStateListener(
    private val onReady: (() -> Unit)?,
    private val state: MutableState<Boolean?>,
    private val mode: Int,
) : (i0_2) -> Unit {
    override fun invoke(focusState: i0_2) {
        val isFocused = (focusState as j0_2).b()
        state.value = isFocused
        if (isFocused) {
            if (mode == 0) onReady?.invoke() else onReady!!.invoke()
        }
    }
}
