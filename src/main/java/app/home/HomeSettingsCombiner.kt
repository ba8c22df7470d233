package app.home

import com.sysalin.tv.domain.model.DetailImdbRatingsVisibility
import com.sysalin.tv.domain.model.HomeImdbRatingsVisibility

/**
 * Each method only packs its arguments, with no checks or defaults of its own.
 */
internal class HomeSettingsCombiner {
    // combineEpisodeInfo stands in left-out HomeSettingsCombinerPending.kt: its EpisodeInfo is in no file of the build.

    fun combineDetailSettings(
        showPosterOrTitle: Boolean,
        visibleRowId: Boolean,
        defaultRow: HomeImdbRatingsVisibility,
        hiddenRow: Boolean,
        multi: DetailImdbRatingsVisibility,
    ): ModernLayoutPrefs {
        // Each argument goes unchanged into the field at its position.
        return ModernLayoutPrefs(
            showPosterOrTitle,
            visibleRowId,
            defaultRow,
            hiddenRow,
            multi,
        )
    }
}
