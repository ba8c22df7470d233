/*
 * Holds the state of the search and discover screens as one immutable snapshot: the text query and
 * its results, installed addons, discover catalog selection and paging, poster display settings,
 * and recent searches with suggestions. Read-only properties in the class body expose the same
 * data under other names and store nothing twice.
 */
package app.discover

import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.DiscoverLocation
import com.sysalin.tv.domain.model.MetaPreview

/**
 * As a data class, it is updated with copy, and equality compares every constructor field.
 */
data class SearchUiState(
    val query: String,
    val submittedQuery: String,
    val isSearching: Boolean,
    val error: String?,
    val catalogRows: List<CatalogRow>,
    val installedAddons: List<Addon>,
    val discoverLocation: DiscoverLocation,
    val discoverInitialized: Boolean,
    val discoverLoading: Boolean,
    val discoverLoadingMore: Boolean,
    val discoverCatalogs: List<DiscoverCatalog>,
    val selectedDiscoverType: String,
    val selectedDiscoverCatalogKey: String?,
    val selectedDiscoverGenre: String?,
    val discoverResults: List<MetaPreview>,
    val pendingDiscoverResults: List<MetaPreview>,
    val discoverHasMore: Boolean,
    val discoverPage: Int,
    val posterLabelsEnabled: Boolean,
    val catalogAddonNameEnabled: Boolean,
    val catalogTypeSuffixEnabled: Boolean,
    val posterCardWidthDp: Int,
    val posterCardHeightDp: Int,
    val posterCardCornerRadiusDp: Int,
    val recentSearches: List<String>,
    val suggestions: List<String>,
) {
    /**
     * Both results and rows return catalogRows itself, so they always match it.
     */
    val results: List<CatalogRow> get() = catalogRows

    /** The see-all screen finds a search row under this name. */
    val rows: List<CatalogRow> get() = catalogRows

    // The discover screen (DiscoverScreenKt) reads the discover panel's fields under these names.
    val catalogs: List<DiscoverCatalog> get() = discoverCatalogs
    val selectedCatalogId: String? get() = selectedDiscoverCatalogKey
    val selectedType: String get() = selectedDiscoverType
    val selectedGenre: String? get() = selectedDiscoverGenre
    val isLoading: Boolean get() = discoverLoading
    val isLoadingMore: Boolean get() = discoverLoadingMore
    /**
     * Follows discoverInitialized, not whether discoverCatalogs is empty.
     */
    val catalogsLoaded: Boolean get() = discoverInitialized
    /**
     * Wraps each discover result in a new DiscoverItem on every read, so each access builds a
     * fresh list in the same order as discoverResults.
     */
    val items: List<DiscoverItem> get() = discoverResults.map(::DiscoverItem)
    val pendingItems: List<MetaPreview> get() = pendingDiscoverResults
    val hasMore: Boolean get() = discoverHasMore
    val showTypeInSubtitle: Boolean get() = catalogTypeSuffixEnabled
}
