/*
 * Runs one TMDB request chosen by fetchKind and returns the result untyped, so callers must cast
 * it according to the kind and media type. A mediaType of exactly "tv" selects the TV endpoints,
 * and any other value selects the movie endpoints. Kind 0 reduces rating data to one certification
 * string, kind 1 returns credits, kind 2 returns details and any other kind returns images. Every
 * request uses the constructor's id and language, and a null response body gives null.
 */
package app.metadata

import java.util.Locale

class TmdbFetchSuspendLambda(
                val fetchKind: Int,
                val mediaType: String,
                val service: TmdbMetadataService,
                val tmdbId: Int,
                val language: String
            ) {
                suspend fun fetch(): Any? {
                    val api = service.api
                    when (fetchKind) {
                        // Age rating: preferred countries first, then any non-blank value
                        0 -> return if (mediaType == "tv") {
                            // Ratings are indexed by their upper-cased country code, so when two
                            // entries share a code the later one wins. The preferred countries
                            // from priorityFor(language) are tried in order, and the first
                            // non-blank trimmed rating is returned. For example, with preferences
                            // [US, GB], a blank US rating and a GB rating of "12" give "12".
                            // Without a match, the first non-blank rating in response order is
                            // used.
                            api.getTvContentRatings(tmdbId, "YOUR_TMDB_API_KEY")
                                .body()
                                ?.results
                                .orEmpty()
                                .let { results ->
                                    val byCountry = results.associateBy { it.iso31661?.uppercase(Locale.US) }
                                    TmdbEpisodeMapper.priorityFor(language)
                                        .firstNotNullOfOrNull { country ->
                                            byCountry[country]?.rating?.trim()?.takeIf { it.isNotBlank() }
                                        }
                                        ?: results.mapNotNull { it.rating?.trim() }
                                            .firstOrNull { it.isNotBlank() }
                                }
                        } else {
                            api.getMovieReleaseDates(tmdbId, "YOUR_TMDB_API_KEY")
                                .body()
                                ?.results
                                .orEmpty()
                                .let { countries ->
                                    val byCountry = countries.associateBy { it.iso31661?.uppercase(Locale.US) }
                                    // Each country holds several release dates, so a preferred
                                    // country answers with its first non-blank certification, and
                                    // a country with only blank ones is skipped. The fallback
                                    // flattens every country's dates lazily and stops at the first
                                    // non-blank certification.
                                    TmdbEpisodeMapper.priorityFor(language)
                                        .firstNotNullOfOrNull { country ->
                                            byCountry[country]
                                                ?.releaseDates
                                                .orEmpty()
                                                .mapNotNull { it.certification?.trim() }
                                                .firstOrNull { it.isNotBlank() }
                                                ?.takeIf { it.isNotBlank() }
                                        }
                                        ?: countries
                                            .asSequence()
                                            .flatMap { it.releaseDates.orEmpty().asSequence() }
                                            .mapNotNull { it.certification?.trim()?.takeIf(String::isNotBlank) }
                                            .firstOrNull { it.isNotBlank() }
                                }
                        }
                        1 -> return if (mediaType == "tv") {
                            // Only TV credits pass through the service mapper, while movie credits
                            // come back as the raw body, so the result type differs by media type.
                            api.getTvAggregateCredits(tmdbId, "YOUR_TMDB_API_KEY", language).body()
                                ?.let { TmdbMetadataService.mapAggregateCredits(service, it) }
                        } else {
                            api.getMovieCredits(tmdbId, "YOUR_TMDB_API_KEY", language).body()
                        }
                        2 -> return if (mediaType == "tv") {
                            api.getTvDetails(tmdbId, "YOUR_TMDB_API_KEY", language).body()
                        } else {
                            api.getMovieDetails(tmdbId, "YOUR_TMDB_API_KEY", language).body()
                        }
                        else -> return if (mediaType == "tv") {
                            api.getTvImages(tmdbId, "YOUR_TMDB_API_KEY", language).body()
                        } else {
                            api.getMovieImages(tmdbId, "YOUR_TMDB_API_KEY", language).body()
                        }
                    }
                }
            }
