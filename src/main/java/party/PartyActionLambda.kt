package party

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Party RPC call for the given [kind]: 0 ends the party, 2 leaves it,
 * any other value sends a heartbeat.
 */
class PartyActionLambda(
    private val manager: WatchPartyManager,
    private val active: ActiveParty,
    private val kind: Int
) {
    suspend operator fun invoke(): Any? {
        val partyApi = manager.api
        val partyId = active.partyId
        val deviceId = manager.syncClientIdentity.deviceId()
        // Kinds 1 and any unlisted value both send a heartbeat, so only 0 and 2 change party
        // state.
        val rpcName = when (kind) {
            0 -> "watch_party_end"
            1 -> "watch_party_heartbeat"
            2 -> "watch_party_leave"
            else -> "watch_party_heartbeat"
        }
        // Every RPC gets the same two arguments: party id and this device's id.
        return partyApi.callRpc(rpcName, buildJsonObject {
            put("p_party_id", partyId)
            put("p_device_id", deviceId)
        })
    }
}
