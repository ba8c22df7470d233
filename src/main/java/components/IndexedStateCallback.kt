package components

import androidx.compose.runtime.MutableState

/**
 * A click that writes the state it was made with, the write chosen by [kind]. Kind 20 (the servers' remove row,
 * app.player.ComposeContentLambda2 9) opens what the state shows: the removal's confirmation. No built file makes
 * another kind.
 */
class IndexedStateCallback(private val kind: Int, private val state: MutableState<*>) : () -> Unit {
    override fun invoke() {
        @Suppress("UNCHECKED_CAST")
        when (kind) {
            20 -> (state as MutableState<Boolean>).value = true
        }
    }
}
