/*
 * Maps one untyped value to another, using the conversion picked by the kind fixed at
 * construction. Each branch casts its input to the type it expects, so a null or mismatched input
 * throws. Branches cover string cleanup, URL-encoded pairs, log pairs, subtitle language keys,
 * JSON builder settings, DataStore corruption recovery and reading the stored discover location.
 */
package app.settings.mapping

import android.content.Context
import android.util.Log

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences

import app.sync.CatalogRepository

import app.player.NextEpisodeState

import com.sysalin.tv.data.local.DiscoverKeys
import com.sysalin.tv.domain.model.DiscoverLocation
import com.sysalin.tv.domain.model.LibraryEntry
import com.sysalin.tv.domain.model.Subtitle
import com.sysalin.tv.domain.model.Video

import kotlinx.serialization.json.JsonBuilder


import java.net.URLEncoder
import java.util.Locale

// Several small mapping functions share this one class; `kind` selects which one runs.
class SelectorMapper(private val kind: Int) : (Any?) -> Any? {

    /**
     * The repository is never used, and this always builds kind 3.
     */
    constructor(repository: CatalogRepository) : this(3)

    override fun invoke(o: Any?): Any? {
        return when (kind) {
            // Kinds 0, 4, 13, 21, 26 stand in left-out SelectorMapperPending.kt: they need names that are not in the build.
            0, 4, 13, 21, 26 -> TODO("SelectorMapper kind $kind: see SelectorMapperPending.kt")
            1 -> (o as String).trim()
            2 -> !(o as String).isBlank()
            3 -> {
                val (key, value) = o as Map.Entry<String, String>
                // URLEncoder form-encodes spaces as '+', so they are swapped for %20. A literal
                // '+' was already encoded as %2B and is left alone. For example, ("a b", "c d")
                // gives "a%20b=c%20d".
                val encodedKey = URLEncoder.encode(key, "UTF-8").replace("+", "%20")
                val encodedValue = URLEncoder.encode(value, "UTF-8")
                encodedKey + "=" + encodedValue.replace("+", "%20")
            }
            5 -> (o as Video).season ?: 0
            6 -> (o as Video).episode ?: 0
            7 -> {
                val entry = o as Map.Entry<*, *>
                val key = entry.key
                // Line breaks become spaces so the pair stays on one line, and then the value is
                // cut to 160 characters. The key is not changed.
                val value = (entry.value as String).replace('\n', ' ').replace('\r', ' ').take(160)
                "$key=$value"
            }
            // Locale.US keeps the result independent of the device language.
            8 -> (o as String).lowercase(Locale.US)
            // Any non-null input gives true, because the cast only checks the type.
            9 -> (o as NextEpisodeState?) != null
            10 -> {
                val entry = o as Map.Entry<*, *>
                val key = entry.key as String
                when (key) {
                    "__unknown__" -> "\uffff"
                    "__off__" -> Subtitle.languageCodeToName("none").lowercase(Locale.ROOT)
                    else -> Subtitle.languageCodeToName(key).lowercase(Locale.ROOT)
                }
            }
            11 -> (o as IndexedValue<*>).index
            12 -> {
                // The context is only cast, and the result is always 1.0f.
                o as Context?
                1.0f
            }
            14 -> {
                // Configures a kotlinx.serialization Json builder in place. Unknown fields are
                // skipped on decode, default-valued properties are still encoded, and null
                // properties are left out. Kind 20 is identical.
                val builder = o as JsonBuilder
                builder.ignoreUnknownKeys = true
                builder.encodeDefaults = true
                builder.explicitNulls = false
                Unit
            }
            15 -> {
                // Only unknown-field handling is relaxed, and kind 17 does the same.
                val builder = o as JsonBuilder
                builder.ignoreUnknownKeys = true
                Unit
            }
            16 -> {
                val builder = o as JsonBuilder
                builder.ignoreUnknownKeys = true
                builder.explicitNulls = false
                Unit
            }
            17 -> {
                val builder = o as JsonBuilder
                builder.ignoreUnknownKeys = true
                Unit
            }
            18 -> {
                val entry = o as LibraryEntry
                entry.type + ":" + entry.id
            }
            19 -> {
                val builder = o as JsonBuilder
                builder.ignoreUnknownKeys = true
                // Unlike kinds 14 and 20, properties equal to their defaults are left out when
                // encoding.
                builder.encodeDefaults = false
                builder.explicitNulls = false
                Unit
            }
            20 -> {
                val builder = o as JsonBuilder
                builder.ignoreUnknownKeys = true
                builder.encodeDefaults = true
                builder.explicitNulls = false
                Unit
            }
            22 -> {
                // Kinds 22 to 24 reset to empty preferences without logging, unlike the fallback
                // branch.
                o as CorruptionException
                emptyPreferences()
            }
            23 -> {
                o as CorruptionException
                emptyPreferences()
            }
            24 -> {
                o as CorruptionException
                emptyPreferences()
            }
            25 -> {
                val prefs = o as Preferences
                val name = prefs[DiscoverKeys.discoverLocation] ?: "IN_SEARCH"
                // A missing key and a stored name that matches no constant both end at IN_SEARCH.
                // valueOf throws for an unknown name, and runCatching turns that into the default.
                runCatching { DiscoverLocation.valueOf(name) }.getOrDefault(DiscoverLocation.IN_SEARCH)
            }
            27 -> o as String
            // Unlike kind 2, a whitespace-only string such as "  " gives true here.
            28 -> (o as String).length > 0
            else -> {
                // Every unlisted kind, including negative values and values above 28, expects a
                // corruption exception, logs it and resets to empty preferences.
                val ex = o as CorruptionException
                Log.e("ProfileDataStore", "DataStore corrupted: " + ex.message + " \u2014 resetting to empty")
                emptyPreferences()
            }
        }
    }
}
