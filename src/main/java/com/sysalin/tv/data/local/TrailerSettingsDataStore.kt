package com.sysalin.tv.data.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import app.profile.ProfileManager
import kotlinx.coroutines.flow.Flow

/**
 * Trailer settings of the active profile (store "trailer_settings"): whether trailers play, after
 * how many seconds, in the background, paused while scrolling, in 4K, and whether the trailer
 * players are made ahead of time. The layout page's trailer switches write the first five here
 * (StreamBadgeSettingsDataStore), under these keys and defaults.
 */
class TrailerSettingsDataStore(
    val storeProvider: PreferencesStore,
    val profileManager: ProfileManager,
) {
    private val store = ProfileScopedPreferences(storeProvider, profileManager, STORE_NAME)

    val dataStore: DataStore<Preferences> get() = store.dataStore

    val enabledKey = booleanPreferencesKey("detail_page_trailer_autoplay_enabled")
    val delaySecondsKey = intPreferencesKey("detail_page_trailer_autoplay_delay_seconds")
    val playInBackgroundKey = booleanPreferencesKey("detail_page_trailer_play_in_background")
    val pauseOnScrollKey = booleanPreferencesKey("detail_page_trailer_pause_on_scroll")
    val allow4kKey = booleanPreferencesKey("trailer_4k_enabled")
    val preloadKey = booleanPreferencesKey("trailer_preload")

    /** Read through app.sync.ArgumentFlow variant 15. */
    val trailerFlow: Flow<TrailerSettings> = store.read(this, 15)

    fun settingsOf(it: Preferences): TrailerSettings {
        return TrailerSettings(
            it[delaySecondsKey] ?: DEFAULT_DELAY_SECONDS,
            it[enabledKey] ?: false,
            it[playInBackgroundKey] ?: false,
            it[pauseOnScrollKey] ?: true,
            it[allow4kKey] ?: false,
        )
    }

    /** Off while trailers are off. */
    val preloadEnabled: Flow<Boolean> = store.read { (it[enabledKey] ?: false) && (it[preloadKey] ?: false) }

    companion object {
        const val STORE_NAME = "trailer_settings"
        const val DEFAULT_DELAY_SECONDS = 3

        @JvmStatic
        fun dataStoreOf(settings: TrailerSettingsDataStore): DataStore<Preferences> = settings.dataStore

        /** dataStoreOf, as PreloadCoroutine names it. */
        @JvmStatic
        fun writeContext(settings: TrailerSettingsDataStore): DataStore<Preferences> = settings.dataStore
    }
}
