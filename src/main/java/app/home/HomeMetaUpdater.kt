package app.home

import app.metadata.TmdbEnrichment
import com.sysalin.tv.domain.model.MetaPreview

/** Puts what home fetched for a title onto the preview its rows show. */
object HomeMetaUpdater {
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
}
