package app.home

import app.metadata.TmdbEnrichment
import com.sysalin.tv.domain.model.ContentType

// Looks up metadata for the item as a movie (mode 0) or as a series; failures yield null.
internal class FetchByTypeLambda(
    private val mode: Int,
    private val viewModel: HomeViewModel,
    private val profileId: String,
    private val itemId: String,
) {
    suspend fun fetch(): TmdbEnrichment? {
        // Every mode other than 0, including unexpected values, is treated as a series.
        val type = when (mode) {
            0 -> ContentType.MOVIE
            else -> ContentType.SERIES
        }
        // Any thrown exception becomes null, so callers see the same null for every failure.
        return runCatching {
            viewModel.tmdbMetadataService.fetchEnrichment(profileId, type, itemId)
        }.getOrNull()
    }
}
