/*
 * One callable class whose behaviour depends on kind. Kinds other than 3 and 4 run a one-shot
 * focus request guarded by a Boolean state. Kinds 3 and 4 fill in left and right focus neighbours
 * when given a FocusProperties event. The handled state therefore holds a Boolean for the one-shot
 * kinds and a nullable FocusRequester for kinds 3 and 4; any other content makes the casts throw.
 */
package app.ui.library

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

internal class OnceActionLambda(
    private val kind: Int,
    private val handled: MutableState<*>,
    private val requester: FocusRequester?,
) : (Any) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(event: Any) {
        when (kind) {
            0 -> {
                // The flag is set before the request, so a repeated callback cannot request twice.
                // runCatching keeps any exception from requestFocus, such as one for a requester
                // not yet attached, from escaping the callback.
                if (!(handled.value as Boolean)) {
                    (handled as MutableState<Boolean>).value = true
                    runCatching { requester?.requestFocus() }
                }
            }
            1 -> {
                if (!(handled.value as Boolean)) {
                    (handled as MutableState<Boolean>).value = true
                    runCatching { requester?.requestFocus() }
                }
            }
            2 -> {
                if (!(handled.value as Boolean)) {
                    (handled as MutableState<Boolean>).value = true
                    if (requester != null) {
                        runCatching { requester?.requestFocus() }
                    }
                }
            }
            3 -> {
                // Previous neighbour (if known) on one side, the given requester on the other.
                val properties = event as FocusProperties
                // A null neighbour leaves the left side to default focus search. The requester
                // must be non-null here and in kind 4.
                val neighbour = handled.value as FocusRequester?
                if (neighbour != null) {
                    properties.left = neighbour
                }
                properties.right = requester!!
            }
            // Mirror of kind 3: the requester goes on the left and the stored neighbour, if any,
            // on the right.
            4 -> {
                val properties = event as FocusProperties
                properties.left = requester!!
                val neighbour = handled.value as FocusRequester?
                if (neighbour != null) {
                    properties.right = neighbour
                }
            }
            5 -> {
                if (!(handled.value as Boolean)) {
                    (handled as MutableState<Boolean>).value = true
                    runCatching { requester?.requestFocus() }
                }
            }
            else -> {
                if (!(handled.value as Boolean)) {
                    (handled as MutableState<Boolean>).value = true
                    runCatching { requester?.requestFocus() }
                }
            }
        }
    }
}
