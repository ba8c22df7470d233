package com.sysalin.tv.data.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import app.ixrivo.CatalogSource
import app.profile.ProfileManager
import kotlinx.coroutines.flow.Flow

/**
 * Tracking settings of the active profile (store "trakt_settings"): how many days back Continue
 * Watching reaches, which next-up entries the user dismissed, and which id anime titles are
 * tracked under.
 */
class TraktSettingsDataStore(
    val storeProvider: PreferencesStore,
    val profileManager: ProfileManager,
) {
    private val store = ProfileScopedPreferences(storeProvider, profileManager, STORE_NAME)

    val dataStore: DataStore<Preferences> get() = store.dataStore

    val continueWatchingDaysCapKey = intPreferencesKey("continue_watching_days_cap")

    /** Keys like "tt1_s2e5" (or "tt1"): the next-up entry seeded by that episode is hidden. */
    val dismissedNextUpKey = stringSetPreferencesKey("dismissed_next_up")

    val catalogSourceKey = stringPreferencesKey("ixrivo_anime_id_source")

    val enabledKey = booleanPreferencesKey("trakt_enabled")

    /** The chosen progress source, and the external one kept while its provider is signed out (ProfileNameWriter). */
    val nameKey = stringPreferencesKey("watch_progress_source")
    val optionalNameKey = stringPreferencesKey("saved_watch_progress_source")

    /** Whether Trakt may serve the library; on unless switched off. */
    val isEnabled: Flow<Boolean> = store.read { it[enabledKey] ?: true }

    /**
     * How many days back Continue Watching reaches, as PreferenceMappingCollector (mode 0) reads it:
     * 60 while unset, 0 keeps entries of any age, any other value within 7..365.
     */
    val daysCapFlow: Flow<Int> = store.read { prefs ->
        val raw = prefs[continueWatchingDaysCapKey] ?: 60
        if (raw == 0) 0 else raw.coerceIn(7, 365)
    }

    val dismissedNextUpFlow: Flow<Set<String>> = store.read { it[dismissedNextUpKey] ?: emptySet() }

    /** The anime id source; a missing or unknown name gives the default. */
    val settingsFlow: Flow<CatalogSource> = store.read { prefs ->
        val name = prefs[catalogSourceKey]
        CatalogSource.entries.firstOrNull { it.name == name } ?: CatalogSource.DEFAULT
    }

    companion object {
        const val STORE_NAME = "trakt_settings"
    }
}
