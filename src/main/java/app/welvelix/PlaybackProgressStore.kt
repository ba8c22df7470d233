/*
 * Stores each item/file pair's playback progress as one string entry in private shared
 * preferences, keyed by encodeKey. saveProgress writes clamped position and duration, the
 * completion flag and the current wall-clock time. getSavedProgress reads the entry back,
 * returning null when the entry is missing.
 */
package app.welvelix

import android.content.Context
import android.util.Base64
import json.DvDebugFormatter

class PlaybackProgressStore(context: Context) {
    private val preferences = context.getSharedPreferences("cloud_library_playback_progress", Context.MODE_PRIVATE)

    fun getSavedProgress(item: WelveLixItem, file: WelveLixFile): PlaybackProgress? {
        val raw = preferences.getString(encodeKey(item, file), null) ?: return null
        // Any exception while parsing the stored string becomes null, so a corrupt entry acts like
        // no saved progress.
        return runCatching {
            val json = DvDebugFormatter(raw)
            PlaybackProgress(
                positionMs = json.optLong(0L, "positionMs"),
                durationMs = json.optLong(0L, "durationMs"),
                completed = json.optBoolean("completed", false),
                updatedAtMs = json.optLong(0L, "updatedAtMs")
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
        val json = DvDebugFormatter().apply {
            // Negative values are clamped, so -500 is stored as 0.
            put(positionMs.coerceAtLeast(0L), "positionMs")
            put(durationMs.coerceAtLeast(0L), "durationMs")
            put("completed", completed)
            put(System.currentTimeMillis(), "updatedAtMs")
        }
        preferences.edit()
            .putString(encodeKey(item, file), json.toString())
            .apply()
    }

    companion object {
        fun encodeKey(item: WelveLixItem, file: WelveLixFile): String {
            // The parts are joined with a NUL character, then Base64-encoded URL-safe without
            // padding or line breaks, giving a one-line key.
            val seedBytes = "${item.key}\u0000${file.idOrName}".toByteArray(Charsets.UTF_8)
            return Base64.encodeToString(seedBytes, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        }
    }
}
