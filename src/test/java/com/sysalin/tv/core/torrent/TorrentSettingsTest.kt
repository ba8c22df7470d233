/*
 * Checks TorrentSettings' defaults and that its setters persist to the shared torrentDataStore,
 * since a fresh TorrentSettings reads them back. It also checks that a cache_size string matching
 * no TorrentCacheSize falls back to GB_2.
 */
package com.sysalin.tv.core.torrent

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TorrentSettingsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun p2pStartsOffAndChangesAreKeptWhileUnknownValuesReadAsDefaults() = runBlocking {
        val settings = TorrentSettings(context)
        // The defaults are both flags off, a cache size of GB_2 and the BALANCED profile.
        assertEquals(TorrentSettingsData(false, false, TorrentCacheSize.GB_2, TorrentProfile.BALANCED), settings.settings.first())

        settings.setP2pEnabled(true)
        settings.setHideTorrentStats(true)
        settings.setCacheSize(TorrentCacheSize.GB_10)
        // A new instance reads the same values, which shows the setters wrote to the store and not
        // only to this object.
        assertEquals(TorrentSettingsData(true, true, TorrentCacheSize.GB_10, TorrentProfile.BALANCED), TorrentSettings(context).settings.first())

        // A value written by another version that this one doesn't know.
        context.torrentDataStore.edit { it[stringPreferencesKey("cache_size")] = "GB_50" }
        // An unknown name is read as the GB_2 default rather than failing the flow.
        assertEquals(TorrentCacheSize.GB_2, settings.settings.first().cacheSize)
    }
}
