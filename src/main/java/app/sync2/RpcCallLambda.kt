/*
 * Sends the same parameters to one of several profile remote procedures, chosen by index.
 */
package app.sync2

import kotlinx.serialization.json.JsonObject

class RpcCallLambda(val client: ProfileSyncService, val params: JsonObject, val caseIndex: Int) {
    /**
     * Indices 0 to 3 pick named functions, and any other value, negatives included, calls
     * verify_profile_pin.
     */
    suspend operator fun invoke(): Any? = when (caseIndex) {
        0 -> client.postgrest.rpc("clear_profile_pin", params)
        1 -> client.postgrest.rpc("sync_delete_profile_data", params)
        2 -> client.postgrest.rpc("sync_push_profiles", params)
        3 -> client.postgrest.rpc("set_profile_pin", params)
        else -> client.postgrest.rpc("verify_profile_pin", params)
    }
}
