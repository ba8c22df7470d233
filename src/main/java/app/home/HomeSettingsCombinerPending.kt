// combineEpisodeInfo of app.home.HomeSettingsCombiner (HomeSettingsCombiner.kt) moved aside unchanged: it builds an
// EpisodeInfo, which no file of the tree holds; the class lines around it are only a frame.
package app.home

import com.sysalin.tv.domain.model.HomeLayout

internal class HomeSettingsCombinerPending {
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
}
