/*
 * Stores the chosen discover catalog key separately for each profile. Each call looks up the store
 * for whichever profile is active at that moment, so switching profiles changes which value is
 * read or written. Values are trimmed, and blank values are never returned or saved.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first
import app.profile.ProfileManager

class DiscoverSelectionStore(
    private val factory: PreferencesStore,
    private val profileManager: ProfileManager
) {
    suspend fun readSelectedCatalog(): String? {
        val dataStore = factory.storeFor(
            profileId = profileManager.activeProfileId.value,
            name = "discover_selection"
        )
        // For example, a stored " movies " reads back as "movies", and a blank entry reads as
        // null.
        return dataStore.data.first()[SELECTED_CATALOG_KEY]?.trim()?.takeIf { it.isNotEmpty() }
    }

    suspend fun saveSelectedCatalog(value: String) {
        val normalized = value.trim()
        // Blank input returns before any store lookup, so the earlier selection stays instead of
        // being cleared.
        if (normalized.isEmpty()) return

        val dataStore = factory.storeFor(
            profileId = profileManager.activeProfileId.value,
            name = "discover_selection"
        )
        dataStore.edit { prefs ->
            prefs[SELECTED_CATALOG_KEY] = normalized
        }
    }

    companion object {
        private val SELECTED_CATALOG_KEY = stringPreferencesKey("selected_catalog_key")
    }
}
