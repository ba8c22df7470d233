/*
 * Groups layout flags for landscape posters, full-screen backdrop and the landscape clearlogo with
 * separate home and detail IMDb ratings visibility settings.
 */
package app.home

import com.sysalin.tv.domain.model.DetailImdbRatingsVisibility
import com.sysalin.tv.domain.model.HomeImdbRatingsVisibility

data class ModernLayoutPrefs(
    val landscapePosters: Boolean,
    val fullScreenBackdrop: Boolean,
    val homeImdbRatingsVisibility: HomeImdbRatingsVisibility,
    val alwaysShowLandscapeClearlogo: Boolean,
    val detailImdbRatingsVisibility: DetailImdbRatingsVisibility,
)
