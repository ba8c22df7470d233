package app.ui.state

import androidx.compose.runtime.State

/** Reads of Compose states that hold a Boolean. */
object StateReaders {
    @JvmStatic
    fun readFlag(state: State<*>): Boolean = state.value as Boolean
}
