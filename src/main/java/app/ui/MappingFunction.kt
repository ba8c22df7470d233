/*
 * Maps single values, with kind choosing the transformation. The cases join key/value pairs with
 * "=", filter watch progress, read video and release-date data, rewrite regex matches, or return
 * the argument or Unit. Most cases cast p1 to the type they expect, so any other type fails with a
 * cast exception. Kinds matched by no branch return Unit.
 */
package app.ui

import android.util.Log
import com.sysalin.tv.data.remote.api.TmdbMovieReleaseDateCountry
import com.sysalin.tv.data.remote.api.TmdbMovieReleaseDateItem
import com.sysalin.tv.data.remote.api.TmdbVideoResult
import com.sysalin.tv.domain.model.WatchProgress
import app.catalog.prefetch.DrawBehindFunction
import app.graphics.StringHelpers
import app.tracking.ScrobbleProvider
import app.tracking.TrackingScrobbleFailure
import app.sync2.SyncCatalogItem
import util2.HashCombiner
import java.util.Locale
import prefs.PreferenceDefaults

/**
 * Single-argument lambdas merged into one class; [kind] selects the body.
 */
class MappingFunction(@JvmField val kind: Int) : Function1<Any?, Any?> {


    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            4 -> {
                // Both components are cast to String, so a null or non-String component throws
                // before HashCombiner.concat receives them with "=".
                val pair = p1 as Pair<*, *>
                HashCombiner.concat(pair.component1() as String, "=", pair.component2() as String)
            }
            5 -> {
                // Only the key is cast; the value goes through string conversion, so a null value
                // yields "key=null".
                val entry = p1 as Map.Entry<*, *>
                (entry.key as String) + "=" + entry.value
            }
            6 -> {
                val entry = p1 as Map.Entry<*, *>
                val key = entry.key as String
                val progress = entry.value as WatchProgress
                val contentType = progress.contentType
                // Matching ignores case, so "Series" is kept while "movie" is dropped. For
                // example, key "abc" with season 2, episode 5 and contentId "xyz" is kept, but the
                // same entry under key "xyz" returns null.
                val seriesTypes = setOf("series", "tv")
                val normalizedType = contentType.lowercase(Locale.ROOT)
                // keep only episode progress stored under a key other than its content id
                if (!seriesTypes.contains(normalizedType) || progress.season == null || progress.episode == null ||
                    key == progress.contentId
                ) null else progress
            }
            // The TV channel store's corruption handler (TvChannelPrefs): an unreadable file reads as empty preferences.
            7 -> PreferenceDefaults.defaultScale()
            9 -> {
                val video = p1 as TmdbVideoResult
                val site = video.site
                // A site other than YouTube, compared ignoring case, gives false. Otherwise the
                // key must be non-null and contain a non-whitespace character.
                if (!site.equals("YouTube", ignoreCase = true)) {
                    false
                } else {
                    val key = video.key
                    key != null && !key.isBlank()
                }
            }
            10 -> {
                val country = p1 as TmdbMovieReleaseDateCountry
                // A null releaseDates list yields an empty sequence, so every country produces a
                // sequence.
                val releaseDates = country.releaseDates
                (releaseDates ?: emptyList()).asSequence()
            }
            11 -> {
                // A null certification stays null; otherwise surrounding whitespace is trimmed.
                val certification = (p1 as TmdbMovieReleaseDateItem).certification
                certification?.trim()
            }
            14, 15, 16 -> {
                // The argument is only cast to Long and then discarded.
                p1 as Long
                Unit
            }
            21 -> {
                val match = p1 as MatchResult
                // groupValues[1] needs at least one capture group. The result is that group
                // followed by a fixed quoted string.
                match.groupValues[1] + "\"[excluded-credential]\""
            }
            // Returns the argument unchanged.
            26 -> p1
            28 -> Unit
            // Cases 0, 1, 2, 3, 8, 12, 13, 23, 17, 18, 19, 20, 22, 24, 25, 27 stand in left-out MappingFunctionPending.kt: they need names that are not in the build.
            0, 1, 2, 3, 8, 12, 13, 23, 17, 18, 19, 20, 22, 24, 25, 27 -> TODO("MappingFunction case $kind: see MappingFunctionPending.kt")
            else -> Unit
        }
    }
}
