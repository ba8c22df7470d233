package com.sysalin.tv.data.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import app.profile.ProfileManager
import kotlinx.coroutines.flow.first

/**
 * The binge group last played per content of the active profile (store "binge_group_cache"): its
 * group, and the episode name and file name it played, one key each per content.
 */
class BingeGroupCacheDataStore(
    val storeProvider: PreferencesStore,
    val profileManager: ProfileManager,
) {
    private val store = ProfileScopedPreferences(storeProvider, profileManager, STORE_NAME)

    val dataStore: DataStore<Preferences> get() = store.dataStore

    /** The binge group stored for [contentId]; null for a null id or when none is stored. */
    suspend fun read(contentId: String?): String? {
        if (contentId == null) return null
        return dataStore.data.first()[firstKey(contentId)]
    }

    companion object {
        const val STORE_NAME = "binge_group_cache"

        fun firstKey(contentId: String): Preferences.Key<String> = stringPreferencesKey("binge_group_$contentId")

        fun secondKey(contentId: String): Preferences.Key<String> = stringPreferencesKey("binge_episode_name_$contentId")

        fun thirdKey(contentId: String): Preferences.Key<String> = stringPreferencesKey("binge_episode_filename_$contentId")
    }
}
