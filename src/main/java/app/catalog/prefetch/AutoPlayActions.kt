package app.catalog.prefetch

import androidx.compose.runtime.MutableState

/**
 * Helpers the auto-play and stream screens call by this name; holds only the members the built
 * callers use (StateResetAction).
 */
object AutoPlayActions {

    /** Puts [value] in [state]; a state typed wider than Boolean takes it as well. */
    @JvmStatic
    fun setFlag(state: MutableState<in Boolean>, value: Boolean) {
        state.value = value
    }
}
