package app.dialogs

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import x2.m1_2
import x2.m2_2

/**
 * When the flag state is set, requests focus and notifies the callback if one is given.
 */
private class FlagGatedAction(
    private val owner: FocusRequester,
    private val callback: m2_2?,
    private val flag: MutableState<Boolean>,
) {
    /**
     * flag is read on each call, so later changes to it take effect.
     */
    fun execute() {
        if (flag.value) {
            owner.a()
            if (callback != null) {
                (callback as m1_2).b()
            }
        }
    }
}
