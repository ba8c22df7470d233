package com.sysalin.tv.data.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.profile.ProfileManager
import com.sysalin.tv.domain.model.PrivaViaSettings
import kotlinx.coroutines.flow.Flow

/**
 * PrivaVia ratings settings of the active profile (store "privavia_settings"), read as
 * [PrivaViaSettings]: the on switch, the API key, the hero switch, one switch per rating source
 * (written by AutoPlaySettings by index) and the sources' order (comma-joined, written by
 * PreferencesUpdateLambda case 0).
 */
class PrivaViaSettingsDataStore(
    val storeProvider: PreferencesStore,
    val profileManager: ProfileManager,
) {
    private val store = ProfileScopedPreferences(storeProvider, profileManager, STORE_NAME)

    val dataStore: DataStore<Preferences> get() = store.dataStore

    /** Ratings fetched at all. */
    val firstToggleKey = booleanPreferencesKey("enabled")
    val secondToggleKey = booleanPreferencesKey("show_trakt")
    val thirdToggleKey = booleanPreferencesKey("show_imdb")
    val fourthToggleKey = booleanPreferencesKey("show_tmdb")
    val fifthToggleKey = booleanPreferencesKey("show_letterboxd")
    val sixthToggleKey = booleanPreferencesKey("show_tomatoes")
    val seventhToggleKey = booleanPreferencesKey("show_audience")
    val eighthToggleKey = booleanPreferencesKey("show_metacritic")
    val ninthToggleKey = booleanPreferencesKey("show_mal")

    /** Ratings shown on the home hero. */
    val tenthToggleKey = booleanPreferencesKey("show_on_hero")
    val apiKeyKey = stringPreferencesKey("api_key")

    /** The sources' order, comma-joined. */
    val listKey = stringPreferencesKey("rating_order")

    /** Read through app.sync.ArgumentFlow variant 10. */
    val settings: Flow<PrivaViaSettings> = store.read(this, 10)

    fun settingsOf(prefs: Preferences): PrivaViaSettings {
        val defaults = PrivaViaSettings()
        return PrivaViaSettings(
            enabled = prefs[firstToggleKey] ?: defaults.enabled,
            apiKey = prefs[apiKeyKey] ?: defaults.apiKey,
            showOnHero = prefs[tenthToggleKey] ?: defaults.showOnHero,
            showTrakt = prefs[secondToggleKey] ?: defaults.showTrakt,
            showImdb = prefs[thirdToggleKey] ?: defaults.showImdb,
            showTmdb = prefs[fourthToggleKey] ?: defaults.showTmdb,
            showLetterboxd = prefs[fifthToggleKey] ?: defaults.showLetterboxd,
            showTomatoes = prefs[sixthToggleKey] ?: defaults.showTomatoes,
            showAudience = prefs[seventhToggleKey] ?: defaults.showAudience,
            showMetacritic = prefs[eighthToggleKey] ?: defaults.showMetacritic,
            showMal = prefs[ninthToggleKey] ?: defaults.showMal,
            ratingOrder = PrivaViaSettings.parseRatingOrder(prefs[listKey]),
        )
    }

    /** Keeps [key] trimmed; a blank key is removed. */
    suspend fun setApiKey(key: String) {
        store.edit { prefs -> key.trim().let { if (it.isEmpty()) prefs.remove(apiKeyKey) else prefs[apiKeyKey] = it } }
    }

    companion object {
        const val STORE_NAME = "privavia_settings"

        @JvmStatic
        fun database(store: PrivaViaSettingsDataStore): DataStore<Preferences> = store.dataStore

        @JvmStatic
        fun dataStoreOf(store: PrivaViaSettingsDataStore): DataStore<Preferences> = store.dataStore
    }
}
