package app.ui.collections

import app.home.HomeUiState
import com.sysalin.tv.domain.model.CollectionFolder
import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget
import com.sysalin.tv.domain.model.FolderViewMode
import com.sysalin.tv.domain.model.HomeImdbRatingsVisibility
import com.sysalin.tv.domain.model.HomeLayout

/**
 * No field has a default, so every field must be supplied at construction. folder and
 * followLayoutHomeState may be null. Nothing here ties selectedTabIndex to the size of tabs. A
 * String missing from movieWatchedStatus gives null on lookup, not false.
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
    val tabs: List<FolderTab>,
    val selectedTabIndex: Int,
    val isLoading: Boolean,
    val followLayoutHomeState: HomeUiState?,
    val movieWatchedStatus: Map<String, Boolean>
)
