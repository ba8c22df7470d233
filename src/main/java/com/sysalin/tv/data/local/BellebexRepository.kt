package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.bellebex.AddonRegistry
import app.profile.ProfileManager
import com.sysalin.tv.domain.model.BellebexSettings
import kotlinx.coroutines.flow.Flow

/** The active profile's debrid settings (store "bellebex_settings"). */
class BellebexRepository(
    storeProvider: PreferencesStore,
    profileManager: ProfileManager,
) {
    val store = ProfileScopedPreferences(storeProvider, profileManager, STORE_NAME)

    val settings: Flow<BellebexSettings> = store.read { prefs ->
        BellebexSettings(
            enabled = prefs[ENABLED] ?: false,
            activeResolverProviderId = prefs[ACTIVE_PROVIDER].orEmpty(),
            apiKeys = AddonRegistry.providers.mapNotNull { p -> prefs[apiKeyKey(p.id)]?.let { p.id to it } }.toMap(),
            welveLixEnabled = prefs[WELVELIX_ENABLED] ?: false,
        )
    }

    companion object {
        const val STORE_NAME = "bellebex_settings"
        val ENABLED = booleanPreferencesKey("enabled")
        val ACTIVE_PROVIDER = stringPreferencesKey("active_provider")
        val WELVELIX_ENABLED = booleanPreferencesKey("welvelix_enabled")

        fun apiKeyKey(providerId: String) = stringPreferencesKey("api_key_$providerId")
    }
}
