/*
 * Holds one immutable snapshot of the library screen, gathering library entries, cloud file items,
 * filter and sort choices, account and tracking flags, loading and error text, dialog state and
 * poster settings into a single value. The list fields hold LibraryEntry values through the
 * LibraryListItem alias declared below, so either name refers to the same type.
 */
package app.library2

import app.welvelix.CloudFileType
import app.welvelix.WelveLixItem
import app.welvelix.WelveLixUiState
import app.tracking.TrackingCapabilities
import com.sysalin.tv.domain.model.LibraryEntry
import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.domain.model.LibrarySourceMode

/**
 * As a data class with no default values, every field must be supplied on construction, and a
 * change is made with copy(), which returns a new state, while equality compares every field. The
 * selected sort option and watched filter are non-null, so a choice is always present, whereas the
 * list, type, genre, year, cloud provider and cloud type selections may be null.
 */
internal data class LibraryUiState(
    val sourceMode: LibrarySourceMode,
    val allItems: List<LibraryListItem>,
    val visibleItems: List<LibraryListItem>,
    val welveLix: WelveLixUiState,
    val visibleCloudItems: List<WelveLixItem>,
    val availableCloudProviders: List<CloudProviderFilterOption>,
    val availableCloudTypes: List<CloudTypeFilterOption>,
    val selectedCloudProviderId: String?,
    val selectedCloudType: CloudFileType?,
    val cloudSearchQuery: String,
    val resolvingCloudFileKey: String?,
    val welveLixSettingsVersion: Long,
    val listTabs: List<LibraryListTab>,
    val availableTypeTabs: List<LibraryTypeTab>,
    val availableSortOptions: List<SortOption>,
    val selectedListKey: String?,
    val selectedTypeTab: LibraryTypeTab?,
    val selectedSortOption: SortOption,
    val sortSelectionVersion: Long,
    val providerSortOrder: LibraryProviderOrder?,
    val availableGenres: List<FilterOption>,
    val availableYears: List<FilterOption>,
    val selectedGenre: String?,
    val selectedYear: String?,
    val selectedWatchedFilter: WatchedFilter,
    val watchedMovieIds: Set<String>,
    val watchedSeriesIds: Set<String>,
    val isSysalinAccount: Boolean,
    val isTrackingAuthenticated: Boolean,
    val posterCardWidthDp: Int,
    val posterCardCornerRadiusDp: Int,
    val isLoading: Boolean,
    val isSyncing: Boolean,
    val errorMessage: String?,
    val transientMessage: String?,
    val listManagement: TrackingCapabilities?,
    val showManageDialog: Boolean,
    val manageSelectedListKey: String?,
    val listEditorState: LibraryEditorState?,
    val pendingOperation: Boolean,
    val customPosterUrlPattern: String,
    val customPosterEnabledScreens: Set<String>
)

/** A library entry under the name LibraryUiState lists the items with. */
typealias LibraryListItem = LibraryEntry
