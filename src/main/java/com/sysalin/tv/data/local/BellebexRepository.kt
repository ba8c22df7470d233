/*
 * Keeps one profile's debrid settings in a DataStore reached through ProfileScopedPreferences with
 * STORE_NAME. settingsOf turns one stored snapshot into BellebexSettings and fills any gaps with
 * defaults. Each setter runs a single store.edit on its keys. The key strings are the format on
 * disk, so renaming one leaves values already saved under the old name unread.
 */
package com.sysalin.tv.data.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.profile.ProfileManager
import com.sysalin.tv.domain.model.BellebexSettings
import com.sysalin.tv.domain.model.BellebexStreamCodecFilter
import com.sysalin.tv.domain.model.BellebexStreamFeatureFilter
import com.sysalin.tv.domain.model.BellebexStreamPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.Json

/** The debrid (bellebex) settings of the active profile (store "bellebex_settings"), read as [BellebexSettings]. */
class BellebexRepository(
    val storeProvider: PreferencesStore,
    val profileManager: ProfileManager,
) {
    /**
     * Every read and edit below goes through this wrapper; dataStore is a getter on it, not a copy
     * kept by this class.
     */
    private val store = ProfileScopedPreferences(storeProvider, profileManager, STORE_NAME)

    val dataStore: DataStore<Preferences> get() = store.dataStore

    /**
     * Some stored names differ from the property names (cloud_library_enabled,
     * realdebrid_api_key); the string is what is persisted.
     */
    val enabledKey = booleanPreferencesKey("enabled")
    val welveLixEnabledKey = booleanPreferencesKey("cloud_library_enabled")
    val torboxApiKeyKey = stringPreferencesKey("torbox_api_key")
    val premiumizeApiKeyKey = stringPreferencesKey("premiumize_api_key")
    val realBellebexApiKeyKey = stringPreferencesKey("realdebrid_api_key")
    val preferredResolverProviderIdKey = stringPreferencesKey("preferred_resolver_provider_id")
    val instantPlaybackPreparationLimitKey = intPreferencesKey("instant_playback_preparation_limit")
    val streamMaxResultsKey = intPreferencesKey("stream_max_results")
    val streamSortModeKey = stringPreferencesKey("stream_sort_mode")
    val streamMinimumQualityKey = stringPreferencesKey("stream_minimum_quality")
    val streamDolbyVisionFilterKey = stringPreferencesKey("stream_dolby_vision_filter")
    val streamHdrFilterKey = stringPreferencesKey("stream_hdr_filter")
    val streamCodecFilterKey = stringPreferencesKey("stream_codec_filter")
    val streamNameTemplateKey = stringPreferencesKey("stream_name_template")
    val streamDescriptionTemplateKey = stringPreferencesKey("stream_description_template")
    /** The filter rows' [BellebexStreamPreferences] as JSON. */
    val streamPreferencesKey = stringPreferencesKey("stream_preferences")

    /** Read through app.sync.ArgumentFlow variant 7. */
    val settings: Flow<BellebexSettings> = store.read(this, 7)

    /**
     * Builds settings from one snapshot. Missing strings become "", and missing or negative counts
     * become 0, so a stored -3 reads as 0. Enums fall back through enumOr to the value given.
     * Stream preferences fall back to the defaults when the key is missing or decoding throws.
     */
    fun settingsOf(prefs: Preferences): BellebexSettings {
        val defaults = BellebexSettings()
        return BellebexSettings(
            enabled = prefs[enabledKey] ?: defaults.enabled,
            welveLixEnabled = prefs[welveLixEnabledKey] ?: defaults.welveLixEnabled,
            torboxApiKey = prefs[torboxApiKeyKey] ?: "",
            premiumizeApiKey = prefs[premiumizeApiKeyKey] ?: "",
            realBellebexApiKey = prefs[realBellebexApiKeyKey] ?: "",
            preferredResolverProviderId = prefs[preferredResolverProviderIdKey] ?: "",
            instantPlaybackPreparationLimit = (prefs[instantPlaybackPreparationLimitKey] ?: 0).coerceAtLeast(0),
            streamMaxResults = (prefs[streamMaxResultsKey] ?: 0).coerceAtLeast(0),
            streamSortMode = prefs.enumOr(streamSortModeKey, defaults.streamSortMode),
            streamMinimumQuality = prefs[streamMinimumQualityKey] ?: "",
            streamDolbyVisionFilter = prefs.enumOr(streamDolbyVisionFilterKey, BellebexStreamFeatureFilter.ANY),
            streamHdrFilter = prefs.enumOr(streamHdrFilterKey, BellebexStreamFeatureFilter.ANY),
            streamCodecFilter = prefs.enumOr(streamCodecFilterKey, BellebexStreamCodecFilter.ANY),
            streamPreferences = prefs[streamPreferencesKey]?.let { runCatching { json.decodeFromString(BellebexStreamPreferences.serializer(), it) }.getOrNull() }
                ?: defaults.streamPreferences,
            streamNameTemplate = prefs[streamNameTemplateKey] ?: "",
            streamDescriptionTemplate = prefs[streamDescriptionTemplateKey] ?: "",
        )
    }

    /** The same flow under the name the cloud library reads. */
    val bellebexSettings: Flow<BellebexSettings> get() = settings

    suspend fun setEnabled(enabled: Boolean) {
        store.edit { it[enabledKey] = enabled }
    }

    suspend fun setWelveLixEnabled(enabled: Boolean) {
        store.edit { it[welveLixEnabledKey] = enabled }
    }

    /** 0 prepares none. */
    suspend fun setInstantPlaybackPreparationLimit(limit: Int) {
        // Clamped here as well as in settingsOf, so a limit of -5 is stored as 0.
        store.edit { it[instantPlaybackPreparationLimitKey] = limit.coerceAtLeast(0) }
    }

    suspend fun setStreamPreferences(preferences: BellebexStreamPreferences) {
        // Stored as JSON text; because json ignores unknown keys, a stored field that
        // BellebexStreamPreferences no longer has does not make settingsOf fall back to defaults.
        store.edit { it[streamPreferencesKey] = json.encodeToString(BellebexStreamPreferences.serializer(), preferences) }
    }

    /** "" clears the choice. */
    suspend fun setPreferredResolverProviderId(providerId: String) {
        store.edit { it[preferredResolverProviderIdKey] = providerId }
    }

    /** Keeps [apiKey] trimmed for a known service; a blank key removes it. */
    suspend fun setApiKey(providerId: String, apiKey: String) {
        // Any other providerId returns before an edit, so nothing is written for it.
        val key = when (providerId) {
            BellebexSettings.TORBOX -> torboxApiKeyKey
            BellebexSettings.REAL_DEBRID -> realBellebexApiKeyKey
            BellebexSettings.PREMIUMIZE -> premiumizeApiKeyKey
            else -> return
        }
        // For example "  abc " is stored as "abc", while "   " trims to empty and removes the key,
        // after which settingsOf reads "".
        store.edit { prefs -> apiKey.trim().let { if (it.isEmpty()) prefs.remove(key) else prefs[key] = it } }
    }

    companion object {
        /**
         * Shared by settingsOf and setStreamPreferences, so encoding and decoding use the same
         * settings.
         */
        private val json = Json { ignoreUnknownKeys = true }
        const val STORE_NAME = "bellebex_settings"

        /**
         * Static access to a repository's dataStore for callers that take it in that form.
         */
        @JvmStatic
        fun dataStoreOf(repository: BellebexRepository): DataStore<Preferences> = repository.dataStore
    }
}
