package app.di

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.currentComposer
import app.library2.LibraryOption
import app.library2.LibraryTypeTab
import app.settings.ItemAccessor
import app.ui.collections.PairListItemLambda

/**
 * Shared callback: reports the list size, fills a lazy row with the list,
 * or resolves a picked option to its matching list entry.
 */
class SelectionCallback(
    val items: List<Any?>,
    val kind: Int,
    val callback: (Any?) -> Unit,
) : (Any?) -> Unit {

    /**
     * Fixes kind at 0, so this instance only reports the list size.
     */
    constructor(callback: (Any?) -> Unit, items: List<Any?>) : this(items, 0, callback)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // Reports the size only on true; false does nothing, and a non-Boolean argument
                // throws.
                if (p1 as Boolean) callback(items.size)
            }
            1 -> {
                p1 as LazyListScope
                // Each item is the label/value chip, handed the item scope, its index and the composer.
                p1.items(
                    count = items.size,
                    key = null,
                    contentType = ItemAccessor(items, 18) as (Int) -> Any?,
                    itemContent = { index -> PairListItemLambda(items, 0, callback).invoke(this, index, currentComposer, 0) },
                )
            }
            2 -> {
                val option = p1 as LibraryOption
                // Only the first tab whose key equals the option's value is passed on; with no
                // match the callback is never called.
                items.firstOrNull { (it as LibraryTypeTab).key == option.value }?.let(callback)
            }
            // The last branch stands in left-out SelectionCallbackPending.kt: it needs an app.library2.SortOption with a
            // key (missing).
            else -> TODO("SelectionCallback kind $kind: see SelectionCallbackPending.kt")
        }
    }
}
