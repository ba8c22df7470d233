// PLACEHOLDER: stands in for app.match.AppHelpers (src/main/java/app/match/AppHelpers.kt, left out: R8-merged helper bag) with the members ChannelRecommendationManager, LibraryEntryMapperKt and TraktEpisodeMapService call, copied from it; delete this file when that class comes into the build.
package app.match

import app.sync.ParsedContentIds
import com.sysalin.tv.data.remote.dto.trakt.TraktIdsDto

abstract class AppHelpers {
    companion object {
        @JvmStatic
        fun isNextEpisodeId(value: String?, contentId: String): Boolean {
            val prefix = "wn_$contentId"
            if (value == prefix) return true
            if (value == null || !value.startsWith("${prefix}_s")) return false

            // This skips the "_s" that follows the prefix. For contentId "tt1", "wn_tt1_s2e5" and
            // "wn_tt1" both match. "wn_tt1_se5" fails because there are no season digits,
            // "wn_tt1_s2e" fails because there are no episode digits, and "wn_tt1_s2x5" fails
            // because no 'e' is found.
            val markerSeason = prefix.length + 2
            val markerEp = value.indexOf('e', markerSeason)
            // The search for 'e' starts after "_s", so an 'e' inside contentId is never taken as
            // the episode marker. The 'e' must have at least one character before it and at least
            // one after it.
            if (markerEp <= markerSeason || markerEp >= value.length - 1) return false

            for (cp in markerSeason until markerEp) {
                if (!value[cp].isDigit()) return false
            }
            for (cp in (markerEp + 1) until value.length) {
                if (!value[cp].isDigit()) return false
            }

            return true
        }

        @JvmStatic
        fun parseContentIds(raw: String?): ParsedContentIds {
            if (raw.isNullOrBlank()) return ParsedContentIds()
            val value = raw.trim()
            // The "tt" check is case-sensitive, while the other prefixes ignore case. Text after
            // the first ':' is dropped, so "tt123:1:2" keeps "tt123" and "4567:1" becomes trakt
            // 4567. A prefix with a non-numeric id, such as "tmdb:abc", yields an empty
            // ParsedContentIds. Input is trimmed first.
            return when {
                value.startsWith("tt") -> ParsedContentIds(imdb = value.substringBefore(':'))
                value.startsWith("tmdb:", ignoreCase = true) ->
                    ParsedContentIds(tmdb = value.substringAfter(':').toIntOrNull())

                value.startsWith("trakt:", ignoreCase = true) ->
                    ParsedContentIds(trakt = value.substringAfter(':').toIntOrNull())

                value.startsWith("ixrivo:", ignoreCase = true) ->
                    ParsedContentIds(ixrivo = value.substringAfter(':').toLongOrNull())

                else -> value.substringBefore(':').toIntOrNull()?.let { ParsedContentIds(trakt = it) }
                    ?: ParsedContentIds()
            }
        }

        @JvmStatic
        fun toTraktIds(ids: ParsedContentIds): TraktIdsDto =
            TraktIdsDto(trakt = ids.trakt, imdb = ids.imdb, tmdb = ids.tmdb)

        @JvmStatic
        fun hasAnyId(ids: TraktIdsDto): Boolean =
            ids.trakt != null ||
                !ids.imdb.isNullOrBlank() ||
                ids.tmdb != null ||
                ids.tvdb != null ||
                !ids.slug.isNullOrBlank()
    }
}
