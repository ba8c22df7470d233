/*
 * Runs six TMDB lookups for one title concurrently and waits for all, returning their results in
 * one Sextuple in fixed order.
 */
package app.metadata

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun coordinateMetadataFetch(
    tmdbId: Int,
    type: String,
    language: String,
    originalLanguage: String,
    service: TmdbMetadataService,
) = coroutineScope {
    val defDetails = async { service.fetchLanguageDetails(tmdbId, type, language, true) }
    val detDetails = async { service.fetchLanguageDetails(tmdbId, type, language, false) }
    val originalDetails = async { service.fetchLanguageDetails(tmdbId, type, originalLanguage, false) }
    val metadata = async { service.fetchMetadata(tmdbId, type, language) }
    // Non-cancellation failures here become an empty list, so this lookup never cancels its
    // siblings.
    val altTitles = async { fetchAlternativeTitles(tmdbId, type, service) }
    val communityRatings = async { service.fetchCommunityRatings(tmdbId, type, language) }
    // If any other lookup throws, coroutineScope cancels the rest and rethrows, so no partial
    // Sextuple is built.
    Sextuple(
        defDetails.await(), detDetails.await(), originalDetails.await(),
        metadata.await(), altTitles.await(), communityRatings.await()
    )
}
