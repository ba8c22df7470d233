package com.sysalin.tv.data.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.profile.ProfileManager
import app.sync.CombinedFlowLambda
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.serialization.json.Json

/**
 * The search screen's recent queries of the active profile (store "search_history", the name
 * app.sync.CombinedFlowLambda case 4 opens per profile), newest first,
 * one JSON list: the discover view model records a query with [update], PreferencesUpdateLambda
 * (17) removes one, CollectorLambda (16) clears them, and [addons] emits them (sync.AutoSyncHelper
 * case 6, through CombinedSettingsFlow case 3).
 */
class SearchHistoryDataStore(
    val storeProvider: PreferencesStore,
    val profileManager: ProfileManager,
) {
    private val store = ProfileScopedPreferences(storeProvider, profileManager, STORE_NAME)

    val dataStore: DataStore<Preferences> get() = store.dataStore

    val addonsKey = stringPreferencesKey("recent_searches")

    val jsonCodec: Json = Json { ignoreUnknownKeys = true }

    /** The stored queries, newest first; follows the active profile (the CombinedFlowLambda case 4). */
    val addons: Flow<List<String>> =
        profileManager.activeProfileId.transformLatest<Int, Any?> { CombinedFlowLambda(4, this@SearchHistoryDataStore).invoke(this, it) } as Flow<List<String>>

    /** Puts [query] (trimmed) first, drops an earlier copy of it in any case, and keeps [limit] queries; a blank one is not kept. */
    suspend fun update(limit: Int, query: String) {
        val trimmed = query.trim()
        if (trimmed.isEmpty()) return
        dataStore.edit { prefs ->
            val kept = parseUrls(this, prefs[addonsKey]).filterNot { it.equals(trimmed, ignoreCase = true) }
            prefs[addonsKey] = jsonCodec.encodeList((listOf(trimmed) + kept).take(limit))
        }
    }

    companion object {
        const val STORE_NAME = "search_history"

        /** The stored queries; none when nothing or no readable list is stored. */
        @JvmStatic
        fun parseUrls(store: SearchHistoryDataStore, raw: String?): List<String> =
            raw?.let { runCatching { store.jsonCodec.decodeFromString<List<String>>(it) }.getOrNull() }.orEmpty()

        @JvmStatic
        fun parseAddonList(store: SearchHistoryDataStore, raw: String?): List<String> = parseUrls(store, raw)

        @JvmStatic
        fun storeOf(repository: SearchHistoryDataStore): DataStore<Preferences> = repository.dataStore

        @JvmStatic
        fun databaseOf(repository: SearchHistoryDataStore): DataStore<Preferences> = repository.dataStore
    }
}
