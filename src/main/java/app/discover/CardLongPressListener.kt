package app.discover

import com.sysalin.tv.domain.model.MetaPreview

/** A poster card's long-press listener (CatalogItemContent): hands the card's [index] and [item] to [onLongPress]. */
class CardLongPressListener(
    private val onLongPress: (Int, MetaPreview) -> Unit,
    private val index: Int,
    private val item: MetaPreview,
) : () -> Unit {
    override fun invoke() {
        onLongPress(index, item)
    }
}
