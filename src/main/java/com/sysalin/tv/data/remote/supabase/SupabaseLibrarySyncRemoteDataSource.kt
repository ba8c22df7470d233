/*
 * Maps LibraryRemoteSource onto Postgrest RPCs. Pushes and deletes send the profile id and client
 * id with one JSON object per item or key, and skip the call for an empty list. Pulls decode the
 * RPC body as a JSON array of objects and read rows field by field, dropping rows without
 * content_id or content_type; the delta pull also needs event_id and turns deleted rows into
 * events without an item.
 */
package com.sysalin.tv.data.remote.supabase

import app.auth.AuthManager
import app.library.LibraryDeltaEvent
import app.library.LibraryDeltaPage
import app.library.LibraryRemoteSource
import app.library.LibrarySnapshotPage
import app.sync2.ClientIdentityProvider
import com.sysalin.tv.domain.model.LibrarySyncState
import com.sysalin.tv.domain.model.SavedLibraryItem
import io.github.jan.supabase.postgrest.Postgrest
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/**
 * The cloud copy of the library: a profile's changed and removed titles go to the backend's
 * library sync RPCs, tagged with this device's sync client id; pulls read its rows (whole, or the
 * change events after a cursor) the same way.
 */
class SupabaseLibrarySyncRemoteDataSource(
    val authManager: AuthManager,
    private val postgrest: Postgrest,
    private val syncClientIdentity: ClientIdentityProvider,
) : LibraryRemoteSource {
    private val json = Json(builderAction = LibrarySyncJsonConfigurer() as JsonBuilder.() -> Unit)

    override suspend fun pushItems(profileId: Int, items: List<SavedLibraryItem>) {
        // An empty batch makes no RPC call at all.
        if (items.isEmpty()) return
        postgrest.rpc("sync_push_library_items", buildJsonObject {
            put("p_profile_id", profileId)
            put("p_client_id", syncClientIdentity.getOrCreateClientInstanceId())
            putJsonArray("p_items") {
                items.forEach { item ->
                    addJsonObject {
                        // These column names match what toItem reads back, so a pushed item
                        // round-trips through a pull.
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

    /**
     * A blank or literal null body becomes null, as does any text that is not a whole number; e.g.
     * " 42\n" trims to 42.
     */
    override suspend fun getDeltaCursor(profileId: Int): Long? =
        postgrest.rpc("sync_get_library_delta_cursor", buildJsonObject { put("p_profile_id", profileId) })
            .data.trim().takeUnless { it.isEmpty() || it == "null" }?.toLongOrNull()

    override suspend fun pullSnapshot(profileId: Int, pageSize: Int): LibrarySnapshotPage {
        // The body must be a JSON array of objects; anything else throws out of decodeFromString
        // to the caller.
        val rows = postgrest.rpc("sync_pull_library_items", buildJsonObject { put("p_profile_id", profileId) }).let { json.decodeFromString<List<JsonObject>>(it.data) }
        return LibrarySnapshotPage(rows.mapNotNull(::toItem))
    }

    override suspend fun pullDelta(profileId: Int, sinceEventId: Long?, limit: Int): LibraryDeltaPage {
        val rows = postgrest.rpc("sync_pull_library_items_delta", buildJsonObject {
            put("p_profile_id", profileId)
            // A null sinceEventId goes out as JSON null.
            put("p_since_event_id", sinceEventId)
            put("p_limit", limit)
        }).let { json.decodeFromString<List<JsonObject>>(it.data) }
        return LibraryDeltaPage(rows.mapNotNull { row ->
            val eventId = row.long("event_id") ?: return@mapNotNull null
            val contentId = row.text("content_id") ?: return@mapNotNull null
            val contentType = row.text("content_type") ?: return@mapNotNull null
            // A missing or non-boolean deleted reads as false, so the row counts as a live item.
            val deleted = (row["deleted"] as? JsonPrimitive)?.booleanOrNull ?: false
            // Deleted events carry no item; a live event's item always parses, since its id and
            // type were checked above.
            LibraryDeltaEvent(eventId, contentId, contentType, deleted, if (deleted) null else toItem(row))
        })
    }

    /** A row as the push writes it (content_id, content_type, name, poster, added_at). */
    private fun toItem(row: JsonObject): SavedLibraryItem? {
        val id = row.text("content_id") ?: return null
        val type = row.text("content_type") ?: return null
        // A missing name falls back to the id and a missing added_at to the current time, e.g. a
        // row with only content_id "tt1" and content_type "movie" yields name "tt1".
        return SavedLibraryItem(id, type, row.text("name") ?: id, poster = row.text("poster"), addedAt = row.long("added_at") ?: System.currentTimeMillis())
    }

    /**
     * A nested object or array, or JSON null, reads as null rather than as text.
     */
    private fun JsonObject.text(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull
    /**
     * A value that isn't a whole number, such as 1.5, reads as null.
     */
    private fun JsonObject.long(key: String): Long? = (this[key] as? JsonPrimitive)?.longOrNull

    companion object {
        /** Rows may carry columns this app version doesn't read. */
        @JvmStatic
        fun configure(config: JsonBuilder) {
            config.ignoreUnknownKeys = true
        }
    }
}
