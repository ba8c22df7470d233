/*
 * Keeps torrent settings in a Preferences DataStore and exposes them as a flow of
 * TorrentSettingsData that emits again after each write. Missing keys read as defaults: P2P off
 * and stats shown. Cache size and profile are stored as enum names and matched by name, so a
 * stored name with no matching entry reads as GB_2 or BALANCED. Each setter writes one key in its
 * own edit transaction.
 */
package com.sysalin.tv.core.torrent

import android.content.Context
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

// A corrupted settings file is replaced with empty preferences.
internal val Context.torrentDataStore by preferencesDataStore(
    name = "torrent_settings",
    corruptionHandler = ReplaceFileCorruptionHandler { emptyPreferences() },
)

/**
 * The torrent settings (store "torrent_settings"). P2P streams are off until turned on; an
 * unknown stored cache size or profile reads as the default.
 */
class TorrentSettings(private val context: Context) {
    private val p2pEnabledKey = booleanPreferencesKey("p2p_enabled")
    private val hideTorrentStatsKey = booleanPreferencesKey("hide_torrent_stats")
    private val cacheSizeKey = stringPreferencesKey("cache_size")
    private val profileKey = stringPreferencesKey("profile")

    // Example: a stored cache_size of "XYZ" matches no entry, so firstOrNull gives null and the
    // value falls back to GB_2.
    val settings: Flow<TorrentSettingsData> = context.torrentDataStore.data.map { prefs ->
        TorrentSettingsData(
            p2pEnabled = prefs[p2pEnabledKey] ?: false,
            hideTorrentStats = prefs[hideTorrentStatsKey] ?: false,
            cacheSize = TorrentCacheSize.entries.firstOrNull { it.name == prefs[cacheSizeKey] } ?: TorrentCacheSize.GB_2,
            profile = TorrentProfile.entries.firstOrNull { it.name == prefs[profileKey] } ?: TorrentProfile.BALANCED,
        )
    }

    suspend fun setP2pEnabled(enabled: Boolean) {
        context.torrentDataStore.edit { it[p2pEnabledKey] = enabled }
    }

    suspend fun setHideTorrentStats(hide: Boolean) {
        context.torrentDataStore.edit { it[hideTorrentStatsKey] = hide }
    }

    suspend fun setCacheSize(size: TorrentCacheSize) {
        // The name is stored rather than the ordinal, so reordering TorrentCacheSize entries keeps
        // old values readable.
        context.torrentDataStore.edit { it[cacheSizeKey] = size.name }
    }
}
