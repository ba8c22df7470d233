package com.sysalin.tv.data.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.profile.ProfileManager

/**
 * Audio delays per audio output route of the active profile (store
 * "audio_delay_route_preference"): the player keeps one delay per route key.
 */
class AudioDelayRepository(
    val storeProvider: PreferencesStore,
    val profileManager: ProfileManager,
) {
    private val store = ProfileScopedPreferences(storeProvider, profileManager, STORE_NAME)

    val dataStore: DataStore<Preferences> get() = store.dataStore

    companion object {
        const val STORE_NAME = "audio_delay_route_preference"
    }
}
