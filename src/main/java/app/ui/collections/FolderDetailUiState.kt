/*
 * Holds the folder detail page's state as one immutable value: the folder and its collection
 * title, the view and home layout choices, poster and backdrop display settings, card dimensions,
 * the tab list with the selected index, a loading flag, an optional followed home state and
 * per-movie watched flags. Beside the generated copy sits a hand-written copy with renamed
 * parameters, through which callers rebuild this state.
 */
package app.ui.collections

import app.home.HomeUiState
import com.sysalin.tv.domain.model.CollectionFolder
import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget
import com.sysalin.tv.domain.model.FolderViewMode
import com.sysalin.tv.domain.model.HomeImdbRatingsVisibility
import com.sysalin.tv.domain.model.HomeLayout

/** The folder page's tab under the name this state's callers give it. */
typealias CollectionFolderTab = FolderTab

/**
 * The renamed copy passes its arguments by position, so each name fills whichever field stands at
 * that place: showWatchedBadges fills catalogTypeSuffixEnabled, posterSize fills
 * focusedPosterBackdropExpandDelaySeconds, gridColumns and rowCount fill posterCardWidthDp and
 * posterCardHeightDp, and error fills followLayoutHomeState. It has no parameter for
 * selectedTabIndex, isLoading or movieWatchedStatus, so those three keep their current values
 * through it, and only the generated copy can change them.
 */
data class FolderDetailUiState(
    val folder: CollectionFolder?,
    val collectionTitle: String,
    val viewMode: FolderViewMode,
    val homeLayout: HomeLayout,
    val homeImdbRatingsVisibility: HomeImdbRatingsVisibility,
    val posterLabelsEnabled: Boolean,
    val catalogAddonNameEnabled: Boolean,
    val catalogTypeSuffixEnabled: Boolean,
    val hideUnreleasedContent: Boolean,
    val showFullReleaseDate: Boolean,
    val modernLandscapePostersEnabled: Boolean,
    val modernHeroFullScreenBackdropEnabled: Boolean,
    val focusedPosterBackdropExpandEnabled: Boolean,
    val focusedPosterBackdropExpandDelaySeconds: Int,
    val focusedPosterBackdropTrailerEnabled: Boolean,
    val focusedPosterBackdropTrailerMuted: Boolean,
    val focusedPosterBackdropTrailerPlaybackTarget: FocusedPosterTrailerPlaybackTarget,
    val classicFocusGradientEnabled: Boolean,
    val posterCardWidthDp: Int,
    val posterCardHeightDp: Int,
    val posterCardCornerRadiusDp: Int,
    val tabs: List<CollectionFolderTab>,
    val selectedTabIndex: Int,
    val isLoading: Boolean,
    val followLayoutHomeState: HomeUiState?,
    val movieWatchedStatus: Map<String, Boolean>
) {
    /**
     * copy under the names the CollectionsLoadLambda writes the folder page with; each
     * sets the field at its place. This state keeps no error: the tabs' rebuild clears the followed
     * home layout's state in its place. title has no default, so a copy without it is the data class's.
     */
    fun copy(
        folder: CollectionFolder? = this.folder,
        title: String,
        viewMode: FolderViewMode = this.viewMode,
        layout: HomeLayout = homeLayout,
        imdbRatingsVisibility: HomeImdbRatingsVisibility = homeImdbRatingsVisibility,
        showPosterLabels: Boolean = posterLabelsEnabled,
        showAddonNames: Boolean = catalogAddonNameEnabled,
        showWatchedBadges: Boolean = catalogTypeSuffixEnabled,
        showProgressBars: Boolean = hideUnreleasedContent,
        showCatalogTitles: Boolean = showFullReleaseDate,
        showClock: Boolean = modernLandscapePostersEnabled,
        showLabels: Boolean = modernHeroFullScreenBackdropEnabled,
        showLogos: Boolean = focusedPosterBackdropExpandEnabled,
        posterSize: Int = focusedPosterBackdropExpandDelaySeconds,
        showBackdrop: Boolean = focusedPosterBackdropTrailerEnabled,
        showMeta: Boolean = focusedPosterBackdropTrailerMuted,
        trailerTarget: FocusedPosterTrailerPlaybackTarget = focusedPosterBackdropTrailerPlaybackTarget,
        showSpotlight: Boolean = classicFocusGradientEnabled,
        gridColumns: Int = posterCardWidthDp,
        rowCount: Int = posterCardHeightDp,
        cornerRadius: Int = posterCardCornerRadiusDp,
        tabs: List<FolderTab> = this.tabs,
        error: HomeUiState? = followLayoutHomeState,
    ) = FolderDetailUiState(
        folder, title, viewMode, layout, imdbRatingsVisibility, showPosterLabels, showAddonNames, showWatchedBadges,
        showProgressBars, showCatalogTitles, showClock, showLabels, showLogos, posterSize, showBackdrop, showMeta,
        trailerTarget, showSpotlight, gridColumns, rowCount, cornerRadius, tabs, selectedTabIndex, isLoading, error,
        movieWatchedStatus,
    )
}
