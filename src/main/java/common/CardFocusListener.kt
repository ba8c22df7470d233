package common

/**
 * A poster card's focus listener (app.discover.CatalogItemContent remembers one per index): kind 2
 * reports the card's [index] to [onFocus]; no file shows another kind.
 */
class CardFocusListener(
    private val index: Int,
    private val kind: Int,
    private val onFocus: (Int) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onFocus(index)
    }
}
