// Only a frame for kinds 0, 3, 4, 13, 21, 25 and 26 of app.settings.mapping.SelectorMapper (SelectorMapper.kt) moved aside
// unchanged: they need MappingScope, app.sync.HeaderPair, AppHelpers.fromContext, com.sysalin.tv.core.torrent.createDataStore
// and DiscoverKeys.locationKey/preferredLocationKey, which no built file holds; the function and when lines around them are
// only a frame.
package app.settings.mapping

import android.content.Context
import android.util.Log

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences

import app.sync.CatalogRepository
import app.sync.HeaderPair

import app.player.NextEpisodeState

import com.sysalin.tv.core.torrent.createDataStore
import com.sysalin.tv.data.local.DiscoverKeys
import com.sysalin.tv.domain.model.DiscoverLocation
import com.sysalin.tv.domain.model.LibraryEntry
import com.sysalin.tv.domain.model.Subtitle
import com.sysalin.tv.domain.model.Video

import kotlinx.serialization.json.JsonBuilder

import app.library.AppHelpers

import java.net.URLEncoder
import java.util.Locale

internal fun SelectorMapper.invokePending(o: Any?): Any? {
        return when (kind) {
            0 -> {
                o as MappingScope
                Unit
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val (key, value) = o as Map.Entry<String, String>
                // URLEncoder does form encoding, so spaces become "+"; a literal "+" is already
                // "%2B", so this swap only turns spaces into "%20". "a b" becomes "a%20b".
                val encodedKey = URLEncoder.encode(key, "UTF-8").replace("+", "%20")
                val encodedValue = URLEncoder.encode(value, "UTF-8")
                encodedKey + "=" + encodedValue.replace("+", "%20")
            }
            4 -> {
                val header = o as HeaderPair
                header.name + ": " + header.value
            }
            13 -> AppHelpers.fromContext(o as Context)
            21 -> createDataStore(o as CorruptionException)
            25 -> {
                val prefs = o as Preferences
                val name = prefs[DiscoverKeys.locationKey] ?: "IN_SEARCH"
                // A missing key, or a stored name that is not a DiscoverLocation constant, falls
                // back to IN_SEARCH.
                runCatching { DiscoverLocation.valueOf(name) }.getOrDefault(DiscoverLocation.IN_SEARCH)
            }
            26 -> {
                val prefs = o as Preferences
                // The preferred key wins; "OFF" counts as unset in both keys.
                val preferred = prefs[DiscoverKeys.preferredLocationKey]?.takeIf { it != "OFF" }
                val stored = prefs[DiscoverKeys.locationKey]?.takeIf { it != "OFF" }
                val name = preferred ?: stored ?: "IN_SEARCH"
                runCatching { DiscoverLocation.valueOf(name) }.getOrDefault(DiscoverLocation.IN_SEARCH)
            }
        }
}
