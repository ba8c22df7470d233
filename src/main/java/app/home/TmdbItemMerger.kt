/*
 * Adapts HomeMetaUpdater.mergeArtworkInfo into a MetaPreview transform, with the view model,
 * enabled flag and TMDB enrichment fixed when it is built.
 */
package app.home

import com.sysalin.tv.domain.model.MetaPreview
import app.metadata.TmdbEnrichment

class TmdbItemMerger(
    private val viewModel: HomeViewModel,
    private val enabled: Boolean,
    private val enrichment: TmdbEnrichment
) : (MetaPreview) -> MetaPreview {
    override fun invoke(current: MetaPreview): MetaPreview =
        HomeMetaUpdater.mergeArtworkInfo(viewModel, enabled, enrichment, current)
}
