// Only a frame for kinds of app.settings.mapping.SelectorMapper (SelectorMapper.kt) moved aside unchanged: they need
// names that are not in the build (see leftout.txt); the function and when lines around them are only a frame.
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

internal fun SelectorMapper.invokePending(kind: Int, o: Any?): Any? {
        return when (kind) {
            0 -> {
                o as MappingScope
                Unit
            }
            4 -> {
                val header = o as HeaderPair
                header.name + ": " + header.value
            }
            13 -> AppHelpers.fromContext(o as Context)
            21 -> createDataStore(o as CorruptionException)
            26 -> {
                val prefs = o as Preferences
                // The preferred key wins; "OFF" counts as unset in both keys.
                val preferred = prefs[DiscoverKeys.preferredLocationKey]?.takeIf { it != "OFF" }
                val stored = prefs[DiscoverKeys.locationKey]?.takeIf { it != "OFF" }
                val name = preferred ?: stored ?: "IN_SEARCH"
                runCatching { DiscoverLocation.valueOf(name) }.getOrDefault(DiscoverLocation.IN_SEARCH)
            }
            else -> null
        }
}
