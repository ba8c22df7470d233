package app.settings

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/**
 * A one-argument callback that writes into [target], the state it was built over; [kind] tells
 * which callback it is. 18 keeps a button's focus in a Boolean state. 28 and 29 are the sidebar's navigate callbacks (modern and legacy sidebar):
 * the chosen route goes into the shell's route override, which shows it as selected until the back
 * stack reaches it.
 */
class SetterLambda(private val kind: Int, private val target: Any?) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            28, 29 -> {
                @Suppress("UNCHECKED_CAST")
                (target as MutableState<Any?>).value = value
            }
            // The P2P prompt's enable button (the ScreenContentLambda2 case 7) hands its
            // focus to the Boolean its label (app.player.ComposeContentLambda2 kind 16) reads.
            18 -> {
                @Suppress("UNCHECKED_CAST")
                (target as MutableState<Any?>).value = (value as FocusState).isFocused
            }
            else -> throw IllegalArgumentException("SetterLambda kind $kind")
        }
    }
}
