package app.settings

import androidx.compose.runtime.MutableState

/** Puts [flag] into the page's action state, which its host reads (29: the Sentry reports consent). */
internal class SetFlagAction(private val flag: Int, private val state: MutableState<Int>) : () -> Unit {
    override fun invoke() {
        state.value = flag
    }
}
