package app.discover

import com.sysalin.tv.domain.model.MetaPreview

/**
 * A poster card's click listener (CatalogItemContent remembers one per title): kind 0 hands
 * [item] to [onClick]; no file shows another kind.
 */
class CardClickListener(
    private val onClick: (MetaPreview) -> Unit,
    private val item: MetaPreview,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        onClick(item)
    }
}
