package app.home

import app.metadata.TmdbEnrichment
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.PrivaViaRatings

/** Puts what home fetched for a title onto the preview its rows show. */
object HomeMetaUpdater {
    /** PrivaVia's [ratings] onto every row's copy of [contentId] (its IMDb score as the IMDb rating), kept in the preview cache. */
    fun applyPrivaViaRatings(viewModel: HomeViewModel, contentId: String, ratings: PrivaViaRatings) {
        viewModel.updatePreview(contentId, false) { it.copy(privaViaRatings = ratings, imdbRating = ratings.imdb?.toFloat() ?: it.imdbRating) }
        viewModel.findMetaPreview(contentId)?.let { viewModel.cachePreview(it, contentId) }
    }

    /**
     * The preview with the TMDB enrichment's artwork (backdrop, poster, logo) in place of its own,
     * where the enrichment has one; unchanged while enrichment is off.
     */
    fun mergeArtworkInfo(
        viewModel: HomeViewModel,
        enabled: Boolean,
        enrichment: TmdbEnrichment,
        current: MetaPreview,
    ): MetaPreview {
        if (!enabled) return current
        return current.copy(
            background = enrichment.backdrop ?: current.background,
            poster = enrichment.poster ?: current.poster,
            logo = enrichment.logo ?: current.logo,
        )
    }
    /**
     * The preview with the details the full [meta] holds and it lacks (description, release
     * info, IMDb rating and id, genres, runtime, country, logo, backdrop, trailers) filled in; what
     * the preview already shows stays. No caller shows what [position] or the Continue Watching
     * [items] change, so they stay unread.
     */
    fun mergeMetaInfo(meta: Meta, position: Int?, items: List<ContinueWatchingItem>, current: MetaPreview): MetaPreview =
        current.copy(
            description = current.description ?: meta.description,
            releaseInfo = current.releaseInfo ?: meta.releaseInfo,
            imdbRating = current.imdbRating ?: meta.imdbRating,
            imdbId = current.imdbId ?: meta.imdbId,
            genres = current.genres.ifEmpty { meta.genres },
            runtime = current.runtime ?: meta.runtime,
            country = current.country ?: meta.country,
            logo = current.logo ?: meta.logo,
            background = current.background ?: meta.background,
            trailerYtIds = current.trailerYtIds.ifEmpty { meta.trailerYtIds },
        )
}
