/*
 * Clears a profile's PIN through a remote call and reports the outcome as a Result instead of
 * throwing.
 */
package app.sync2

import android.util.Log
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class ClearProfilePinLambda(
    val service: ProfileSyncService,
    val profileId: Int,
    val currentPin: String?
) {
    suspend operator fun invoke(): Result<Unit> =
        try {
            val params = buildJsonObject {
                put("p_profile_id", profileId)
                // A null or blank PIN such as "  " is left out, so the request then carries only
                // p_profile_id.
                currentPin?.takeIf { it.isNotBlank() }?.let {
                    put("p_current_pin", it)
                }
            }
            // Index 0 selects clear_profile_pin, and the call's return value is discarded.
            service.runRpc(RpcCallLambda(service, params, 0))
            Result.success(Unit)
        } catch (error: Exception) {
            Log.e("ProfileSyncService", "Failed to clear profile PIN", error)
            Result.failure(error)
        }
}
