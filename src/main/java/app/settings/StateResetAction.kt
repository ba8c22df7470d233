/*
 * Applies one of ten pairs of writes to two Compose MutableState holders, with kind choosing the
 * pair, each time it is invoked as a click handler. Both holders are typed Any?, so the caller
 * must pass states whose real type matches what the chosen kind writes.
 */
package app.settings

import androidx.compose.runtime.MutableState

// Shared click handler; kind selects which pair of state updates is applied.
internal class StateResetAction(
    private val first: MutableState<Any?>,
    private val second: MutableState<Any?>,
    private val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                // Toggles between "servers" and null: "servers" becomes null, and any other value,
                // null included, becomes "servers".
                first.value = if (first.value == "servers") null else "servers"
                // Reads back the value just written, so second becomes true only when the toggle
                // has just cleared it.
                if (first.value == null) {
                    second.value = true
                }
            }
            1 -> {
                first.value = true
                second.value = true
            }
            2 -> {
                first.value = ""
                second.value = false
            }
            3 -> {
                first.value = ""
                second.value = null
            }
            4 -> {
                first.value = false
                second.value = false
            }
            5 -> {
                first.value = false
                second.value = true
            }
            6 -> {
                first.value = CatalogSection.LIBRARY
                second.value = true
            }
            7 -> {
                first.value = CatalogSection.WATCH_PROGRESS
                second.value = true
            }
            8 -> {
                first.value = CatalogSection.CONTINUE_WATCHING
                second.value = true
            }
            else -> {
                first.value = CatalogSection.MORE_LIKE_THIS
                second.value = true
            }
        }
    }
}
