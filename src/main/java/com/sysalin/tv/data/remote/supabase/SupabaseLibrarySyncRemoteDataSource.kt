package com.sysalin.tv.data.remote.supabase

import app.auth.AuthManager
import app.library.LibraryRemoteSource
import app.sync2.ClientIdentityProvider
import com.sysalin.tv.domain.model.LibrarySyncState
import com.sysalin.tv.domain.model.SavedLibraryItem
import io.github.jan.supabase.postgrest.Postgrest
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/**
 * The cloud copy of the library: a profile's changed and removed titles go to the backend's
 * library sync RPCs, tagged with this device's sync client id.
 */
class SupabaseLibrarySyncRemoteDataSource(
    val authManager: AuthManager,
    private val postgrest: Postgrest,
    private val syncClientIdentity: ClientIdentityProvider,
) : LibraryRemoteSource {
    override suspend fun pushItems(profileId: Int, items: List<SavedLibraryItem>) {
        if (items.isEmpty()) return
        postgrest.rpc("sync_push_library_items", buildJsonObject {
            put("p_profile_id", profileId)
            put("p_client_id", syncClientIdentity.getOrCreateClientInstanceId())
            putJsonArray("p_items") {
                items.forEach { item ->
                    addJsonObject {
                        put("content_id", item.id)
                        put("content_type", item.type)
                        put("name", item.name)
                        put("poster", item.poster)
                        put("added_at", item.addedAt)
                    }
                }
            }
        })
    }

    override suspend fun deleteItems(profileId: Int, keys: List<LibrarySyncState.DeleteKey>) {
        if (keys.isEmpty()) return
        postgrest.rpc("sync_delete_library_items", buildJsonObject {
            put("p_profile_id", profileId)
            put("p_client_id", syncClientIdentity.getOrCreateClientInstanceId())
            putJsonArray("p_keys") {
                keys.forEach { key -> addJsonObject { put("content_id", key.contentId); put("content_type", key.contentType) } }
            }
        })
    }
}
