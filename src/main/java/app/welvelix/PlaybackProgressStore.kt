package app.welvelix

import android.content.Context
import android.util.Base64
import org.json.JSONObject

class PlaybackProgressStore(context: Context) {
    private val preferences = context.getSharedPreferences("cloud_library_playback_progress", Context.MODE_PRIVATE)

    fun getSavedProgress(item: WelveLixItem, file: WelveLixFile): PlaybackProgress? {
        // A missing entry gives null, and stored text that fails to parse also gives null.
        val raw = preferences.getString(encodeKey(item, file), null) ?: return null
        return runCatching {
            val json = JSONObject(raw)
            PlaybackProgress(
                positionMs = json.optLong("positionMs", 0L),
                durationMs = json.optLong("durationMs", 0L),
                completed = json.optBoolean("completed", false),
                updatedAtMs = json.optLong("updatedAtMs", 0L)
            )
        }.getOrNull()
    }

    fun saveProgress(
        item: WelveLixItem,
        file: WelveLixFile,
        positionMs: Long,
        durationMs: Long,
        completed: Boolean
    ) {
        val json = JSONObject().apply {
            // Negative positions and durations are stored as 0.
            put("positionMs", positionMs.coerceAtLeast(0L))
            put("durationMs", durationMs.coerceAtLeast(0L))
            put("completed", completed)
            put("updatedAtMs", System.currentTimeMillis())
        }
        // apply() writes in the background and reports no failure.
        preferences.edit()
            .putString(encodeKey(item, file), json.toString())
            .apply()
    }

    companion object {
        fun encodeKey(item: WelveLixItem, file: WelveLixFile): String {
            // The NUL byte keeps the item key and file name apart. URL-safe Base64 with no wrap or
            // padding gives a single-line key.
            val seedBytes = "${item.key}\u0000${file.idOrName}".toByteArray(Charsets.UTF_8)
            return Base64.encodeToString(seedBytes, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        }
    }
}
