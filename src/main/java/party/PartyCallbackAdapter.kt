/*
 * Turns a two-argument untyped callback into coroutine launches on a WatchPartyManager, choosing
 * the target by kind. Kind 0 sends an event string and a payload to handleBroadcast, and any other
 * kind sends two maps to applyMemberMaps. Each call returns Unit at once without waiting for the
 * launched work.
 */
package party

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PartyCallbackAdapter(
    private val scope: CoroutineScope,
    private val receiver: WatchPartyManager,
    private val kind: Int,
) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> {
                // The unchecked casts throw ClassCastException when the arguments do not match the
                // types this kind expects.
                val event = p1 as String
                val payload = p2 as dd.b0_2
                scope.launch { receiver.handleBroadcast(event, payload) }
                Unit
            }
            else -> {
                val self = p1 as Map<String?, Any?>
                val reactions = p2 as Map<String?, Any?>
                scope.launch { receiver.applyMemberMaps(self, reactions) }
                Unit
            }
        }
    }
}
