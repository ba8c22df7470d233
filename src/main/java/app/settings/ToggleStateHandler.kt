/*
 * Casts an incoming b2.i0_2 to b2.j0_2, writes its a() into focusedState, and calls onChange with
 * holder only when a() is true and guardState is false.
 */
package app.settings

import androidx.compose.runtime.MutableState

class ToggleStateHandler(
    val onChange: Function1<SettingsCategory, Unit>,
    val holder: SettingsCategory,
    val focusedState: MutableState<Boolean>,
    val guardState: MutableState<Boolean>,
    val variant: Int,
) : Function1<b2.i0_2, Unit> {
    override fun invoke(focusState: b2.i0_2) {
        // variant 0 and every other value run the same steps; for example, a() true with
        // guardState true updates focusedState only.
        when (variant) {
            0 -> {
                val state = focusState as b2.j0_2
                val focused = state.a()
                focusedState.value = focused
                if (state.a() && !guardState.value) {
                    onChange.invoke(holder)
                }
            }
            else -> {
                val state = focusState as b2.j0_2
                val focused = state.a()
                focusedState.value = focused
                if (state.a() && !guardState.value) {
                    onChange.invoke(holder)
                }
            }
        }
    }
}
