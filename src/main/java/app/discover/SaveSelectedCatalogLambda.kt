package app.discover

import kotlinx.coroutines.CoroutineScope

// Saves the catalog's key in the view model's discover selection store.
// Every mode runs the same body.
class SaveSelectedCatalogLambda(
    private val viewModel: CatalogViewModel,
    private val catalog: DiscoverCatalog,
    private val mode: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only catalog.key is passed, not the catalog object itself.
        viewModel.discoverSelectionStore.saveSelectedCatalog(catalog.key)
    }
}
