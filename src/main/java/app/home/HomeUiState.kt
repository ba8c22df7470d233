package app.home

import app.poster.CatalogSourceType
import com.sysalin.tv.data.local.AuthNotice
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.ContinueWatchingCardStyle
import com.sysalin.tv.domain.model.HomeLayout
import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.domain.model.LibrarySourceMode
import com.sysalin.tv.domain.model.MetaPreview

/**
 * What the home screen shows. [continueWatchingItems] is the Continue Watching row and [nextUp] the
 * upcoming row beside it (the next episodes not yet aired, under the split sort mode). [error] holds the text of a string resource (the screen compares
 * it with those texts). The poster, watched and library maps are keyed by [posterStatusKey]. The
 * list-picker fields describe the lists sheet opened from the poster dialog.
 */
data class HomeUiState(
    val continueWatchingItems: List<ContinueWatchingItem> = emptyList(),
    val nextUp: List<ContinueWatchingItem> = emptyList(),
    val catalogRows: List<CatalogRow> = emptyList(),
    val featuredItems: List<MetaPreview> = emptyList(),
    val collectionRows: List<Collection> = emptyList(),
    val collectionsEnabled: Boolean = false,
    val heroEnabled: Boolean = true,
    val homeLayout: HomeLayout = HomeLayout.MODERN,
    val layoutReady: Boolean = false,
    val isLoading: Boolean = true,
    val error: String? = null,
    val posterCardWidthDp: Int = LayoutPreferenceDataStore.DEFAULT_POSTER_WIDTH_DP,
    val posterCardCornerRadiusDp: Int = LayoutPreferenceDataStore.DEFAULT_POSTER_CORNER_RADIUS_DP,
    val authNotice: AuthNotice? = null,
    val librarySourceMode: LibrarySourceMode = LibrarySourceMode.LOCAL,
    val libraryMembership: Map<String, Boolean> = emptyMap(),
    val watchlistMembership: Map<String, Boolean> = emptyMap(),
    val watchedKeys: Set<String> = emptySet(),
    val pendingWatchedKeys: Set<String> = emptySet(),
    val libraryListTabs: List<LibraryListTab> = emptyList(),
    val showListPicker: Boolean = false,
    val listPickerSource: String? = null,
    val listPickerTitle: String? = null,
    val listPickerItem: MetaPreview? = null,
    val listPickerMembership: Map<String, Boolean> = emptyMap(),
    val listPickerPending: Boolean = false,
    val listPickerError: String? = null,
    val listRemovalTargets: List<LibraryListTab> = emptyList(),
    val modernSidebarEnabled: Boolean = false,
    val continueWatchingCardStyle: ContinueWatchingCardStyle = ContinueWatchingCardStyle.CARD,
    val useEpisodeThumbnails: Boolean = false,
    val blurUnwatchedEpisodes: Boolean = false,
    /** The layout setting that leaves titles not yet released out of the rows (HomeRowsBuilder's withDates). */
    val hideUnreleasedContent: Boolean = false,
    /**
     * The custom poster URL pattern, whether one is set and the screens it applies to; the Continue
     * Watching row takes the pattern's posters while those screens include it ([continueWatchingPosters]).
     */
    val continueWatchingPosterEnabled: Boolean = false,
    val continueWatchingPosterSettings: String = "",
    val posterCatalogScreens: Set<CatalogSourceType> = emptySet(),
    /** The Continue Watching and upcoming entries with the pattern's posters (MappingFlowCollector mode 10). */
    val continueWatchingPosters: ContinueWatchingPosterOverlay? = null,
    /** Whether the hero's trailer plays without sound (the layout's backdrop trailer muted switch). */
    val heroTrailerMuted: Boolean = true,
    /** Whether the hero's description scrolls to its end after a wait (the layout's hero description auto scroll switch). */
    val heroDescriptionAutoScrollEnabled: Boolean = true,
    /** The catalog keys hidden from home (catalog_order), as SetStateUpdater stores them. */
    val trackedIds: Set<String> = emptySet(),
    /** Whether TMDB enriches home: its switch on and, in the modern layout, its modern home switch (HomeStateUpdateLambda branch 4). */
    val homeEnabled: Boolean = false,
    /** The PrivaVia hero switch and the shown rating sources in the user's order (HomeStateUpdateLambda branch 0). */
    val showOnHero: Boolean = false,
    val ratingOrder: List<String> = emptyList(),
) {
    /** [listPickerPending] under the name the lists sheet's clear (CatalogResetAction) reads it by. */
    val listPickerBusy: Boolean get() = listPickerPending

    /** [listPickerMembership] under the name the list tabs' collector (HomeStateUpdateLambda) reads it by. */
    val membership: Map<String, Boolean> get() = listPickerMembership

    /** [nextUp] under the names the Continue Watching sync passes read it by. */
    val moreContinueWatchingItems: List<ContinueWatchingItem> get() = nextUp
    val extraContinueWatchingItems: List<ContinueWatchingItem> get() = nextUp

    /** The layout, under the name HomeStateUpdateLambda reads. */
    val layout: HomeLayout get() = homeLayout

    /** The upcoming entries, under the name the poster pattern's input reads (MappingFlowCollector mode 9). */
    val upcomingItems: List<ContinueWatchingItem> get() = nextUp
}
