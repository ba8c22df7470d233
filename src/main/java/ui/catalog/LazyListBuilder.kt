/*
 * Registers every rail of the browse data with the lazy list in one addItems call, passing the
 * count, a key lambda, an item lambda and a composable wrapping CatalogItemContent. Every row
 * receives the same maps, state holders and callbacks, so rows share per-key list states and focus
 * state.
 */
package ui.catalog

import androidx.compose.runtime.MutableState
import app.settings.DispatchLambda2
import app.settings.IndexedLambdaAdapter
import app.settings.ItemAccessor
import focus.FocusRequester
import lambdas.ComposableLambda
import lazy.LazyListScope
import app.metadata.TmdbEntityBrowseData
import runtime.CounterState
import app.ui2.PosterCardStyle

// Adds one lazy column item per rail of the browse data.
class LazyListBuilder(
    val catalog: TmdbEntityBrowseData,
    val sectionKeys: Map<String, Int>,
    val addonRegistry: FocusRequester,
    val itemStates: MutableMap<String, Any>,
    val itemPages: MutableMap<String, Any>,
    val catalogRepository: PosterCardStyle,
    val hiddenIds: Set<String>,
    val visibleIds: Set<String>,
    val selectedId: MutableState<Boolean>,
    val focusedId: MutableState<String?>,
    val loadingState: MutableState<String?>,
    val onItemClick: (String, String, String?) -> Unit,
    val onSelect: (Any?) -> Any?,
    val onLongPress: (Any?, Any?) -> Any?,
    val scrollOffset: CounterState,
) : kotlin.jvm.functions.Function1<LazyListScope, Unit> {

    override fun invoke(
        listBuilder: LazyListScope
    ) {
        val items = catalog.rails
        val keyFn = DispatchLambda2(11)
        val size = items.size
        // All rows share one CatalogItemContent instance, and the row index passed at composition
        // picks the rail from items. The key, item and content lambdas must therefore all read the
        // same list whose size is passed here.
        val keyLambda = IndexedLambdaAdapter(keyFn, items, 7)
        val itemLambda = ItemAccessor(items, 3)
        listBuilder.addItems(
            size,
            keyLambda,
            itemLambda,
            ComposableLambda(2039820996, CatalogItemContent(
                items,
                sectionKeys,
                addonRegistry,
                itemStates,
                itemPages,
                catalogRepository,
                hiddenIds,
                visibleIds,
                selectedId,
                focusedId,
                loadingState,
                onItemClick,
                onSelect,
                onLongPress,
                scrollOffset,
            ), true),
        )
    }
}
