package app.metadata

import kotlin.coroutines.cancellation.CancellationException

internal suspend fun fetchAlternativeTitles(
    tmdbId: Int,
    type: String,
    tmdbMetadataService: TmdbMetadataService,
): List<String> {
    // Any exception thrown here, from the request or from reading the body, yields an empty list
    // instead of propagating, except cancellation, which is rethrown.
    return runCatching {
        val apiKey = "YOUR_TMDB_API_KEY"
        val resp = if (type == "tv")
            tmdbMetadataService.api.getTvAlternativeTitles(tmdbId, apiKey)
        else
            tmdbMetadataService.api.getMovieAlternativeTitles(tmdbId, apiKey)
        val body = resp.body()
        // A null body gives an empty list; otherwise movieTitles is used first, then tvTitles.
        val titles = body?.movieTitles ?: body?.tvTitles ?: emptyList()
        // Titles are trimmed, and null or blank ones are dropped, so "  Foo " becomes "Foo" and "
        // " is removed.
        titles.mapNotNull { it.title?.trim()?.takeIf(String::isNotBlank) }
    }.onFailure { if (it is CancellationException) throw it }.getOrDefault(emptyList())
}
