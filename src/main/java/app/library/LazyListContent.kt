/*
 * Builds the rows of the dialog's lazy column. Invoked with a LazyListScope, it registers one item
 * per element of items, with a key function, a content-type function and a LibraryTabItemContent
 * row composable, all derived from the same list. The variant chooses which helper classes and
 * selector numbers produce the keys and content types, and which LibraryTabItemContent constructor
 * builds the row.
 */
package app.library

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.focus.FocusRequester
import app.net.tls.SwitchFunction
import app.settings.ItemAccessor
import app.settings.ItemCallback
import app.ui.compose.ComposableLambda
import app.ui.detail.IndexedLambdaAdapter
import app.ui.detail.ItemTypeResolver
import app.ui.detail.MetaMappingLambda

/** Fills the dialog's lazy column with one [LibraryTabItemContent] row per item. */
class LazyListContent(
    val items: List<Any?>,
    val options: Map<Any?, Any?>,
    val expanded: Boolean,
    val focusRequester: FocusRequester,
    val onSelect: (Any?) -> Unit,
    val variant: Int,
) : (LazyListScope) -> Unit {

    /**
     * DialogBodyContent variant 1 uses this constructor. It swaps the order of focusRequester and
     * expanded relative to the primary constructor and sets variant to 1.
     */
    constructor(
        items: List<Any?>,
        options: Map<Any?, Any?>,
        focusRequester: FocusRequester,
        expanded: Boolean,
        onSelect: (Any?) -> Unit,
    ) : this(items, options, expanded, focusRequester, onSelect, 1)

    override operator fun invoke(`$this$LazyColumn`: LazyListScope) {
        when (this.variant) {
            0 -> {
                val keySource = Catalog(0)
                val items = this.items
                // An empty items list gives a count of 0, so no rows are added.
                val size = items.size
                val key = ItemCallback(keySource, items, 14)
                val contentType = ItemAccessor(items, 9)
                val tabItemContent = LibraryTabItemContent(items, options, expanded, items, focusRequester, onSelect, 0)
                // LazyListScope.items asks key and contentType for indices 0 to size minus 1 and
                // composes the wrapped row for the visible ones. All three branches wrap the row
                // under the same lambda key.
                `$this$LazyColumn`.items(size, key, contentType, ComposableLambda(802480018, tabItemContent, true))
            }
            1 -> {
                val keySource = SwitchFunction(27)
                val items = this.items
                val size = items.size
                val key = IndexedLambdaAdapter(keySource, items, 6)
                val contentType = ItemTypeResolver(items, 11)
                // Variant 1 uses the six-argument LibraryTabItemContent constructor, which takes
                // focusRequester before expanded and no variant.
                val tabItemContent = LibraryTabItemContent(items, options, items, focusRequester, expanded, onSelect)
                `$this$LazyColumn`.items(size, key, contentType, ComposableLambda(802480018, tabItemContent, true))
            }
            else -> {
                val keySource = MetaMappingLambda(17)
                val items = this.items
                val size = items.size
                val key = IndexedLambdaAdapter(keySource, items, 14)
                val contentType = ItemTypeResolver(items, 15)
                val tabItemContent = LibraryTabItemContent(items, options, expanded, items, focusRequester, onSelect, 2)
                `$this$LazyColumn`.items(size, key, contentType, ComposableLambda(802480018, tabItemContent, true))
            }
        }
    }
}
