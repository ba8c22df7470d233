package party

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * kind selects the route: 0 forwards a broadcast event and payload, and any other value forwards
 * two member maps. The work runs in scope, and invoke returns Unit at once.
 */
class PartyCallbackAdapter(
    private val scope: CoroutineScope,
    private val receiver: WatchPartyManager,
    private val kind: Int,
) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> {
                val event = p1 as String
                val payload = p2 as dd.b0_2
                scope.launch { receiver.handleRealtimeEvent(event, payload) }
                Unit
            }
            // The member-maps route stands in left-out PartyCallbackAdapterPending.kt: WatchPartyManager
            // has no applyMemberMaps, and no caller tells what it does with the two maps.
            else -> TODO("PartyCallbackAdapter kind $kind: see PartyCallbackAdapterPending.kt")
        }
    }
}
