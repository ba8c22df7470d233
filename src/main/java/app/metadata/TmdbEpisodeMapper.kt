package app.metadata

import com.sysalin.tv.data.remote.api.TmdbSeasonEpisode
import java.util.Locale

/** Maps TMDB episodes to the app's episode enrichment and orders countries for age ratings. */
object TmdbEpisodeMapper {
    /** Countries whose language differs from the country code. */
    private val languageCountries = mapOf(
        "en" to "US", "ja" to "JP", "ko" to "KR", "zh" to "CN", "sv" to "SE", "da" to "DK",
        "cs" to "CZ", "el" to "GR", "uk" to "UA", "he" to "IL", "hi" to "IN", "nb" to "NO",
    )

    /** A blank text is no text; the still becomes a w500 image URL. */
    fun toEntry(episode: TmdbSeasonEpisode): TmdbEpisodeEnrichment = TmdbEpisodeEnrichment(
        title = episode.name?.takeIf { it.isNotBlank() },
        overview = episode.overview?.takeIf { it.isNotBlank() },
        thumbnail = TmdbMetadataService.imageUrl(episode.stillPath, "w500"),
        airDate = episode.airDate?.takeIf { it.isNotBlank() },
        runtimeMinutes = episode.runtime?.takeIf { it > 0 },
    )

    /**
     * Countries to take an age rating from, best first: the language tag's region ("pt-BR" gives
     * BR), then the language's own country, then US.
     */
    fun priorityFor(language: String): List<String> {
        val parts = language.trim().split('-', '_')
        val lang = parts.first().lowercase(Locale.US)
        val region = parts.getOrNull(1)?.uppercase(Locale.US)?.takeIf { it.length == 2 }
        val own = languageCountries[lang] ?: lang.uppercase(Locale.US).takeIf { it.length == 2 }
        return listOfNotNull(region, own, "US").distinct()
    }
}
