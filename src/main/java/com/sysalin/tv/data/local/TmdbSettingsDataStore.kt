/*
 * Keeps the active profile's TMDB enrichment settings: a language plus on/off switches choosing
 * which TMDB data is used. All keys live in one profile-scoped preferences store. The settings
 * property exposes them as a Flow, while settingsOf turns one Preferences snapshot into a
 * TmdbSettings, falling back field by field to a default TmdbSettings. Writes go through the
 * private set helper, one key per edit, except setLanguage, which hands its edit to
 * PreferencesUpdateLambda.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.profile.ProfileManager
import com.sysalin.tv.domain.model.TmdbSettings
import kotlinx.coroutines.flow.Flow

/** The active profile's TMDB enrichment settings (store "tmdb_settings"). */
class TmdbSettingsDataStore(
    val storeProvider: PreferencesStore,
    val profileManager: ProfileManager,
) {
    /**
     * Every read and write below goes through this store, built from the provider, the profile
     * manager and STORE_NAME.
     */
    private val store = ProfileScopedPreferences(storeProvider, profileManager, STORE_NAME)

    /**
     * The string in each key is the entry name in storage; renaming one leaves values stored under
     * the old name unread, so that field falls back to its default.
     */
    private val enabledKey = booleanPreferencesKey("tmdb_enabled")
    private val modernHomeKey = booleanPreferencesKey("tmdb_modern_home")
    private val enrichCwKey = booleanPreferencesKey("tmdb_enrich_continue_watching")
    val languageKey = stringPreferencesKey("tmdb_language")
    private val artworkKey = booleanPreferencesKey("tmdb_artwork")
    private val basicInfoKey = booleanPreferencesKey("tmdb_basic_info")
    private val detailsKey = booleanPreferencesKey("tmdb_details")
    private val creditsKey = booleanPreferencesKey("tmdb_credits")
    private val productionsKey = booleanPreferencesKey("tmdb_productions")
    private val networksKey = booleanPreferencesKey("tmdb_networks")
    private val episodesKey = booleanPreferencesKey("tmdb_episodes")
    private val trailersKey = booleanPreferencesKey("tmdb_trailers")
    private val moreLikeThisKey = booleanPreferencesKey("tmdb_more_like_this")
    private val collectionsKey = booleanPreferencesKey("tmdb_collections")

    /** Read through app.sync.ArgumentFlow variant 14. */
    val settings: Flow<TmdbSettings> = store.read(this, 14)

    /**
     * An absent key yields the matching field of a default TmdbSettings, so a snapshot holding
     * only tmdb_credits = false gives defaults everywhere except useCredits.
     */
    fun settingsOf(p: Preferences): TmdbSettings {
        val d = TmdbSettings()
        return TmdbSettings(
            enabled = p[enabledKey] ?: d.enabled,
            modernHomeEnabled = p[modernHomeKey] ?: d.modernHomeEnabled,
            enrichContinueWatching = p[enrichCwKey] ?: d.enrichContinueWatching,
            language = p[languageKey] ?: d.language,
            useArtwork = p[artworkKey] ?: d.useArtwork,
            useBasicInfo = p[basicInfoKey] ?: d.useBasicInfo,
            useDetails = p[detailsKey] ?: d.useDetails,
            useCredits = p[creditsKey] ?: d.useCredits,
            useProductions = p[productionsKey] ?: d.useProductions,
            useNetworks = p[networksKey] ?: d.useNetworks,
            useEpisodes = p[episodesKey] ?: d.useEpisodes,
            useTrailers = p[trailersKey] ?: d.useTrailers,
            useMoreLikeThis = p[moreLikeThisKey] ?: d.useMoreLikeThis,
            useCollections = p[collectionsKey] ?: d.useCollections,
        )
    }

    /**
     * Each call is its own edit touching only key; other stored values stay as they are.
     */
    private suspend fun <T> set(key: Preferences.Key<T>, value: T) {
        store.edit { it[key] = value }
    }

    suspend fun setEnabled(value: Boolean) = set(enabledKey, value)
    suspend fun setModernHomeEnabled(value: Boolean) = set(modernHomeKey, value)
    suspend fun setEnrichContinueWatching(value: Boolean) = set(enrichCwKey, value)
    /** Through the writer for it, PreferencesUpdateLambda 27: a blank language is stored as "en". */
    @Suppress("UNCHECKED_CAST")
    suspend fun setLanguage(value: String) {
        // Unlike its neighbours this bypasses set, so the stored value is whatever the lambda
        // writes rather than value itself.
        store.edit(PreferencesUpdateLambda(27, this, value, null) as suspend (androidx.datastore.preferences.core.MutablePreferences) -> Unit)
    }
    /**
     * The setShow setters write the use fields: setShowArtwork stores tmdb_artwork, which
     * settingsOf reads into useArtwork.
     */
    suspend fun setShowArtwork(value: Boolean) = set(artworkKey, value)
    suspend fun setShowBasicInfo(value: Boolean) = set(basicInfoKey, value)
    suspend fun setShowDetails(value: Boolean) = set(detailsKey, value)
    suspend fun setShowCredits(value: Boolean) = set(creditsKey, value)
    suspend fun setShowProductions(value: Boolean) = set(productionsKey, value)
    suspend fun setShowNetworks(value: Boolean) = set(networksKey, value)
    suspend fun setShowEpisodes(value: Boolean) = set(episodesKey, value)
    suspend fun setShowTrailers(value: Boolean) = set(trailersKey, value)
    suspend fun setShowMoreLikeThis(value: Boolean) = set(moreLikeThisKey, value)
    suspend fun setShowCollections(value: Boolean) = set(collectionsKey, value)

    companion object {
        // The name the profile-scoped store is opened under.
        const val STORE_NAME = "tmdb_settings"
    }
}
