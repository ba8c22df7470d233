package app.settings

import androidx.compose.runtime.MutableState

/**
 * A settings dialog's state action, chosen by [kind]. Kind 23, the remove-server dialog's cancel,
 * closes the dialog; no built caller names another kind.
 */
class StateAction(private val kind: Int, private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        when (kind) {
            23 -> state.value = false
            else -> throw IllegalArgumentException("StateAction kind $kind")
        }
    }
}
