package app.sync2

import com.sysalin.tv.data.local.WatchedItemsPreferences
import com.sysalin.tv.domain.model.WatchedItem
import io.github.jan.supabase.postgrest.Postgrest
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put

/**
 * The cloud copy of a profile's watched items (the backend's watched-items sync RPCs): a pull
 * reads the profile's rows and adds them to its watched items on this device.
 */
class CatalogSyncRepository(
    val postgrest: Postgrest,
    private val watchedItems: WatchedItemsPreferences,
) {
    /** Adds the backend's watched items of [profileId] to the device's; returns how many came. */
    suspend fun pullWatchedItems(profileId: Int): Int {
        val result = WatchedItemsRpcLambda(this, buildJsonObject { put("p_profile_id", profileId) }, 1)() as io.github.jan.supabase.postgrest.result.PostgrestResult
        val items = result.decodeList<JsonObject>().mapNotNull(::toItem)
        watchedItems.addWatchedItems(items, profileId)
        return items.size
    }

    /** A row (content_id, content_type, title, season, episode, watched_at); null without an id or type. */
    private fun toItem(row: JsonObject): WatchedItem? {
        val id = row.text("content_id") ?: return null
        val type = row.text("content_type") ?: return null
        return WatchedItem(id, type, row.text("title") ?: id, (row["season"] as? JsonPrimitive)?.intOrNull, (row["episode"] as? JsonPrimitive)?.intOrNull,
            (row["watched_at"] as? JsonPrimitive)?.longOrNull ?: System.currentTimeMillis(), source = row.text("source"))
    }

    private fun JsonObject.text(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull
}
