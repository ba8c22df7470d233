/*
 * Keeps cloud-library playback contexts so the player can rebuild its file list from a session
 * token. sessionFor tries the in-memory map first, then decodes the JSON saved in prefs and caches
 * the result back in the map. encode and decode fix the stored JSON layout and must stay
 * symmetric, or saved sessions stop reading back.
 */
package app.welvelix

import android.content.Context
import android.content.SharedPreferences
import cloud.CloudPlaybackSession
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONArray
import org.json.JSONObject

/**
 * The cloud-library playback sessions the library hands to the player: each session id (the
 * player's cloudSessionToken) names a [WelveLixPlaybackContext], kept in memory and in prefs under
 * [keyFor], with its save time under [timeKeyFor].
 */
class CloudPlaybackSessionStore(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("cloud_library_playback_sessions", Context.MODE_PRIVATE)
    /**
     * Memory cache keyed by session id; a ConcurrentHashMap lets lookups on different threads fill
     * it without extra locking.
     */
    val sessions = ConcurrentHashMap<String, WelveLixPlaybackContext>()
    /** Key of the cloud file being resolved for playback, or null. */
    val activePlaybackKey = MutableStateFlow<String?>(null)

    /** The session [token] names, from memory or prefs; null for a blank, unknown or unreadable token. */
    fun sessionFor(token: String?): CloudPlaybackSession? {
        // A null, empty or whitespace-only token returns null before either store is read.
        val id = token?.takeIf { it.isNotBlank() } ?: return null
        // On a memory miss, any decode failure (bad JSON, a missing providerId, id, type or
        // currentFileKey, an unknown CloudFileType name) becomes null instead of an exception.
        val context = sessions[id]
            ?: prefs.getString(keyFor(id), null)?.let { runCatching { decode(JSONObject(it)) }.getOrNull() }
            ?: return null
        // Caching the decoded context means later calls for the same id skip the prefs read and
        // the parse.
        sessions[id] = context
        // The session is built from playableFiles, so currentFileIndex must index that same list;
        // an out-of-range index makes currentItem return null.
        val files = context.item.playableFiles
        // Each item's id is the context's fileKey for the file, which videoIdOf hands to the
        // player as the video id.
        return CloudPlaybackSession(files.map { CloudPlaybackSession.Item(context.fileKey(it), it.name) }, context.currentFileIndex)
    }

    companion object {
        /**
         * The prefixes keep both entries for one id apart in a single prefs file, e.g. id "abc"
         * gives "session:abc" and "time:abc".
         */
        fun keyFor(sessionId: String): String = "session:$sessionId"

        fun timeKeyFor(sessionId: String): String = "time:$sessionId"

        /**
         * Serialises the item, every file whether playable or not, and currentFileKey. A null
         * value passed to put removes the key, so unknown sizes, MIME types or progress are simply
         * absent, which is what decode's has() checks rely on.
         */
        fun encode(context: WelveLixPlaybackContext): JSONObject {
            val item = context.item
            val files = JSONArray()
            item.files.forEach { f ->
                files.put(JSONObject().put("id", f.id).put("name", f.name).put("sizeBytes", f.sizeBytes)
                    .put("mimeType", f.mimeType).put("playable", f.playable).put("playbackUrl", f.playbackUrl))
            }
            // type is stored by enum name, so renaming a CloudFileType constant makes saved
            // sessions fail to decode. progressFraction is widened to double here and narrowed
            // back to float in decode.
            return JSONObject().put("currentFileKey", context.currentFileKey).put("providerId", item.providerId)
                .put("providerName", item.providerName).put("id", item.id).put("type", item.type.name)
                .put("name", item.name).put("status", item.status).put("sizeBytes", item.sizeBytes)
                .put("progressFraction", item.progressFraction?.toDouble()).put("files", files)
        }

        /**
         * Inverse of encode: providerId, id, type and currentFileKey are required and throw when
         * missing; name falls back to an empty string, playable to false and other fields to null.
         */
        fun decode(json: JSONObject): WelveLixPlaybackContext {
            // A missing files array decodes as an item with no files.
            val files = json.optJSONArray("files") ?: JSONArray()
            val item = WelveLixItem(
                providerId = json.getString("providerId"),
                providerName = json.optString("providerName"),
                id = json.getString("id"),
                type = CloudFileType.valueOf(json.getString("type")),
                name = json.optString("name"),
                status = json.optStringOrNull("status"),
                sizeBytes = if (json.has("sizeBytes")) json.getLong("sizeBytes") else null,
                progressFraction = if (json.has("progressFraction")) json.getDouble("progressFraction").toFloat() else null,
                files = (0 until files.length()).map { i ->
                    val f = files.getJSONObject(i)
                    WelveLixFile(
                        id = f.optStringOrNull("id"),
                        name = f.optString("name"),
                        sizeBytes = if (f.has("sizeBytes")) f.getLong("sizeBytes") else null,
                        mimeType = f.optStringOrNull("mimeType"),
                        playable = f.optBoolean("playable"),
                        playbackUrl = f.optStringOrNull("playbackUrl"),
                    )
                },
            )
            return WelveLixPlaybackContext(item, json.getString("currentFileKey"))
        }

        /**
         * Missing keys and explicit JSON nulls both read as Kotlin null, whereas optString would
         * return an empty string for a missing key.
         */
        private fun JSONObject.optStringOrNull(name: String): String? = if (has(name) && !isNull(name)) getString(name) else null
    }
}
