package app.ui.collections

import com.sysalin.tv.domain.model.MetaPreview

/**
 * Stands in wherever a (MetaPreview, String) callback is expected, and delegates to
 * owner.itemHandler.
 */
class MetaPreviewAction(val owner: CatalogViewModel, val mode: Int) : Function2<MetaPreview, String, Unit> {
    override fun invoke(meta: MetaPreview, baseUrl: String) {
        // Every mode forwards the item to the same handler.
        when (mode) {
            0, 1 -> owner.itemHandler.handle(meta, baseUrl)
            else -> owner.itemHandler.handle(meta, baseUrl)
        }
    }
}
