/*
 * Holds one immutable snapshot of home and detail screen display settings: the layout and its hero
 * catalog keys, on/off switches for labels, gradients, dates and backdrops, IMDb rating visibility
 * for both screens, focused-backdrop expand and trailer options, and poster card size and corner
 * radius in dp.
 */
package app.home

import com.sysalin.tv.domain.model.DetailImdbRatingsVisibility
import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget
import com.sysalin.tv.domain.model.HomeImdbRatingsVisibility
import com.sysalin.tv.domain.model.HomeLayout

/**
 * As a data class, instances with equal field values are equal, and copy() changes single settings
 * while keeping the rest.
 */
data class LayoutUiPrefs(
    val layout: HomeLayout,
    val heroCatalogKeys: List<String>,
    val heroSectionEnabled: Boolean,
    val posterLabelsEnabled: Boolean,
    val catalogAddonNameEnabled: Boolean,
    val catalogTypeSuffixEnabled: Boolean,
    val classicFocusGradientEnabled: Boolean,
    val hideUnreleasedContent: Boolean,
    val showFullReleaseDate: Boolean,
    val modernLandscapePostersEnabled: Boolean,
    val alwaysShowLandscapeClearlogo: Boolean,
    val heroDescriptionAutoScrollEnabled: Boolean,
    val modernHeroFullScreenBackdropEnabled: Boolean,
    val homeImdbRatingsVisibility: HomeImdbRatingsVisibility,
    val detailImdbRatingsVisibility: DetailImdbRatingsVisibility,
    val focusedBackdropExpandEnabled: Boolean,
    val focusedBackdropExpandDelaySeconds: Int,
    val focusedBackdropTrailerEnabled: Boolean,
    val focusedBackdropTrailerMuted: Boolean,
    val focusedBackdropTrailerPlaybackTarget: FocusedPosterTrailerPlaybackTarget,
    val posterCardWidthDp: Int,
    val posterCardHeightDp: Int,
    val posterCardCornerRadiusDp: Int
)
