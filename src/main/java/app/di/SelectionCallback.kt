package app.di

import app.library2.LibraryOption
import app.library2.LibraryTypeTab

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

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // Reports the size only on true; false does nothing, and a non-Boolean argument
                // throws.
                if (p1 as Boolean) callback(items.size)
            }
            2 -> {
                val option = p1 as LibraryOption
                // Only the first tab whose key equals the option's value is passed on; with no
                // match the callback is never called.
                items.firstOrNull { (it as LibraryTypeTab).key == option.value }?.let(callback)
            }
            // Kind 1 and the last branch stand in left-out SelectionCallbackPending.kt: they need
            // app.ui.collections.PairListItemLambda (left out) and an app.library2.SortOption with a key (missing).
            else -> TODO("SelectionCallback kind $kind: see SelectionCallbackPending.kt")
        }
    }
}
