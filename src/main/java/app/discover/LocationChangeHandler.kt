/*
 * Applies each discover location from the view model's flow. It always stores the location in
 * state, and for OFF it also cancels the load job and returns every discover field to its starting
 * value.
 */
package app.discover

import com.sysalin.tv.domain.model.DiscoverLocation
import kotlinx.coroutines.flow.update

class LocationChangeHandler(val viewModel: CatalogViewModel) : suspend (DiscoverLocation) -> Unit {
    override suspend fun invoke(discoverLocation: DiscoverLocation) {
        viewModel.state.update {
            it.copy(
                discoverLocation = discoverLocation
            )
        }
        // The reset is a second, separate update, so a collector can see the OFF location before
        // the catalogs and results are cleared.
        if (discoverLocation == DiscoverLocation.OFF) {
            // Once loadJob is null, the ?. makes a repeated OFF skip the cancel.
            viewModel.loadJob?.cancel()
            viewModel.loadJob = null
            viewModel.discoverLoaded = false
            viewModel.state.update {
                it.copy(
                    discoverInitialized = false,
                    discoverLoading = false,
                    discoverLoadingMore = false,
                    discoverCatalogs = emptyList(),
                    selectedDiscoverType = "movie",
                    selectedDiscoverCatalogKey = null,
                    selectedDiscoverGenre = null,
                    discoverResults = emptyList(),
                    pendingDiscoverResults = emptyList(),
                    discoverHasMore = true,
                    discoverPage = 1
                )
            }
        }
    }
}
