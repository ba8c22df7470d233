package app.sync2

import android.util.Log
import app.auth.AuthManager
import app.profile.ProfileManager
import app.sync5.CatalogRepository
import app.sync5.SyncedServer
import com.sysalin.tv.data.remote.supabase.SupabaseMediaServers
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.postgrest.result.PostgrestResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * The account's copy of each profile's media servers (the backend's media-server sync RPCs, through
 * MediaServerSyncLambda): a pull stores the servers the account keeps for a profile, tokens included,
 * on this device; a push sends a profile's stored servers. While signed in, each change stored on this
 * device's servers page is pushed, one after another, through SyncServiceContinuation.
 */
class MediaServerSyncRepository(
    val postgrest: Postgrest,
    private val authManager: AuthManager,
    private val servers: CatalogRepository,
    private val profileManager: ProfileManager,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    init {
        scope.launch {
            servers.storedChanges.collect {
                if (!authManager.isAuthenticated()) return@collect
                try {
                    SyncServiceContinuation(this@MediaServerSyncRepository).invoke()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // A failed push leaves the account's list as it was; the next change sends the whole list again.
                    Log.w("MediaServerSyncRepository", "Media server push failed", e)
                }
            }
        }
    }

    /** Pulls [profileId]'s servers for a signed-in account; an account that keeps none leaves the device's as they are. */
    suspend fun pullFromRemote(profileId: Int) {
        if (!authManager.isAuthenticated()) return
        val result = MediaServerSyncLambda(0, this, buildJsonObject { put("p_profile_id", profileId) }).invoke() as PostgrestResult
        val row = result.decodeList<SupabaseMediaServers>().firstOrNull() ?: return
        servers.replaceServers(profileId, row.servers)
    }

    /** Pushes the stored servers of [profileId], the active profile's when null. */
    suspend fun pushToRemote(profileId: Int?): Any {
        val id = profileId ?: profileManager.activeProfileId.value
        val payload = buildJsonObject {
            put("p_profile_id", id)
            put("p_servers_json", Json.encodeToJsonElement(ListSerializer(SyncedServer.serializer()), servers.syncedServers(id)))
        }
        return MediaServerSyncLambda(1, this, payload).invoke()
    }
}
