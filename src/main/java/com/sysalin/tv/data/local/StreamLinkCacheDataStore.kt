package com.sysalin.tv.data.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import app.profile.ProfileManager
import org.json.JSONObject

/**
 * The last stream link played per content (binge group key) of the active profile (store
 * "stream_link_cache"), with the file it played, so the player can reuse it. Each entry is one JSON
 * object under the content's key.
 */
class StreamLinkCacheDataStore(
    val storeProvider: PreferencesStore,
    val profileManager: ProfileManager,
) {
    private val store = ProfileScopedPreferences(storeProvider, profileManager, STORE_NAME)

    val dataStore: DataStore<Preferences> get() = store.dataStore

    fun keyFor(contentId: String): Preferences.Key<String> = stringPreferencesKey("link_$contentId")

    /** Replaces the entry of [contentId]; null values are left out of it. */
    suspend fun saveWithFileInfo(
        contentId: String,
        url: String,
        title: String,
        headers: Map<String, String>,
        videoFilename: String?,
        videoHash: String?,
        videoSize: Long?,
        fileName: String?,
        fileIndex: Int?,
        fileMediaId: String?,
        sourceName: String?,
        sourceTitle: String?,
        year: String?,
        videoId: String?,
        setVideoSize: Any?,
        setSeekJob: Any?,
    ) {
        val entry = JSONObject()
            .put("url", url)
            .put("title", title)
            .put("headers", JSONObject(headers))
            .put("videoFilename", videoFilename)
            .put("videoHash", videoHash)
            .put("videoSize", videoSize)
            .put("fileName", fileName)
            .put("fileIndex", fileIndex)
            .put("fileMediaId", fileMediaId)
            .put("sourceName", sourceName)
            .put("sourceTitle", sourceTitle)
            .put("year", year)
            .put("videoId", videoId)
            .put("setVideoSize", setVideoSize?.toString())
            .put("setSeekJob", setSeekJob?.toString())
            .put("savedAt", System.currentTimeMillis())
        store.edit { it[keyFor(contentId)] = entry.toString() }
    }

    companion object {
        const val STORE_NAME = "stream_link_cache"
    }
}
