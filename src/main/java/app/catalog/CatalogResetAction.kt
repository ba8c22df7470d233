package app.catalog

import f0.i0_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CatalogResetAction(
    val viewModel: HomeCatalogViewModel,
    val back: CatalogOrderItem,
    val tags: CoroutineScope,
    val clears: i0_2,
    val warnAtMinutes: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        // The -1 move takes the folder path only while followAddonsOrder is set.
        if (viewModel.state.value.followAddonsOrder) {
            viewModel.moveCollectionInFolder(-1, back.key)
        } else {
            viewModel.moveCollection(-1, back.key)
        }
        // Launched after the move and not awaited: the list scrolls to the item's index (offset 0).
        tags.launch(block = ScrollToItemLambda(clears, warnAtMinutes))
        return Unit
    }
}
