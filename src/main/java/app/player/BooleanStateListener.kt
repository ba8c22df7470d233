/*
 * Listens for changes: casts each one, copies the Boolean it reports into state, and when that
 * Boolean is true passes value to callback, skipping the call if either is null.
 */
package app.player

import androidx.compose.runtime.MutableState

class BooleanStateListener(
    val value: String?,
    val callback: ((String) -> Unit)?,
    val state: MutableState<Boolean>,
    val kind: Int,
) : (b2.i0_2) -> Unit {
    override fun invoke(change: b2.i0_2) {
        // Both kind branches run the same steps.
        when (kind) {
            0 -> {
                val focusState = change as b2.j0_2
                val isFocusedNew = focusState.b()
                state.value = isFocusedNew
                if (isFocusedNew) {
                    value?.let { callback?.invoke(it) }
                }
            }
            else -> {
                val focusState = change as b2.j0_2
                val isFocusedNew = focusState.b()
                state.value = isFocusedNew
                if (isFocusedNew) {
                    value?.let { callback?.invoke(it) }
                }
            }
        }
    }
}
