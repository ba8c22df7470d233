package app.settings

import androidx.compose.runtime.MutableState

/**
 * Stores a selected value in two states; a selected [HubKind.Hub] leaves the
 * primary state unchanged.
 */
internal class StateSetterHandler(private val kind: Int,
    private val primaryState: MutableState<Any?>,
    private val secondaryState: MutableState<Any?>,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            // A string selection clears the secondary state.
            0 -> { primaryState.value = p1 as String; secondaryState.value = null }
            // Hub reaches only the secondary state, so the primary keeps its last non-Hub value.
            1 -> { val nxt = p1 as HubKind; if (nxt != HubKind.Hub) primaryState.value = nxt; secondaryState.value = nxt }
            else -> { val nxt = p1 as HubKind; if (nxt != HubKind.Hub) primaryState.value = nxt; secondaryState.value = nxt }
        }
    }

}
