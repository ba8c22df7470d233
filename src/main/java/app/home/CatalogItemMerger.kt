/*
 * Adapts HomeMetaUpdater.mergeMetaInfo into a MetaPreview transform, fixing the meta, position and
 * continue-watching items when it is built, so each call supplies only the preview.
 */
package app.home

import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.MetaPreview

class CatalogItemMerger(
    private val meta: Meta,
    private val position: Int?,
    private val items: List<ContinueWatchingItem>
) : (MetaPreview) -> MetaPreview {
    override fun invoke(current: MetaPreview): MetaPreview =
        HomeMetaUpdater.mergeMetaInfo(meta, position, items, current)
}
