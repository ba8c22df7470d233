package com.sysalin.tv.data.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.profile.ProfileManager

/** The player's remembered audio and subtitle track choices of the active profile (store "track_preferences"). */
class TrackPreferenceDataStore(
    val storeProvider: PreferencesStore,
    val profileManager: ProfileManager,
) {
    private val store = ProfileScopedPreferences(storeProvider, profileManager, STORE_NAME)

    val dataStore: DataStore<Preferences> get() = store.dataStore

    companion object {
        const val STORE_NAME = "track_preferences"
    }
}
