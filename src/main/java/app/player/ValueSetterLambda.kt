/*
 * Suspend callable whose kind picks one fixed write to a shared MutableState, or a call through
 * the function held in it; the coroutine scope argument is not used.
 */
package app.player

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Sets a value in state or invokes the callback held in it.
 */
internal class ValueSetterLambda(
    private val kind: Int,
    private val state: MutableState<Any?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                PanelContent.compactPaddingDp
                state.value = SeekBarMode.SLIDER
            }
            // Kinds 1 and 2 expect the state to hold a (Boolean) -> Unit and call it with false; a
            // value that is not a function makes the cast fail.
            1 -> (state.value as (Boolean) -> Unit).invoke(false)
            2 -> (state.value as (Boolean) -> Unit).invoke(false)
            3 -> { /* no-op */ }
            4 -> state.value = true
            else -> state.value = false
        }
    }
}
