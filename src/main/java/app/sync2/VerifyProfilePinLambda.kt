/*
 * Verifies a profile PIN through a remote procedure call and wraps the outcome in a Result. The
 * profile id and PIN go into a JSON params object, and the rows the call returns are decoded. Only
 * the first row is used.
 */
package app.sync2

import android.util.Log
import com.sysalin.tv.data.remote.supabase.SupabaseProfilePinVerifyResult
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class VerifyProfilePinLambda(
    private val kind: ProfileSyncService,
    private val repository: Int,
    private val service: String
) {
    suspend operator fun invoke(): Result<SupabaseProfilePinVerifyResult> {
        return try {
            val params = buildJsonObject {
                put("p_profile_id", repository)
                put("p_pin", service)
            }

            val rows = kind.callRpc(function = RpcCallLambda(client = kind, params = params, caseIndex = 4))
                .decodeList<SupabaseProfilePinVerifyResult>()

            // An empty row list becomes a result built from false and 0 rather than a failure.
            Result.success(rows.firstOrNull() ?: SupabaseProfilePinVerifyResult(false, 0))
        } catch (error: Exception) {
            Log.e("ProfileSyncService", "Failed to verify profile PIN", error)
            Result.failure(error)
        }
    }
}
