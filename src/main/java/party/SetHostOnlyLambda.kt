/*
 * Calls the watch_party_set_host_only RPC with the party id, this device's id and the flag, and
 * returns callRpc's result unchanged.
 */
package party

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

    /** Sends the party's host-only flag to the server. */
    suspend fun WatchPartyManager.setHostOnly(party: ActiveParty, hostOnly: Boolean): Any? {
        return api.callRpc(
            functionName = "watch_party_set_host_only",
            params = buildJsonObject {
                put("p_party_id", party.id)
                put("p_device_id", syncClientIdentity.deviceId())
                put("p_host_only", hostOnly)
            },
        )
    }
