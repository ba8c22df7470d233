package com.sysalin.tv.data.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import app.profile.ProfileManager
import kotlinx.serialization.json.Json

/** The addon URLs of the active profile (store "addon_urls"), one JSON list; written by PreferencesUpdateLambda. */
class AddonRepository(
    val storeProvider: PreferencesStore,
    val profileManager: ProfileManager,
) {
    private val store = ProfileScopedPreferences(storeProvider, profileManager, STORE_NAME)

    val dataStore: DataStore<Preferences> get() = store.dataStore

    val addonsKey = stringPreferencesKey("addon_urls")

    val jsonCodec: Json = Json { ignoreUnknownKeys = true }

    companion object {
        const val STORE_NAME = "addon_urls"

        /** The stored URLs; none when nothing or no readable list is stored. */
        @JvmStatic
        fun parseUrls(store: AddonRepository, raw: String?): List<String> =
            raw?.let { runCatching { store.jsonCodec.decodeFromString<List<String>>(it) }.getOrNull() }.orEmpty()

        @JvmStatic
        fun storeOf(repository: AddonRepository): DataStore<Preferences> = repository.dataStore
    }
}
