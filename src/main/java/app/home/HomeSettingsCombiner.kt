package app.home

import com.sysalin.tv.domain.model.DetailImdbRatingsVisibility
import com.sysalin.tv.domain.model.HomeImdbRatingsVisibility
import com.sysalin.tv.domain.model.HomeLayout

/**
 * Each method only packs its arguments, with no checks or defaults of its own.
 */
internal class HomeSettingsCombiner {
    fun combineEpisodeInfo(
        layout: HomeLayout,
        items: List<*>,
        enabled: Boolean,
        secondaryEnabled: Boolean,
        tertiaryEnabled: Boolean,
    ): EpisodeInfo {
        // The remaining options always take fixed values.
        return EpisodeInfo(layout, items, enabled, secondaryEnabled, tertiaryEnabled, true, false, false, true)
    }

    fun combineDetailSettings(
        showPosterOrTitle: Boolean,
        visibleRowId: Boolean,
        defaultRow: HomeImdbRatingsVisibility,
        hiddenRow: Boolean,
        multi: DetailImdbRatingsVisibility,
    ): ModernLayoutPrefs {
        // Each argument goes unchanged into the field of the same name.
        return ModernLayoutPrefs(
            showPosterOrTitle = showPosterOrTitle,
            visibleRowId = visibleRowId,
            defaultRow = defaultRow,
            hiddenRow = hiddenRow,
            multi = multi,
        )
    }
}
