package app.sync2

import android.util.Log
import app.auth.AuthManager
import app.profile.ProfileManager
import com.sysalin.tv.domain.model.AuthState
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.postgrest.result.PostgrestResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Sends the account's profiles and their PIN changes to the backend. */
class ProfileSyncService(
    val postgrest: Postgrest,
    private val authManager: AuthManager,
    private val profileManager: ProfileManager,
) {
    suspend fun runRpc(call: RpcCallLambda): Any? = call()

    suspend fun callRpc(function: RpcCallLambda): PostgrestResult = function() as PostgrestResult

    /** Pushes the local profiles of a signed-in account; signed out there is nothing to sync. */
    suspend fun sync(): Result<Unit> {
        if (!authManager.isAuthenticated()) return Result.success(Unit)
        return try {
            val params = buildJsonObject {
                put("p_profiles", buildJsonArray {
                    profileManager.profiles.value.forEach { profile ->
                        add(buildJsonObject {
                            put("profile_index", profile.id)
                            put("name", profile.name)
                            put("avatar_color_hex", profile.avatarColorHex)
                            put("uses_primary_plugins", profile.usesPrimaryPlugins)
                            put("avatar_id", profile.avatarId)
                        })
                    }
                })
            }
            // Case 2 calls sync_push_profiles.
            runRpc(RpcCallLambda(this, params, 2))
            Result.success(Unit)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            Log.e("ProfileSyncService", "Failed to sync profiles", error)
            Result.failure(error)
        }
    }

    /**
     * Removes a profile deleted on this device from a signed-in account (sync_delete_profile_data), then pushes the
     * profiles left; signed out there is nothing to remove.
     */
    suspend fun deleteProfileData(profileId: Int): Result<Unit> {
        if (!authManager.isAuthenticated()) return Result.success(Unit)
        return try {
            // Case 1 calls sync_delete_profile_data.
            runRpc(RpcCallLambda(this, buildJsonObject { put("p_profile_id", profileId) }, 1))
            sync()
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            Log.e("ProfileSyncService", "Failed to delete the data of profile $profileId", error)
            Result.failure(error)
        }
    }

    suspend fun clearProfilePin(profileId: Int, currentPin: String?): Result<Unit> =
        ClearProfilePinLambda(this, profileId, currentPin)()

    /** Waits until the account's state is known; true when it is signed in. */
    suspend fun isSignedInOnceKnown(): Boolean =
        authManager.authState.first { it !is AuthState.Loading } is AuthState.FullAccount

    /**
     * The account's PIN state of each profile (sync_pull_profile_locks, through SyncPullLambda type 0): the profile's
     * index to its state, null where it has no PIN. Signed out there is no account to ask, which counts as a failure.
     */
    suspend fun fetchPinStates(): Result<Map<String, String?>> {
        if (!authManager.isAuthenticated()) return Result.failure(IllegalStateException("Not signed in"))
        return try {
            val result = SyncPullLambda(0, this).run() as PostgrestResult
            Result.success(Json.decodeFromString<Map<String, String?>>(result.data))
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            Result.failure(error)
        }
    }
}
